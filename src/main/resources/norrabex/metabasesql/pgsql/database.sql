-- Creates the metabase schema, owned by the replication user.
create schema "[database]" authorization [rpuser];
