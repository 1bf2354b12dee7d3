-- The one rp_local row; the kernel keeps the server's GMT offset in rp_real_off.
insert into rp_local (rp_dbid, rp_dbms, rp_real_off) values (0, 'MSSQL', 0)
go
