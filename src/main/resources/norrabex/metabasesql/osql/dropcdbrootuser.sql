-- Drops the common user of the container database root.
alter session set container = cdb$root;
drop user [cdbrootuser] cascade;
alter session set container = [pdbcontainer];
