-- Columns of rp_trans that the CDC change selector writes (rp_start_lsn also marks a CDC
-- metabase for METABASE REMOVE).
alter table rp_trans add rp_c_tstamp varchar(30) null, rp_start_lsn binary(10) null
go
