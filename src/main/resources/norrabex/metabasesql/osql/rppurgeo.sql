-- Purges the dropped tables from the recycle bin (ORA-38307, not in the recycle bin, is ignored).
purge table rp_catalog;
purge table rp_trigtext;
purge table rp_rel;
purge table rp_att;
purge table rp_msg;
purge table rp_trans;
purge table rp_crq;
purge table rp_restart;
purge table rp_log;
purge table rp_lob;
purge table rp_logon;
purge table rp_user_cache;
purge table trans_hwm;
purge table req_syncpoint;
purge table rp_db;
purge table rp_local;
purge table rp_process;
