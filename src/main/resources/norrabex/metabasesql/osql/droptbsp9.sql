-- Drops the tablespaces asked for ([dropdata]/[droptemp] = "-- " keeps one).
[dropdata]drop tablespace [omnirep] including contents and datafiles;
[droptemp]drop tablespace [tempomnirep] including contents and datafiles;
