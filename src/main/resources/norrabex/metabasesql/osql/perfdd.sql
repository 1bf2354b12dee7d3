-- Indexes of the capture queues (the readers name zrp_crq and zrp_dt2 in their hints).
create index zrp_trans on rp_trans (rp_m_tran_id, rp_request_id);
create index zrp_crq on rp_crq (rp_m_tran_id, rp_m_tran_sq);
create index zrp_dt2 on rp_dt2 (rp_m_tran_id, rp_m_tran_sq, rp_row_seq);
