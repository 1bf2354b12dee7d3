-- Dictionary views the replication user reads.
grant select on sys.v_$parameter to [rpuser];
grant select on sys.v_$database to [rpuser];
