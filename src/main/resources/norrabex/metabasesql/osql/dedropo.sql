-- Drops the tables of every metabase (rpcreto.sql, fsdata402.sql/fsdatat.sql).
drop table trans_hwm;
drop table req_syncpoint;
drop table rp_db;
drop table rp_local;
drop table rp_process;
