-- Tables of a target-only metabase. Runs as the replication user.

create table "[database]".rp_process (
  rp_process   varchar(32) not null primary key,
  rp_command   varchar(255),
  rp_directory varchar(255)
);

insert into "[database]".rp_process (rp_process, rp_command, rp_directory) values ('SCHEMA', '', '58b');
