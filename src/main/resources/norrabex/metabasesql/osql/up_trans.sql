-- The kernel calls no procedure of this script: the capture triggers write rp_trans, rp_crq and
-- rp_dt2 directly. Kept so that the install list runs unchanged.
begin
  null;
end;
/
