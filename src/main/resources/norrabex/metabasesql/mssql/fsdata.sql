-- Tables the appliers keep in a target: the high-water mark of applied transactions
-- (trans_hwm) and the end of each request's copy phase (req_syncpoint, end_ts a digit string).
create table trans_hwm (
  tran_id    numeric(20) not null,
  src_id     int not null,
  req_id     int not null,
  applied    int null,
  tstamp     varchar(30) null,
  tran_seqno int null,
  primary key (tran_id, src_id, req_id)
)
go
create table req_syncpoint (
  src_id     int not null,
  req_id     int not null,
  src_or_tgt smallint not null,
  copy_cplt  smallint default 0 not null,
  end_ts     varchar(30) null,
  primary key (src_id, req_id, src_or_tgt)
)
go
