-- Tables the appliers keep in a target-only metabase: the high-water mark of applied transactions
-- (trans_hwm) and the end of each request's copy phase (req_syncpoint, end_ts a digit string).

create table [omnirep].trans_hwm (
  tran_id    decimal(20) not null,
  src_id     integer not null,
  req_id     integer not null,
  applied    integer,
  tstamp     varchar(30),
  tran_seqno integer,
  primary key (tran_id, src_id, req_id)
) in [omnirep];

create table [omnirep].req_syncpoint (
  src_id     integer not null,
  req_id     integer not null,
  src_or_tgt smallint not null,
  copy_cplt  smallint default 0 not null,
  end_ts     varchar(30),
  primary key (src_id, req_id, src_or_tgt)
) in [omnirep];
