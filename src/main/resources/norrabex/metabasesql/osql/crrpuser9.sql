-- Creates the replication user, which owns the metabase and the capture triggers (otpl) it puts
-- on the tables of other users.
create user [rpuser] identified by "[password]" [defaulttablespace];
grant create session, create table, create sequence, create procedure, create trigger,
  create synonym, create any trigger to [rpuser];
