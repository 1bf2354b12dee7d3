-- Drops the replication user and everything it owns.
drop user [rpuser] cascade;
