-- The catalogue's tables (MariaDB): the tables and columns that the jobs read and write.

-- platforms
CREATE TABLE IF NOT EXISTS bdi_tbl_1019 (
  bdi_attrib_170 INT PRIMARY KEY,
  bdi_attrib_201 INT,
  bdi_attrib_172 VARCHAR(255)
);

-- databases: 224 enciphered credentials, 298 name, 805 technology, 296/295 dynamic name pattern, 806 active
CREATE TABLE IF NOT EXISTS bdi_tbl_1020 (
  bdi_attrib_223 INT PRIMARY KEY,
  bdi_attrib_170 INT,
  bdi_attrib_224 TEXT,
  bdi_attrib_298 VARCHAR(255),
  bdi_attrib_805 VARCHAR(255),
  bdi_attrib_296 TEXT,
  bdi_attrib_295 INT,
  bdi_attrib_806 INT
);
CREATE OR REPLACE VIEW bdi_tbl_20 AS SELECT * FROM bdi_tbl_1020;

-- enciphered S3 keys of a platform
CREATE TABLE IF NOT EXISTS bdi_tbl_1018 (
  bdi_attrib_170 INT,
  bdi_attrib_3000 TEXT
);

-- tasks
CREATE TABLE IF NOT EXISTS bdi_tbl_34 (
  bdi_attrib_560 INT PRIMARY KEY,
  bdi_attrib_47 INT,
  bdi_attrib_511 INT,
  bdi_attrib_568 DATETIME,
  bdi_attrib_569 INT,
  bdi_attrib_572 TEXT,
  bdi_attrib_578 INT
);

-- global attributes
CREATE TABLE IF NOT EXISTS bdi_tbl_1144 (
  bdi_attrib_6000 INT AUTO_INCREMENT PRIMARY KEY,
  bdi_attrib_6001 VARCHAR(255),
  bdi_attrib_6002 VARCHAR(255),
  bdi_attrib_6003 VARCHAR(255),
  bdi_attrib_56 VARCHAR(255)
);

-- global tables
CREATE TABLE IF NOT EXISTS bdi_tbl_1153 (
  bdi_attrib_6160 INT AUTO_INCREMENT PRIMARY KEY,
  bdi_attrib_6172 VARCHAR(255),
  bdi_attrib_6163 TEXT,
  bdi_attrib_6169 VARCHAR(255),
  bdi_attrib_6161 VARCHAR(255),
  bdi_attrib_6164 VARCHAR(255),
  bdi_attrib_6165 VARCHAR(255),
  bdi_attrib_6170 INT,
  bdi_attrib_6171 INT,
  bdi_attrib_56 VARCHAR(255)
);

-- universal tables
CREATE TABLE IF NOT EXISTS bdi_tbl_1161 (
  bdi_attrib_8000 INT AUTO_INCREMENT PRIMARY KEY,
  bdi_attrib_6160 INT,
  bdi_attrib_170 INT,
  bdi_attrib_223 INT,
  bdi_attrib_8003 VARCHAR(255),
  bdi_attrib_8004 TEXT,
  bdi_attrib_8005 VARCHAR(255),
  bdi_attrib_8008 VARCHAR(255),
  bdi_attrib_8011 INT,
  bdi_attrib_56 VARCHAR(255)
);

-- raw tables: 875 rows, 879 status, 881 format, 882 delimiter, 883 header, 891 creation time
CREATE TABLE IF NOT EXISTS bdi_tbl_1043 (
  bdi_attrib_8000 INT PRIMARY KEY,
  bdi_attrib_875 INT,
  bdi_attrib_876 INT,
  bdi_attrib_879 VARCHAR(8),
  bdi_attrib_881 INT,
  bdi_attrib_882 VARCHAR(32),
  bdi_attrib_883 INT,
  bdi_attrib_891 VARCHAR(64),
  bdi_attrib_892 INT,
  bdi_attrib_893 VARCHAR(64),
  bdi_attrib_894 INT,
  bdi_attrib_895 INT,
  bdi_attrib_896 VARCHAR(255),
  bdi_attrib_56 VARCHAR(255)
);

