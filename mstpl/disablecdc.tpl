exec sys.sp_cdc_disable_table @source_schema = N'`TABLE_OWNER_TO_REPLICATE`', @source_name = N'`TABLE_TO_REPLICATE`', @capture_instance = N'`CAPTURE_INSTANCE`'
