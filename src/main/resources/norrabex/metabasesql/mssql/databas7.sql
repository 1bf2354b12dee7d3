-- Creates the metabase database in its data and log files. Runs as the administrator.
create database [[omnirep]]
  on (name = [datalogicalname], filename = '[dataphysicalname]', size = [datasizeMB]MB)
  log on (name = [loglogicalname], filename = '[logphysicalname]', size = [logsizeMB]MB);
