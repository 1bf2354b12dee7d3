-- Creates the replication user, which owns the metabase and reads the logical replication stream.
create user [rpuser] with login replication password '[password]';
