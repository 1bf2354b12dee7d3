`TRIGGER_CREATE_LINE` as
--^RESTORELINE:`TRIGGER_RESTORE_LINE`
%%cinclude `SYSTEM_ONCE_BLOCK`
declare @rp_rows int, @rp_tran numeric(20), @rp_sq int, @rp_ts varchar(20)
select @rp_rows = count(*) from deleted
if @rp_rows = 0 return
set nocount on
%%include 'transrow.crs'
insert into `SYBASE_REP_DBPATH`.`rp_rel_mirror` (rp_m_tran_id, rp_m_dbid, rp_m_tran_sq, rp_request_id, rp_m_after, rp_m_type, rp_r_tstamp, rp_o_dbid, rp_o_tran_id, rp_o_tran_sq, rp_1st_shdw
%%begin
, "`rp_att_name`"
%%end
)
select @rp_tran, `rp_dbid`, @rp_sq, `rp_rep_set`, 0, 3, @rp_ts, `OriginValues`
%%begin
, r."`rp_att_name`"
%%end
from deleted r
%%cinclude `SybaseProtectedCodeD`
%%cinclude `Call_Update_ProcedureD`
