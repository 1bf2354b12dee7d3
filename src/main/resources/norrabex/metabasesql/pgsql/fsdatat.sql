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
