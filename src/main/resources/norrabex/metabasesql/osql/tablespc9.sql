-- Creates the metabase tablespace and its temporary tablespace. A size of zero or less turns a
-- line into a comment ([createdata]/[createtemp] = "-- "), so an existing tablespace is used.
[createdata]create tablespace [omnirep] datafile '[omnirep.dat]' size [sizeinMB]M autoextend on next [secsizeinMB]M;
[createtemp]create temporary tablespace [tempomnirep] tempfile '[tempomnirep.dat]' size [tempsizeinMB]M autoextend on next [tempsecsizeinMB]M;
