-- Replication tables and indexes of a full (source and target) metabase.
-- Runs as the replication user.

create table "[database]".rp_process (
  rp_process   varchar(32) not null primary key,
  rp_command   varchar(255),
  rp_directory varchar(255)
);

insert into "[database]".rp_process (rp_process, rp_command, rp_directory) values ('SCHEMA', '', '58b');

create table "[database]".rp_local (
  rp_dbid      integer not null,
  rp_db_owner  varchar(128),
  rp_db_passwd varchar(128),
  rp_dbms      varchar(32),
  rp_real_off  integer
);

create table "[database]".rp_db (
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
);

create table "[database]".rp_rel (
  rp_rel_name   varchar(128) not null,
  rp_rel_owner  varchar(128) not null,
  rp_rep_set    integer default 0 not null,
  rp_rel_att    integer,
  rp_rel_shdw   varchar(128),
  rp_rel_lkup   varchar(128),
  rp_rel_lkfg   integer,
  rp_rel_mirror varchar(128),
  rp_tset       integer,
  rp_protected  integer default 0 not null,
  rp_at_stamp   varchar(20),
  rp_registered varchar(20),
  rp_changed    varchar(20),
  rp_msg_id     integer,
  rp_dbid       integer,
  rp_shdw_file  varchar(255),
  rp_lkup_file  varchar(255),
  primary key (rp_rel_owner, rp_rel_name)
);

create table "[database]".rp_att (
  rp_att_tbnm   varchar(128) not null,
  rp_att_owner  varchar(128) not null,
  rp_att_name   varchar(128) not null,
  rp_att_rep    integer,
  rp_att_key    integer,
  rp_att_lkup   integer,
  rp_att_seq_no integer,
  rp_att_id     integer,
  rp_att_flg    integer,
  primary key (rp_att_owner, rp_att_tbnm, rp_att_name)
);

create table "[database]".rp_msg (
  rp_p_class   varchar(32) not null,
  rp_action    varchar(32),
  rp_msg_time  varchar(20),
  rp_msg       varchar(512),
  rp_m_offset  varchar(20),
  rp_m_intervl varchar(20),
  rp_msgid     integer
);

-- Captured changes: one row per changed source row (old and new values as JSON), plus one
-- commit row per request and transaction.
create table "[database]".rp_data (
  rp_seq          bigserial primary key,
  tran_id         bigint not null,
  tran_seq        integer not null,
  tran_owner      varchar(128),
  operation       char(1) not null,
  src_table       varchar(128),
  src_schema      varchar(128),
  col_count       integer,
  old_values      text,
  new_values      text,
  request_id      integer not null,
  rp_processed    smallint default 0 not null,
  rp_capture_time varchar(30)
);

create index rp_data_req on "[database]".rp_data (request_id, rp_processed, rp_seq);

create table "[database]".rp_trans (
  rp_m_tran_id     bigint not null,
  rp_m_dbid        integer,
  rp_request_id    integer not null,
  rp_read_tstamp   varchar(30),
  rp_commit_tstamp varchar(30),
  rp_num_recs      integer
);

create index rp_trans_tran on "[database]".rp_trans (rp_m_tran_id, rp_request_id);

-- Relations seen in the replication stream, with their columns as JSON.
create table "[database]".rp_table_meta (
  relation_id integer not null primary key,
  src_schema  varchar(128),
  src_table   varchar(128),
  col_count   integer,
  request_id  integer,
  column_meta text
);
