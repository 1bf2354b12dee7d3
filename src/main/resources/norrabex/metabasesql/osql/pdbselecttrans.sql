-- LogMiner reads the transactions of other users (pluggable database).
grant select any transaction to [rpuser] container = current;
