select cast(is_cdc_enabled as int) as is_cdc_enabled from sys.databases where name = '`USER_DATABASE_NAME`'
