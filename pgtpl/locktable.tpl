lock table "`TABLE_OWNER_TO_REPLICATE`"."`TABLE_TO_REPLICATE`" in exclusive mode
