-- High-water mark of the transactions applied to targets in this database.
create table "[database]".trans_hwm (
  tran_id    numeric(20) not null,
  src_id     integer not null,
  req_id     integer not null,
  applied    integer,
  tstamp     varchar(30),
  tran_seqno integer,
  primary key (tran_id, src_id, req_id)
);

-- Copy phase of each request at a source (src_or_tgt 1) or target (2): copy_cplt 1 once the copy
-- completed, end_ts its end as digits (yyyyMMddHHmmssSSS000, GMT).
create table "[database]".req_syncpoint (
  src_id     integer not null,
  req_id     integer not null,
  src_or_tgt smallint not null,
  copy_cplt  integer,
  end_ts     varchar(20),
  primary key (src_id, req_id, src_or_tgt)
);
