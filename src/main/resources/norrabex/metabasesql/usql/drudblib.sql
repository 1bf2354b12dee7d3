-- Drops the metabase: its function and tables, then its schema and tablespace.
-- Runs as the administrator.
drop function [omnirep].omnirepGMTproc;
drop table [omnirep].rp_rel;
drop table [omnirep].rp_att;
drop table [omnirep].rp_msg;
drop table [omnirep].rp_info;
drop table [omnirep].rp_trans;
drop table [omnirep].rp_crq;
drop table [omnirep].rp_dt2;
drop table [omnirep].rp_restart;
drop table [omnirep].rp_log;
drop table [omnirep].rp_process;
drop table [omnirep].rp_local;
drop table [omnirep].rp_db;
drop table [omnirep].trans_hwm;
drop table [omnirep].req_syncpoint;
drop schema [omnirep] restrict;
drop tablespace [omnirep];
