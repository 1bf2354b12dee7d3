select rp_changed from `GENERIC_REP_DBPATH`rp_rel where rp_rel_owner = '`rp_rel_owner`' and rp_rel_name = '`rp_rel_name`'
