-- GMT time of the database server, read by the high-water mark synchronizer
-- (select <owner>.omnirepGMTpkg.rp_fetchGMT() from dual); only its digits are used.
create or replace package omnirepGMTpkg as
  function rp_fetchGMT return varchar2;
end omnirepGMTpkg;
/
create or replace package body omnirepGMTpkg as
  function rp_fetchGMT return varchar2 is
  begin
    return to_char(sys_extract_utc(systimestamp), 'YYYY-MM-DD HH24:MI:SS.FF6');
  end rp_fetchGMT;
end omnirepGMTpkg;
/
