-- Indexes of the capture queues.
create index [rpuser].zrp_trans on [rpuser].rp_trans (rp_m_tran_id, rp_request_id);
create index [rpuser].zrp_crq on [rpuser].rp_crq (rp_m_tran_id, rp_m_tran_sq);
create index [rpuser].zrp_dt2 on [rpuser].rp_dt2 (rp_m_tran_id, rp_m_tran_sq, rp_row_seq);
create index [rpuser].zrp_log on [rpuser].[rp_log] (rp_request_id, rp_m_tran_id, rp_m_tran_sq);
