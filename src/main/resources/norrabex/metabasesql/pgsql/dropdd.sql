-- Drops the metabase tables. Missing tables are ignored.
drop table "[database]".req_syncpoint;
drop table "[database]".trans_hwm;
drop table "[database]".rp_table_meta;
drop table "[database]".rp_trans;
drop table "[database]".rp_data;
drop table "[database]".rp_msg;
drop table "[database]".rp_att;
drop table "[database]".rp_rel;
drop table "[database]".rp_db;
drop table "[database]".rp_local;
drop table "[database]".rp_process;
