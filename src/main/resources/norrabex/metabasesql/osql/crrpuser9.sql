-- Creates the replication user, which owns the metabase.
create user [rpuser] identified by "[password]" [defaulttablespace];
grant create session, create table, create sequence, create procedure, create trigger to [rpuser];
