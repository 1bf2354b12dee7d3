-- Removes what the install made outside the replication user's schema: only the grants of
-- runinsys*.sql, which go with the user. Kept so that the removal list runs unchanged.
select 1 from dual;
