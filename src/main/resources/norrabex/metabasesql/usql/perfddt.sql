-- Index of trans_hwm for the high-water mark reads (by source and request).
create index [omnirep].ztrans_hwm on [omnirep].trans_hwm (src_id, req_id, applied);
