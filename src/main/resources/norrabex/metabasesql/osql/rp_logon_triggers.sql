-- Logon trigger: one rp_logon row per session, read by the log reader to name the user of a
-- transaction.
create or replace trigger [rpuser].rp_logon_trg after logon on database
declare
  v_serial number;
begin
  select serial# into v_serial from sys.v_$session where sid = sys_context('USERENV', 'SID');
  insert into [rpuser].rp_logon (sessionid, serialid, username, rp_tstamp, thread_id)
    values (sys_context('USERENV', 'SID'), v_serial, user, systimestamp, sys_context('USERENV', 'INSTANCE'));
exception
  when others then null;
end;
/
