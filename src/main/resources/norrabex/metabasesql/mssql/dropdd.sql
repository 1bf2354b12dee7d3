-- Drops the metabase tables.
drop table trans_hwm
go
drop table req_syncpoint
go
drop table rp_db
go
drop table rp_process
go
drop table rp_locker
go
drop table rp_dt2
go
drop table rp_crq
go
drop table rp_trans
go
drop table rp_local
go
drop table rp_msg
go
drop table rp_att
go
drop table rp_rel
go
drop table rp_catalog
go
drop table rp_trigtext
go
