-- Restart point of the CDC change selector, one row per captured database.
create table rp_restart (
  db_name          varchar(128) not null primary key,
  start_lsn        binary(10) null,
  max_tranid       bigint null,
  commit_timestamp varchar(30) null
)
go
