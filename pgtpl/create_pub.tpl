create publication "`PUBLISHER_NAME`" for table "`TABLE_OWNER_TO_REPLICATE`"."`TABLE_TO_REPLICATE`"
