select current_scn as SCN from v$database