-- columns
CREATE TABLE IF NOT EXISTS bdi_tbl_1145 (
  bdi_attrib_6190 INT AUTO_INCREMENT PRIMARY KEY,
  bdi_attrib_8000 INT,
  bdi_attrib_6000 INT,
  bdi_attrib_911 VARCHAR(255),
  bdi_attrib_912 VARCHAR(255),
  bdi_attrib_913 VARCHAR(255),
  bdi_attrib_914 TEXT,
  bdi_attrib_916 INT,
  bdi_attrib_918 INT,
  bdi_attrib_919 VARCHAR(8),
  bdi_attrib_920 VARCHAR(16),
  bdi_attrib_921 INT,
  bdi_attrib_922 INT,
  bdi_attrib_924 TEXT,
  bdi_attrib_925 VARCHAR(255),
  bdi_attrib_926 DATETIME,
  bdi_attrib_927 INT,
  bdi_attrib_928 VARCHAR(8),
  bdi_attrib_930 VARCHAR(64),
  bdi_attrib_47 INT,
  bdi_attrib_801 VARCHAR(255),
  bdi_attrib_6158 VARCHAR(255),
  bdi_attrib_6159 VARCHAR(255),
  bdi_attrib_56 VARCHAR(255)
);

-- stored load queries of a table (1749 drop/create, 1751 copy) under its database id 1767; 3000 row count
CREATE TABLE IF NOT EXISTS bdi_tbl_1071 (
  bdi_attrib_1100 INT PRIMARY KEY,
  bdi_attrib_1767 INT,
  bdi_attrib_8000 INT,
  bdi_attrib_1749 TEXT,
  bdi_attrib_1751 TEXT,
  bdi_attrib_1771 INT,
  bdi_attrib_1772 INT,
  bdi_attrib_3000 INT,
  bdi_attrib_3003 DATETIME
);
CREATE OR REPLACE VIEW bdi_tbl_71 AS SELECT * FROM bdi_tbl_1071;

-- extract settings of a table: 881 format, 882 delimiter, 883 header
CREATE TABLE IF NOT EXISTS bdi_tbl_43 (
  bdi_attrib_871 INT PRIMARY KEY,
  bdi_attrib_881 VARCHAR(8),
  bdi_attrib_882 VARCHAR(32),
  bdi_attrib_883 BIGINT
);

-- attributes of a table, in their order
CREATE TABLE IF NOT EXISTS bdi_tbl_44 (
  bdi_attrib_871 INT,
  bdi_attrib_911 VARCHAR(255)
);

-- a table id's name (1102) and extract settings (871)
CREATE TABLE IF NOT EXISTS bdi_tbl_49 (
  bdi_attrib_1100 INT PRIMARY KEY,
  bdi_attrib_1102 VARCHAR(255),
  bdi_attrib_871 INT
);

-- fixed-width lengths (1371) of a table's attributes (1364)
CREATE TABLE IF NOT EXISTS bdi_tbl_57 (
  bdi_attrib_1100 INT,
  bdi_attrib_1364 VARCHAR(255),
  bdi_attrib_1371 INT
);

-- S3 access key, secret key and region
CREATE TABLE IF NOT EXISTS bdi_tbl_47 (
  bdi_attrib_1038 VARCHAR(255),
  bdi_attrib_1039 VARCHAR(255),
  bdi_attrib_1053 VARCHAR(64)
);

-- S3 bucket URI of a platform
CREATE TABLE IF NOT EXISTS bdi_tbl_18 (
  bdi_attrib_170 INT,
  bdi_attrib_215 VARCHAR(255)
);

-- platform kinds (173 = 2: S3)
CREATE TABLE IF NOT EXISTS bdi_tbl_19 (
  bdi_attrib_170 INT,
  bdi_attrib_173 INT
);
