-- The kernel reads its templates from its own directory, not from the database: nothing to
-- create. Kept so that the install list runs unchanged.
select 1 from dual;
