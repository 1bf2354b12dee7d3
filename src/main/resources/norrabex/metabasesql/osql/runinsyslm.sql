-- What the log reader (LogMiner) needs: the log views and the LogMiner package.
grant execute on sys.dbms_logmnr to [rpuser];
grant select on sys.v_$logmnr_contents to [rpuser];
grant select on sys.v_$log to [rpuser];
grant select on sys.v_$logfile to [rpuser];
grant select on sys.v_$archived_log to [rpuser];
grant select on sys.v_$thread to [rpuser];
grant select on sys.gv_$database to [rpuser];
