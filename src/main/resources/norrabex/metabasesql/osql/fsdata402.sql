-- Tables the appliers keep in a target: the high-water mark of applied transactions
-- (trans_hwm) and the end of each request's copy phase (req_syncpoint, end_ts a digit string).

create table trans_hwm (
  tran_id    number(20) not null,
  src_id     number(10) not null,
  req_id     number(10) not null,
  applied    number(10),
  tstamp     varchar2(30),
  tran_seqno number(10),
  primary key (tran_id, src_id, req_id)
);

create table req_syncpoint (
  src_id     number(10) not null,
  req_id     number(10) not null,
  src_or_tgt number(5) not null,
  copy_cplt  number(5) default 0 not null,
  end_ts     varchar2(30),
  primary key (src_id, req_id, src_or_tgt)
);
