-- Drops the metabase database. Runs as the administrator.
drop database [[omnirep]]
go
