-- Stand-in for Redshift's system views on a PostgreSQL database: pg_table_def and pg_class_info,
-- kept in schema "redshift" (on the database's search path), so nothing of it is in public.
CREATE SCHEMA IF NOT EXISTS redshift;

CREATE TABLE IF NOT EXISTS redshift.table_creation (
  reloid OID PRIMARY KEY,
  relcreationtime TIMESTAMP NOT NULL
);

-- records the creation time of every table created from now on
CREATE OR REPLACE FUNCTION redshift.record_creation() RETURNS event_trigger LANGUAGE plpgsql SECURITY DEFINER AS $$
DECLARE
  command RECORD;
BEGIN
  FOR command IN SELECT objid FROM pg_event_trigger_ddl_commands() WHERE object_type = 'table' LOOP
    INSERT INTO redshift.table_creation VALUES (command.objid, clock_timestamp()) ON CONFLICT (reloid) DO UPDATE SET relcreationtime = EXCLUDED.relcreationtime;
  END LOOP;
END $$;

DROP EVENT TRIGGER IF EXISTS redshift_record_creation;
CREATE EVENT TRIGGER redshift_record_creation ON ddl_command_end
  WHEN TAG IN ('CREATE TABLE', 'CREATE TABLE AS', 'SELECT INTO')
  EXECUTE FUNCTION redshift.record_creation();

CREATE OR REPLACE VIEW redshift.pg_table_def AS
  SELECT schemaname, tablename FROM pg_tables WHERE schemaname = 'public';

CREATE OR REPLACE VIEW redshift.pg_class_info AS
  SELECT c.relname, t.relcreationtime FROM pg_class c JOIN redshift.table_creation t ON t.reloid = c.oid;

DO $$ BEGIN
  EXECUTE format('ALTER DATABASE %I SET search_path = "$user", public, redshift', current_database());
END $$;
