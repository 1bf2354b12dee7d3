package norrabex.oe;

import java.util.List;

import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.metadata.DB2MetabaseInfo;
import norrabex.metadata.DB2ShadowTable;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.MetabaseInfo;

/**
 * This class handles building create/drop and catalog update statements for DB2 shadow tables.
 * 
 */
class MvsDb2ShadowTableDDL extends TableDDL
{

	private DB2ShadowTable  m_shadTable;
	private DB2MetabaseInfo m_metabaseInfo;
	private boolean m_bUnicode = false;
	 /**
     * Create a table creator for DB2 shadow tables.
     * 
     * @param gdbcTypes the gdbc database types
     * @param dbmsEntityName the table name
     * @param dbmsVersion the DB2 version
     * @param shadTable the shadow table information
     * @param metaInfo the metabase information
     * @param bUnicodeColumns <code>true</code> if the table is created with CCSID UNICODE
     */
	protected MvsDb2ShadowTableDDL(GdbcDatabaseTypes gdbcTypes,
			                       DbmsEntityName dbmsEntityName,
			                       DbmsVersion dbmsVersion,
			                       DB2ShadowTable shadTable,
			                       MetabaseInfo metaInfo,
			                       boolean bUnicodeColumns)
	{		
		super(gdbcTypes, dbmsEntityName, DbmsType.DT_DB2_OS390, dbmsVersion);
		m_shadTable = shadTable;
		// metaInfo must be a DB2MetabaseInfo, or the cast throws ClassCastException.
		m_metabaseInfo = (DB2MetabaseInfo)metaInfo;
		m_bUnicode = bUnicodeColumns;
	}

	/**
     * Gets the SQL statement for creating this table.
     * 
     * @return the table DDL
     */
	@Override
	public String getCreateTableSql()
	{
		 // Copies the base statement so repeated calls do not append the key clause and the tail
		 // to m_sbCreateTableStmt itself.
		 StringBuffer sb = new StringBuffer(m_sbCreateTableStmt.toString());
		
		// Create the primary key constraint.
        int numPrimaryKeys = m_listPrimaryKeys.size();
        int numCreateOptions = m_listCreateOptions.size();        
        // With keys A and B this appends ", primary key(A, B)"; an empty key list adds no clause.
        if (numPrimaryKeys > 0)
        {
            for (int idx = 0; idx < numPrimaryKeys; idx++)
            {
                if (idx == 0)
                {
                    sb.append(", primary key(");
                }
                else
                {
                    sb.append(", ");
                }                
               String sColumnName = m_listPrimaryKeys.get(idx);
                sb.append(sColumnName);
            }
            sb.append(")");
        }
        
        // The closing parenthesis comes after the key clause so the clause lands inside the column
        // list of the base statement.
        sb.append(" )");
        if (m_bUnicode) {
        	sb.append( " CCSID UNICODE ");
        }
        sb.append( " in " + m_metabaseInfo.getDynamicDatabase() + m_sTableSeperator + m_shadTable.getTableSpace());
        

		return sb.toString();
		
	}
	/**
     * Get the create index DDL statement.
     * 
     * @param nIndexNumber the index number
     * @param bClustered <code>true</code> if this is a clustered index, <code>false</code> if not
     * @param bUnique <code>true</code> if this is a unique index, <code>false</code> if not
     * @return the DDL statement
     * @see norrabex.oe.TableDDL#getCreateIndexSql(int, boolean, boolean)
     */
    @Override
    public String getCreateIndexSql(int nIndexNumber, boolean bClustered, boolean bUnique) 
    {
        String sUnique = bUnique ? "unique " : "";
        StringBuffer sb = new StringBuffer();

        sb.append("create type 2 " + sUnique + "index " + 
                  DbmsEntityName.getQuotedName(getIndexName(nIndexNumber), m_dbmsType, m_dbmsVersion) + 
                  " on " + m_dbmsEntityName.getQuotedFullName() + " (");        

        List<String> listIndexCols = null;
        
        // Index number 2 takes the second column list; every other number takes the first.
        if (nIndexNumber == 2)
        {
            listIndexCols = m_listIndex2Columns;
        }
        else
        {
            listIndexCols = m_listIndexColumns;
        }
        
        int numIndexes = listIndexCols.size();
        
        // Columns are comma separated in list order; an empty list yields "()".
        for (int idx = 0; idx < numIndexes; idx++)
        {
            if (idx == 0)
            {
                sb.append(listIndexCols.get(idx));
            }
            else
            {
                sb.append(", " + listIndexCols.get(idx));
            }
        }

        sb.append(")");
        
        if (bClustered)
        {
            sb.append(" cluster ");
        }
        
        // The index uses the index bufferpool and stogroup but the same primary and secondary
        // quantities as the tablespace.
        sb.append(" subpages 16 bufferpool " + m_metabaseInfo.getIndexBufferpool());
        sb.append(" close no using stogroup " + m_metabaseInfo.getIndexStoGroup());
        sb.append(" priqty " + m_shadTable.getPrimaryQty()+ " secqty " + m_shadTable.getSecondaryQty());
        sb.append(" pctfree 40");

        return sb.toString();
    }

