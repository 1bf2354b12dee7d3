delete from `GENERIC_REP_DBPATH`rp_catalog where rp_table_owner = '`ObjectTableOwner`' and rp_table_name = '`ObjectTable`'
