-- Turns change data capture off in the metabase database before it is dropped.
exec [[omnirep]].sys.sp_cdc_disable_db;
