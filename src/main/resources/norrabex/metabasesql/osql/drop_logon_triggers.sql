-- Drops the logon trigger that fills rp_logon.
drop trigger [rpuser].rp_logon_trg;
