-- Drops the metabase objects of the library (the library itself is kept).
drop function [rpuser].omnirepGMTproc;
drop table [rpuser].rp_rel;
drop table [rpuser].rp_att;
drop table [rpuser].rp_msg;
drop table [rpuser].rp_trans;
drop table [rpuser].rp_crq;
drop table [rpuser].rp_dt2;
drop table [rpuser].rp_info;
drop table [rpuser].rp_log;
drop table [rpuser].rp_restart;
drop table [rpuser].rp_rback;
drop table [rpuser].rp_process;
drop table [rpuser].rp_local;
drop table [rpuser].rp_db;
drop table [rpuser].trans_hwm;
drop table [rpuser].req_syncpoint;
