-- rp_dt2: the column values the triggers capture. The kernel also locks it (lock table) to
-- serialize the capture of a table being registered.
create table rp_dt2 (
  rp_m_dbid      number(10) not null,
  rp_m_tran_id   number(20) not null,
  rp_m_tran_sq   number(10) not null,
  rp_row_seq     number(10) not null,
  rp_old_states  varchar2(2000),
  rp_new_states  varchar2(2000),
  rp_old_value   [dt2valtype](2000),
  rp_new_value   [dt2valtype](2000),
  rp_request_id  number(10) not null
)
/
