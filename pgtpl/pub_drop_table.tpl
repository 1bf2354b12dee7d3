alter publication "`PUBLISHER_NAME`" drop table "`TABLE_OWNER_TO_REPLICATE`"."`TABLE_TO_REPLICATE`"
