-- Indexes of rp_log, as the log reader names them in its hints.
create index zrp_log on rp_log (rp_request_id, rp_committed, cscn);
create index zrp_log2 on rp_log (rp_m_tran_id, rp_request_id, thread_id);
create index zrp_log3 on rp_log (rp_request_id);
