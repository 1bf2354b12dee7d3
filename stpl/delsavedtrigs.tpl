delete from `GENERIC_REP_DBPATH`rp_trigtext where rp_table_owner = '`ObjectTableOwner`' and rp_table_name = '`ObjectTable`'
