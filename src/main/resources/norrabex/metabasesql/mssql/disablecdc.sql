-- Leaves change data capture off in the metabase database. Runs as the administrator.
exec [[omnirep]].sys.sp_cdc_disable_db;
