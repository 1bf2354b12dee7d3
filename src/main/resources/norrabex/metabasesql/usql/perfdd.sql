-- Indexes of the capture queues.
create index [omnirep].zrp_trans on [omnirep].rp_trans (rp_m_tran_id, rp_request_id);
create index [omnirep].zrp_crq on [omnirep].rp_crq (rp_m_tran_id, rp_m_tran_sq);
create index [omnirep].zrp_dt2 on [omnirep].rp_dt2 (rp_m_tran_id, rp_m_tran_sq, rp_row_seq);
