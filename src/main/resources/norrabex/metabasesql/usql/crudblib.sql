-- Creates the metabase tablespace and schema (both named after the metabase) and lets the
-- replication user create its tables there. Runs as the administrator.
create tablespace [omnirep] pagesize [pagesize] managed by automatic storage bufferpool ibmdefaultbp;
create schema [omnirep] authorization [rpuser];
grant use of tablespace [omnirep] to user [rpuser];
grant connect, createtab on database to user [rpuser];
