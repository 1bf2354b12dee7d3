-- Tables of every metabase (source and target-only). Runs as the replication user.
-- rp_process row SCHEMA: rp_command is the model name, rp_directory the metabase version.

create table rp_process (
  rp_process   varchar2(32) not null primary key,
  rp_command   varchar2(255),
  rp_directory varchar2(255)
);

insert into rp_process (rp_process, rp_command, rp_directory) values ('SCHEMA', ' ', '40k');

create table rp_local (
  rp_dbid      number(10) not null,
  rp_db_owner  varchar2(128),
  rp_db_passwd varchar2(128),
  rp_dbms      varchar2(32),
  rp_real_off  number(10)
);

create table rp_db (
  rp_dbid         number(10) not null primary key,
  rp_db_name      varchar2(128),
  rp_db_pname     varchar2(128),
  rp_db_conn      varchar2(255),
  rp_db_init      number(10),
  rp_dbms         varchar2(32),
  rp_protected    number(10),
  rp_retrnsmt     number(10),
  rp_db_active    number(10),
  rp_odbc_source  varchar2(128),
  rp_db_passwd    varchar2(128),
  rp_db_usr_id    varchar2(128),
  rp_net_type     varchar2(32),
  rp_node_name    varchar2(128),
  rp_db_midware   varchar2(32),
  rp_login_id     varchar2(128),
  rp_login_passwd varchar2(128),
  rp_db_logon     varchar2(128),
  rp_db_logon2    varchar2(128),
  rp_connect      varchar2(255),
  rp_local_lu     varchar2(32),
  rp_service_name varchar2(128),
  rp_appc_mode    varchar2(32),
  rp_port         number(10),
  rp_dbms_version varchar2(32),
  rp_crq_pool     number(10),
  rp_max_crq_pool number(10)
);
