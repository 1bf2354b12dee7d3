-- Restart point of the log reader, one row per request and redo thread.
create table rp_restart (
  rp_request_id    number(10) not null,
  thread_id        number(10) not null,
  min_scn          number(20),
  cscn             number(20),
  shadow_cscn      number(20),
  commit_timestamp varchar2(30),
  primary key (rp_request_id, thread_id)
);
