-- Index of trans_hwm for the high-water mark reads (by source and request).
create index ztrans_hwm on trans_hwm (src_id, req_id, applied)
go
