-- Tables of the journal change selector: its status and messages (rp_info), its log queue
-- ([rp_log]) and its restart point (rp_restart).

create table [rpuser].rp_info (
  rp_process  varchar(32) not null,
  rp_i_type   varchar(16) not null,
  rp_i_tstamp varchar(30) not null,
  rp_info     varchar(1024)
);

create table [rpuser].[rp_log] (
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
);

create table [rpuser].rp_restart (
  rp_jrnl_no      integer not null,
  rp_flags        smallint not null,
  rp_m_lst_tstamp varchar(30)
);

-- Transactions the kernel hands back to the rollback agent once applied, and its shutdown message.
create table [rpuser].rp_rback (
  rb_csname      varchar(128) not null,
  rb_state       smallint,
  rb_retry       smallint,
  rb_request_id  integer,
  rb_tran_id     decimal(20),
  rb_tran_dlt    smallint,
  rb_jrn_seq_min decimal(20),
  rb_jrn_seq_max decimal(20),
  rb_time_in     varchar(30)
);
