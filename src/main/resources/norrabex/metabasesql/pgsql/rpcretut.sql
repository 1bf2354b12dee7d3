-- Creates the replication user of a target-only metabase.
create user [rpuser] with login password '[password]';
