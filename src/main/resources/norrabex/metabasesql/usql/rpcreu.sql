-- Tables of a source metabase: registered tables and their columns, messages to and status of
-- the change selector (rp_msg, rp_info), the queues it fills (rp_trans, rp_crq, rp_dt2) and
-- its restart point (rp_restart). rp_log is the change selector's default log queue.

create table [omnirep].rp_rel (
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
) in [omnirep];

create table [omnirep].rp_att (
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
) in [omnirep];

create table [omnirep].rp_msg (
  rp_p_class   varchar(32) not null,
  rp_action    varchar(32),
  rp_msg_time  varchar(20),
  rp_msg       varchar(512),
  rp_m_offset  varchar(20),
  rp_m_intervl varchar(20),
  rp_msgid     integer
) in [omnirep];

create table [omnirep].rp_info (
  rp_process  varchar(32) not null,
  rp_i_type   varchar(16) not null,
  rp_i_tstamp varchar(30) not null,
  rp_info     varchar(1024)
) in [omnirep];

create table [omnirep].rp_trans (
  rp_m_tran_id  decimal(20) not null,
  rp_m_dbid     integer not null,
  rp_request_id integer not null,
  rp_t_tstamp   varchar(30),
  rp_t_sstamp   varchar(30),
  rp_num_recs   integer,
  rp_user_name  varchar(128),
  rp_flags      smallint
) in [omnirep];

create table [omnirep].rp_crq (
  rp_m_dbid       integer not null,
  rp_m_tran_id    decimal(20) not null,
  rp_m_tran_sq    integer not null,
  rp_m_type       smallint,
  rp_m_owner      varchar(128),
  rp_m_table      varchar(128),
  rp_o_dbid       integer,
  rp_o_tran_id    varchar(40),
  rp_o_tran_sq    integer,
  rp_r_tstamp     varchar(30),
  rp_1st_shdw     integer,
  rp_request_id   integer not null,
  rp_capture_time varchar(30)
) in [omnirep];

create table [omnirep].rp_dt2 (
  rp_m_dbid     integer not null,
  rp_m_tran_id  decimal(20) not null,
  rp_m_tran_sq  integer not null,
  rp_row_seq    integer not null,
  rp_old_states varchar(2000),
  rp_new_states varchar(2000),
  rp_old_value  clob(2M),
  rp_new_value  clob(2M),
  rp_request_id integer not null
) in [omnirep];

create table [omnirep].rp_restart (
  rp_jrnl_no      integer not null,
  rp_flags        smallint not null,
  rp_m_lst_tstamp varchar(30)
) in [omnirep];

create table [omnirep].rp_log (
  rp_request_id     integer not null,
  rp_m_tran_id      decimal(20) not null,
  rp_m_tran_sq      integer not null,
  rp_row_seq        integer not null,
  rp_m_type         smallint,
  rp_o_dbid         integer,
  rp_o_tran_id      varchar(40),
  rp_o_tran_sq      integer,
  rp_1st_shdw       integer,
  rp_row_tstamp     varchar(30),
  rp_capture_tstamp varchar(30),
  rp_m_table        varchar(128),
  rp_m_owner        varchar(128),
  rp_program_name   varchar(10) default '' not null,
  rp_job_name       varchar(10) default '' not null,
  rp_job_user       varchar(10) default '' not null,
  rp_job_number     varchar(6) default '' not null,
  rp_file_member    varchar(10) default '' not null,
  rp_rcvr_library   varchar(10) default '' not null,
  rp_rcvr_name      varchar(10) default '' not null,
  rp_jrnl_seqno     decimal(20) default 0 not null,
  rp_old_states     varchar(2000),
  rp_new_states     varchar(2000),
  rp_old_value      clob(2M),
  rp_new_value      clob(2M)
) in [omnirep];
