update `GENERIC_REP_DBPATH`rp_rel set rp_changed = `UPDATE_TIMESTAMP`, rp_rep_set = `REQUEST_NUMBER` where rp_rel_owner = '`TABLE_OWNER_TO_REPLICATE`' and rp_rel_name = '`TABLE_TO_REPLICATE`'