	/**
     * Get the drop tablespace DDL statement.
     * 
     * @return the DDL statement
     */
    public String getDropTablespaceSql() 
    {
    	String sDropSql = "";
    	
    	// In exact case only the tablespace name is double quoted, keeping its case; the database
    	// name is never quoted.
    	if ( useExactCase() )
    	{
    		sDropSql = "drop tablespace " + m_metabaseInfo.getDynamicDatabase() + 
    	      m_sTableSeperator + "\"" + m_shadTable.getTableSpace() + "\"";
    	} else {
    		sDropSql = "drop tablespace " + m_metabaseInfo.getDynamicDatabase() + 
    		      m_sTableSeperator + m_shadTable.getTableSpace();
    	}
        return sDropSql;        
    }
    
    /**
     * Get the create tablespace DDL statement.
     * 
     * @return the DDL statement
     */
    public String getCreateTablespaceSql()
    {
        StringBuffer sCreateSql = new StringBuffer();
        
        if ( useExactCase() )
        {
        	sCreateSql.append("create tablespace \"" + m_shadTable.getTableSpace() + "\"");
        } else {
        	 sCreateSql.append("create tablespace " + m_shadTable.getTableSpace());
        }
       
        sCreateSql.append(" in " + m_metabaseInfo.getDynamicDatabase());        
        sCreateSql.append(" bufferpool " + m_metabaseInfo.getDynamicBufferpool());
        sCreateSql.append(" close no using stogroup " + m_metabaseInfo.getDynamicStoGroup());
        sCreateSql.append(" priqty " + m_shadTable.getPrimaryQty()+ " secqty " + m_shadTable.getSecondaryQty());
        sCreateSql.append(" pctfree 40");
        sCreateSql.append(" locksize row");
        
        return sCreateSql.toString();
    }
    /*
     * Update the SYS tables to reflect sizing.
     */
    public String getSysTablespaceUpdateSql()
    {
    	String sSysTblSpc = "update sysibm.systablespace set nactive=2500 where dbname = ";
    	sSysTblSpc += "'"+m_metabaseInfo.getDynamicDatabase() +"' and name = ";
    	// Catalog values are string literals, so the name goes in single quotes and never in the
    	// double quotes the DDL uses for exact case.
    	sSysTblSpc += "'"+m_shadTable.getTableSpace() +"'";
    	return sSysTblSpc;
    }
    /*
     * Update the SYS tables to reflect sizing.
     */
    public String getSysTableUpdateSql()
    {
    	// Assumes 100000 rows over the 2500 pages also set in systablespace, about 40 rows per
    	// page; the row is matched by table name and schema.
    	String sSysTable = "update sysibm.systables set card=100000, npages=2500 where name='"+m_dbmsEntityName.getName()+"'";
    	sSysTable += " and creator = '" + m_dbmsEntityName.getSchema() +"'";
    	return sSysTable;
    }
    /*
     * Update the SYS index statistics to reflect sizing.
     */
    public String getSysIndexUpdateSql()
    {
    	// The index row is found by the shadow table's index name and the table's schema.
    	String sSysIndex = "update sysibm.sysindexes set clusterratio=100, fullkeycard=9999, firstkeycard=9999 ";
    	sSysIndex += ",nleaf=999, nlevels=4 where name = '" + m_shadTable.getIndex() + "' ";
    	sSysIndex += " and creator = '" + m_dbmsEntityName.getSchema() +"'";
    	return sSysIndex;
    	
    }

}
