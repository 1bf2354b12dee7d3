select rp_registered from `GENERIC_REP_DBPATH`rp_rel where rp_rel_owner = '`TABLE_OWNER_TO_REPLICATE`' and rp_rel_name = '`TABLE_TO_REPLICATE`'
