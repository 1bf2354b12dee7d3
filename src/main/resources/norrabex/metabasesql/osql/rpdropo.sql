-- Drops the source tables (rpcreo.sql, rpcretro.sql, rpcrelmo.sql).
drop table rp_catalog;
drop table rp_trigtext;
drop table rp_rel;
drop table rp_att;
drop table rp_msg;
drop table rp_trans;
drop table rp_crq;
drop table rp_restart;
drop table rp_log;
drop table rp_lob;
drop table rp_logon;
drop table rp_user_cache;
drop table rp_open_trans;
