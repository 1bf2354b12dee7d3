DELIM=/
-- Drops the change selector's temporary tables (TMP_CSWQ_<request>) left by an earlier metabase.
begin
  for t in (select owner, table_name from all_tables
            where owner = upper('[rpuser]') and table_name like 'TMP\_CSWQ\_%' escape '\') loop
    execute immediate 'drop table "' || t.owner || '"."' || t.table_name || '"';
  end loop;
end;
/
