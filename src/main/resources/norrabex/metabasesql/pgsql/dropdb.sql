-- Drops the metabase schema.
drop schema "[database]";
