-- Indexes of the capture queues (the readers name trans_index2 and index1 in their hints).
create index trans_index1 on rp_trans (rp_m_tran_id, rp_request_id)
go
create index trans_index2 on rp_trans (rp_request_id, rp_m_dbid)
go
create index index1 on rp_trans (rp_uid, rp_t_tstamp)
go
create index zrp_crq on rp_crq (rp_m_tran_id, rp_m_tran_sq)
go
create index zrp_dt2 on rp_dt2 (rp_m_tran_id, rp_m_tran_sq, rp_row_seq)
go
