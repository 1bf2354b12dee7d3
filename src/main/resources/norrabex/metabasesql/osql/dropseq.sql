-- Drops the rp_log sequence (mkseq.sql).
drop sequence rp_log_seq;
