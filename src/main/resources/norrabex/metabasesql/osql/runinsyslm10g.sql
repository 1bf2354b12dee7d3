-- LogMiner reads the transactions of other users.
grant select any transaction to [rpuser];
