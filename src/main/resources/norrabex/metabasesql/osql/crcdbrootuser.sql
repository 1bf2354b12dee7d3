-- Creates the common user of the container database root, which runs LogMiner for the PDB.
alter session set container = cdb$root;
create user [cdbrootuser] identified by "[cdbrootpwd]" container = all;
grant create session, set container, logmining, select any transaction to [cdbrootuser] container = all;
grant execute on sys.dbms_logmnr to [cdbrootuser] container = all;
alter session set container = [pdbcontainer];
