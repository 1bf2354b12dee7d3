-- Drops rp_dt2 (mklocker.sql).
drop table rp_dt2;
