-- Tables of every metabase (source and target-only). rp_process row SCHEMA: rp_command is the
-- model name, rp_directory the metabase version.
create table rp_process (
  rp_process   varchar(32) not null primary key,
  rp_command   varchar(255) null,
  rp_directory varchar(255) null
)
go
insert into rp_process (rp_process, rp_command, rp_directory) values ('SCHEMA', '', '40i')
go
create table rp_db (
  rp_dbid         int not null primary key,
  rp_db_name      varchar(128) null,
  rp_db_pname     varchar(128) null,
  rp_db_conn      varchar(255) null,
  rp_db_init      int null,
  rp_dbms         varchar(32) null,
  rp_protected    int null,
  rp_retrnsmt     int null,
  rp_db_active    int null,
  rp_odbc_source  varchar(128) null,
  rp_db_passwd    varchar(128) null,
  rp_db_usr_id    varchar(128) null,
  rp_net_type     varchar(32) null,
  rp_node_name    varchar(128) null,
  rp_db_midware   varchar(32) null,
  rp_login_id     varchar(128) null,
  rp_login_passwd varchar(128) null,
  rp_db_logon     varchar(128) null,
  rp_db_logon2    varchar(128) null,
  rp_connect      varchar(255) null,
  rp_local_lu     varchar(32) null,
  rp_service_name varchar(128) null,
  rp_appc_mode    varchar(32) null,
  rp_port         int null,
  rp_dbms_version varchar(32) null,
  rp_crq_pool     int null,
  rp_max_crq_pool int null
)
go
