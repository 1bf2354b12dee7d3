update `GENERIC_REP_DBPATH`rp_rel set rp_changed = '`UPDATE_TIMESTAMP`' where rp_rel_owner = '`rp_rel_owner`' and rp_rel_name = '`rp_rel_name`'
