-- Purges rp_dt2 from the recycle bin.
purge table rp_dt2;
