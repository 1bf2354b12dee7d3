-- Drops the change selector's table (instcs.sql).
drop table rp_restart
go
