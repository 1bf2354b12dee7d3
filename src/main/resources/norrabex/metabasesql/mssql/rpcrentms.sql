-- Tables of a source metabase: registered tables and their columns, messages, and the queues the
-- capture fills (rp_trans, rp_crq, rp_dt2; rp_locker holds the sessions writing them), and the
-- registration catalog: objects made for each table and the saved text of user triggers.
create table rp_rel (
  rp_rel_name   varchar(128) not null,
  rp_rel_owner  varchar(128) not null,
  rp_rep_set    int default 0 not null,
  rp_rel_att    int null,
  rp_rel_shdw   varchar(128) null,
  rp_rel_lkup   varchar(128) null,
  rp_rel_lkfg   int null,
  rp_rel_mirror varchar(128) null,
  rp_tset       int null,
  rp_protected  int default 0 not null,
  rp_at_stamp   varchar(20) null,
  rp_registered varchar(20) null,
  rp_changed    varchar(20) null,
  rp_msg_id     int null,
  rp_dbid       int null,
  rp_shdw_file  varchar(255) null,
  rp_lkup_file  varchar(255) null,
  primary key (rp_rel_owner, rp_rel_name)
)
go
create table rp_att (
  rp_att_tbnm   varchar(128) not null,
  rp_att_owner  varchar(128) not null,
  rp_att_name   varchar(128) not null,
  rp_att_rep    int null,
  rp_att_key    int null,
  rp_att_lkup   int null,
  rp_att_seq_no int null,
  rp_att_id     int null,
  rp_att_flg    int null,
  primary key (rp_att_owner, rp_att_tbnm, rp_att_name)
)
go
create table rp_msg (
  rp_p_class   varchar(32) not null,
  rp_action    varchar(32) null,
  rp_msg_time  varchar(20) null,
  rp_msg       varchar(512) null,
  rp_m_offset  varchar(20) null,
  rp_m_intervl varchar(20) null,
  rp_msgid     int null
)
go
create table rp_local (
  rp_dbid      int not null,
  rp_db_owner  varchar(128) null,
  rp_db_passwd varchar(128) null,
  rp_dbms      varchar(32) null,
  rp_real_off  int null
)
go
create table rp_trans (
  rp_uid        bigint default 0 not null,
  rp_m_tran_id  numeric(20) not null,
  rp_m_dbid     int not null,
  rp_request_id int not null,
  rp_t_tstamp   varchar(30) null,
  rp_t_sstamp   varchar(30) null,
  rp_num_recs   int null,
  rp_user_name  varchar(128) null,
  rp_flags      smallint null,
  rp_processed  smallint default 0 not null,
  rp_table_list varchar(4000) null
)
go
create table rp_crq (
  rp_m_dbid       int not null,
  rp_m_tran_id    numeric(20) not null,
  rp_m_tran_sq    int not null,
  rp_m_type       smallint null,
  rp_m_owner      varchar(128) null,
  rp_m_table      varchar(128) null,
  rp_o_dbid       int null,
  rp_o_tran_id    varchar(40) null,
  rp_o_tran_sq    int null,
  rp_r_tstamp     varchar(30) null,
  rp_1st_shdw     int null,
  rp_request_id   int not null,
  rp_capture_time varchar(30) null
)
go
create table rp_dt2 (
  rp_m_dbid     int not null,
  rp_m_tran_id  numeric(20) not null,
  rp_m_tran_sq  int not null,
  rp_row_seq    int not null,
  rp_old_states varchar(2000) null,
  rp_new_states varchar(2000) null,
  rp_old_value  nvarchar(max) null,
  rp_new_value  nvarchar(max) null,
  rp_request_id int not null
)
go
create table rp_locker (
  rp_sspid        int not null,
  rp_m_dbid       int not null,
  rp_last_updated varchar(30) null
)
go
-- The replication triggers write rp_trans and rp_locker as the user who changes the table.
grant select, insert, update on rp_trans to public
go
grant select, insert, update on rp_locker to public
go
create table rp_catalog (
  rp_object_name       varchar(128) not null,
  rp_object_owner      varchar(128) not null,
  rp_object_type       smallint not null,
  rp_object_owner_type smallint not null,
  rp_table_name        varchar(128) not null,
  rp_table_owner       varchar(128) not null
)
go
create table rp_trigtext (
  rp_object_name  varchar(128) not null,
  rp_object_owner varchar(128) not null,
  rp_table_name   varchar(128) not null,
  rp_table_owner  varchar(128) not null,
  rp_sequence     int not null,
  rp_data         varchar(1000) null
)
go
