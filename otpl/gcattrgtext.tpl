select rp_data from `GENERIC_REP_DBPATH`rp_trigtext where rp_object_owner = '`TriggerOwnerForFetch`' and rp_object_name = '`TriggerNameForFetch`' order by rp_sequence
