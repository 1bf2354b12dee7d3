-- Drops the login rpuser, which owns no other database.
drop login rpuser
go
