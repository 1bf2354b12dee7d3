-- Oracle 12c and later: LogMiner needs its own privilege.
grant logmining to [rpuser];
