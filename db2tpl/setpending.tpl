update `GENERIC_REP_DBPATH`rp_rel set rp_registered = '`PENDING_CAPTURE_STATE`' where rp_rel_owner = '`TABLE_OWNER_TO_REPLICATE`' and rp_rel_name = '`TABLE_TO_REPLICATE`'
