-- Tables of a source metabase: registered tables and their columns, messages to the change
-- selector, the queues the triggers fill (rp_trans, rp_crq; rp_dt2 is made by mklocker.sql), and
-- the registration catalog: objects made for each table and the saved text of user triggers.

create table rp_rel (
  rp_rel_name   varchar2(128) not null,
  rp_rel_owner  varchar2(128) not null,
  rp_rep_set    number(10) default 0 not null,
  rp_rel_att    number(10),
  rp_rel_shdw   varchar2(128),
  rp_rel_lkup   varchar2(128),
  rp_rel_lkfg   number(10),
  rp_rel_mirror varchar2(128),
  rp_tset       number(10),
  rp_protected  number(10) default 0 not null,
  rp_at_stamp   varchar2(20),
  rp_registered varchar2(20),
  rp_changed    varchar2(20),
  rp_msg_id     number(10),
  rp_dbid       number(10),
  rp_shdw_file  varchar2(255),
  rp_lkup_file  varchar2(255),
  primary key (rp_rel_owner, rp_rel_name)
);

create table rp_att (
  rp_att_tbnm   varchar2(128) not null,
  rp_att_owner  varchar2(128) not null,
  rp_att_name   varchar2(128) not null,
  rp_att_rep    number(10),
  rp_att_key    number(10),
  rp_att_lkup   number(10),
  rp_att_seq_no number(10),
  rp_att_id     number(10),
  rp_att_flg    number(10),
  primary key (rp_att_owner, rp_att_tbnm, rp_att_name)
);

create table rp_msg (
  rp_p_class   varchar2(32) not null,
  rp_action    varchar2(32),
  rp_msg_time  varchar2(20),
  rp_msg       varchar2(512),
  rp_m_offset  varchar2(20),
  rp_m_intervl varchar2(20),
  rp_msgid     number(10)
);

create table rp_trans (
  rp_m_tran_id  number(20) not null,
  rp_m_dbid     number(10) not null,
  rp_request_id number(10) not null,
  rp_t_tstamp   varchar2(30),
  rp_t_sstamp   varchar2(30),
  rp_num_recs   number(10),
  rp_user_name  varchar2(128),
  rp_flags      number(5),
  rp_processed  number(5) default 0 not null
);

create table rp_crq (
  rp_m_dbid       number(10) not null,
  rp_m_tran_id    number(20) not null,
  rp_m_tran_sq    number(10) not null,
  rp_m_type       number(5),
  rp_m_owner      varchar2(128),
  rp_m_table      varchar2(128),
  rp_o_dbid       number(10),
  rp_o_tran_id    varchar2(40),
  rp_o_tran_sq    number(10),
  rp_r_tstamp     varchar2(30),
  rp_1st_shdw     number(10),
  rp_request_id   number(10) not null,
  rp_capture_time varchar2(30)
);

create table rp_catalog (
  rp_object_name       varchar2(128) not null,
  rp_object_owner      varchar2(128) not null,
  rp_object_type       number(5) not null,
  rp_object_owner_type number(5) not null,
  rp_table_name        varchar2(128) not null,
  rp_table_owner       varchar2(128) not null
);

create table rp_trigtext (
  rp_object_name  varchar2(128) not null,
  rp_object_owner varchar2(128) not null,
  rp_table_name   varchar2(128) not null,
  rp_table_owner  varchar2(128) not null,
  rp_sequence     number(10) not null,
  rp_data         varchar2(1000)
);
