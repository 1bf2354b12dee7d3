-- Numbers rp_log rows (rp_log_seq.nextval in the log reader's insert).
create sequence rp_log_seq;
