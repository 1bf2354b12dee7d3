-- Tables of the log reader (LogMiner): captured rows, session logons, the user cache and the rows
-- the long-column triggers (otpl/lobtriggerbody.cro) write for it.

create table rp_log (
  db_tran_id       varchar2(40),
  rp_m_tran_id     number(20) not null,
  rp_m_tran_sq     number(10) not null,
  rp_log_seq       number(20) not null,
  rp_request_id    number(10) not null,
  continuation_row number(10),
  rp_committed     number(5) default 0 not null,
  row_id           varchar2(40),
  scn              number(20),
  cscn             number(20),
  rp_r_tstamp      varchar2(30),
  rp_t_tstamp      varchar2(30),
  rp_o_tran_id     varchar2(40),
  rp_o_dbid        number(10),
  rp_o_tran_sq     number(10),
  rp_1st_shdw      number(10),
  rp_m_owner       varchar2(128),
  rp_m_table       varchar2(128),
  rp_user_name     varchar2(128),
  rp_m_type        number(5),
  thread_id        number(10),
  rp_capture_time  varchar2(30),
  sql_redo         varchar2(4000),
  lob_sql          clob
);

create table rp_logon (
  sessionid  number(10) not null,
  serialid   number(10) not null,
  username   varchar2(128),
  rp_tstamp  timestamp,
  thread_id  number(10)
);

create table rp_user_cache (
  sessionid     number(10) not null,
  serialid      number(10) not null,
  username      varchar2(128),
  rp_tstamp     timestamp,
  rp_request_id number(10),
  thread_id     number(10)
);

create table rp_lob (
  rp_m_tran_id  number(20) not null,
  rp_request_id number(10) not null,
  rp_m_type     number(5),
  row_id        varchar2(40),
  rp_m_owner    varchar2(128),
  rp_m_table    varchar2(128),
  sql_redo      varchar2(4000),
  rp_col_change varchar2(1),
  rp_user_name  varchar2(128)
);

-- Cleared by request with the log reader's other queue tables (queue delete).
create table rp_open_trans (
  rp_request_id number(10) not null
);
