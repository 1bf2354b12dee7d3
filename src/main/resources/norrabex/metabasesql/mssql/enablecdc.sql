-- Enables change data capture in the metabase database. Runs as the administrator.
exec [[omnirep]].sys.sp_cdc_enable_db;
