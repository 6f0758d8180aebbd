#!/usr/bin/env bash
# Sets up this machine for the program and its stand-ins (run from the project's folder, as root):
# the catalogue database and its user in MariaDB with the schema, the PostgreSQL database "dev" that
# stands in for Redshift with its system views, and the S3 stand-in's key. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."

mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS catalogue;
CREATE USER IF NOT EXISTS 'catalogue'@'localhost' IDENTIFIED BY 'catalogue';
CREATE USER IF NOT EXISTS 'catalogue'@'%' IDENTIFIED BY 'catalogue';
GRANT ALL ON catalogue.* TO 'catalogue'@'localhost';
GRANT ALL ON catalogue.* TO 'catalogue'@'%';
SQL
mariadb -h127.0.0.1 -ucatalogue -pcatalogue catalogue < src/main/resources/schema.sql

psql -h 127.0.0.1 -U postgres -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'dev'" | grep -q 1 \
  || psql -h 127.0.0.1 -U postgres -d postgres -qc "CREATE DATABASE dev"
psql -h 127.0.0.1 -U postgres -d dev -q -v ON_ERROR_STOP=1 -f stubs/redshift.sql

mkdir -p run
[ -f run/s3stub.p12 ] || keytool -genkeypair -alias s3stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1 -storetype PKCS12 -keystore run/s3stub.p12 \
  -storepass changeit -keypass changeit
