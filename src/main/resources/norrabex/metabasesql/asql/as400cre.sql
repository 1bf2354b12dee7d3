-- Tables of a source metabase: registered tables and their columns, messages to the change
-- selector, and the queues the kernel reads (rp_trans, rp_crq, rp_dt2) with the journal
-- position of each row.

create table [rpuser].rp_rel (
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

create table [rpuser].rp_att (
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

create table [rpuser].rp_msg (
  rp_p_class   varchar(32) not null,
  rp_action    varchar(32),
  rp_msg_time  varchar(20),
  rp_msg       varchar(512),
  rp_m_offset  varchar(20),
  rp_m_intervl varchar(20),
  rp_msgid     integer
);

create table [rpuser].rp_trans (
  rp_m_tran_id  decimal(20) not null,
  rp_m_dbid     integer not null,
  rp_request_id integer not null,
  rp_t_tstamp   varchar(30),
  rp_t_sstamp   varchar(30),
  rp_num_recs   integer,
  rp_user_name  varchar(128),
  rp_flags      smallint
);

create table [rpuser].rp_crq (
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
  rp_program_name varchar(10) default '' not null,
  rp_job_name     varchar(10) default '' not null,
  rp_job_user     varchar(10) default '' not null,
  rp_job_number   varchar(6) default '' not null,
  rp_file_member  varchar(10) default '' not null,
  rp_rcvr_library varchar(10) default '' not null,
  rp_rcvr_name    varchar(10) default '' not null,
  rp_jrnl_seqno   decimal(20) default 0 not null,
  rp_capture_time varchar(30),
  rp_request_id   integer not null
);

create table [rpuser].rp_dt2 (
  rp_m_dbid     integer not null,
  rp_m_tran_id  decimal(20) not null,
  rp_m_tran_sq  integer not null,
  rp_row_seq    integer not null,
  rp_old_states varchar(2000),
  rp_new_states varchar(2000),
  rp_old_value  clob(2M),
  rp_new_value  clob(2M),
  rp_request_id integer not null
);
