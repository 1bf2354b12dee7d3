-- Tables are deregistered (their capture instances disabled) before a removal, so no capture
-- instance of an rp_rel table is left to disable. Kept so that the removal list runs unchanged.
select 1;
