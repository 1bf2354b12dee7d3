-- The logon trigger (owned by the replication user) reads the session's serial number.
grant select on sys.v_$session to [rpuser];
