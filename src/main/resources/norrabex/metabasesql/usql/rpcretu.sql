-- Tables of every metabase (source and target-only). rp_process row SCHEMA: rp_command is the
-- model name, rp_directory the metabase version. rp_local holds one row: the kernel reads the
-- server's GMT time through it (select omnirepGMTproc() from rp_local) and keeps the GMT
-- offset in rp_real_off.

create table [omnirep].rp_process (
  rp_process   varchar(32) not null primary key,
  rp_command   varchar(255),
  rp_directory varchar(255)
) in [omnirep];

insert into [omnirep].rp_process (rp_process, rp_command, rp_directory) values ('SCHEMA', '', '40d');

create table [omnirep].rp_local (
  rp_dbid      integer not null,
  rp_db_owner  varchar(128),
  rp_db_passwd varchar(128),
  rp_dbms      varchar(32),
  rp_real_off  integer
) in [omnirep];

insert into [omnirep].rp_local (rp_dbid, rp_dbms, rp_real_off) values (0, 'DB2', [gmt_offset]);

create table [omnirep].rp_db (
  rp_dbid         integer not null primary key,
  rp_db_name      varchar(128),
  rp_db_pname     varchar(128),
  rp_db_conn      varchar(255),
  rp_db_init      integer,
  rp_dbms         varchar(32),
  rp_protected    integer,
  rp_retrnsmt     integer,
  rp_db_active    integer,
  rp_odbc_source  varchar(128),
  rp_db_passwd    varchar(128),
  rp_db_usr_id    varchar(128),
  rp_net_type     varchar(32),
  rp_node_name    varchar(128),
  rp_db_midware   varchar(32),
  rp_login_id     varchar(128),
  rp_login_passwd varchar(128),
  rp_db_logon     varchar(128),
  rp_db_logon2    varchar(128),
  rp_connect      varchar(255),
  rp_local_lu     varchar(32),
  rp_service_name varchar(128),
  rp_appc_mode    varchar(32),
  rp_port         integer,
  rp_dbms_version varchar(32),
  rp_crq_pool     integer,
  rp_max_crq_pool integer
) in [omnirep];

create function [omnirep].omnirepGMTproc() returns varchar(26)
  language sql not deterministic
  return varchar(current timestamp - current timezone);
