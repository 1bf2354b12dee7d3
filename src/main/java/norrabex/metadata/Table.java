package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import norrabex.oe.support.KafkaMDOHolder;
import norrabex.oe.support.KafkaPartitionScheme;

/**
 * Superclass for application specific database tables 
 *
 */

public abstract class Table implements Externalizable
{
	/**
	 * Bit flags. PT_FULL is its own bit, while the insert, update and delete bits combine; for
	 * example PT_INSUPDDEL = 2|4|8 = 14.
	 */
	public static final int		PT_NONE				= 0;
	public static final int		PT_FULL				= 1;
	public static final int		PT_INS				= 2;
	public static final int		PT_UPD				= 4;
	public static final int		PT_DEL				= 8;
	public static final int		PT_INSUPD			= (PT_INS | PT_UPD);
	public static final int		PT_INSDEL			= (PT_INS | PT_DEL);
	public static final int		PT_UPDDEL			= (PT_UPD | PT_DEL);
	public static final int		PT_INSUPDDEL		= (PT_INS | PT_UPD | PT_DEL);

	// Use DbmsEntityName to hold table ID, which can contain up to 3 parts
	// (depending on DBMS server):
	//		ownername.tablename
	//		catalogname.ownername.tablename
	//		tablename
	protected String			m_sCatalog			= null;
	protected String			m_sSchema			= null;
	protected String			m_sTable			= null;
	protected String			m_sFullTablename	= "";
	protected DbmsEntityName	m_objectName		= null;

	/**
	 * Topic name for Omni Stream
	 */
	protected String			m_sTopicName;
	
	/**
	 * Schema Registry subject name
	 */
	protected String            m_sSchemaRegistrySubjectName;


	/**
	 * Schema Registry key schema id
	 */
	protected int 				m_nSchemaRegistry_Key_schemaId ;
	/**
	 * Schema Registry key schema version id
	 */
	protected int 				m_nSchemaRegistry_Key_schema_versionId ;

	/**
	 * Schema Registry value schema id
	 */
	protected int 				m_nSchemaRegistry_Value_schemaId ;
	/**
	 * Schema Registry value schema version id
	 */
	protected int 				m_nSchemaRegistry_Value_schema_versionId ;
	/**
	 * Schema Registry union id
	  */
	protected int 				m_nSchemaRegistryUnion_id=2 ;

	/**
	 * m_nSchemaRegistryOptions
	 */
	protected long 	m_nSchemaRegistryOptions ;

	/**
	 * Schema Registry option flag for Avro logical decimals
	 */
	public final static long AVRO_LOGICAL_DECIMAL      = 1<<1; // LOGICAL_DECIMAL 
	
	/**
	 * Explicit partition assignment scheme for Omni Stream
	 */
	protected KafkaPartitionScheme m_partitionScheme;
	
	/**
	 * Flag indicating whether table name or transaction topic name is prefixed to key variables/fields
	 * for Omni Stream
	 */
	protected boolean           m_bPrefixTableName;


	protected int m_nMaxLobSize;
	protected String						m_sTableDef;
	protected TableDefinition m_tableDef;
	protected String[]						m_sKeyCols			= null;
	protected Column[]						m_aKeyCols			= null;
	protected int							m_nNumKeys			= 0;
	/**
	 * Set by localLink(). readExternal clears it so the definition is looked up again by name.
	 */
	private volatile boolean m_bLinked = false;
	protected MetaDataCollection			m_mdCollection;
	protected int							m_nTblServerID;
	private volatile boolean m_bPrepareForDbmsCalled;

	static final long serialVersionUID = 7169270404554346959L;
	/**
	 * Default constructor.
	 */
	public Table()
	{
	}

	// Constructor with an already resolved table definition
	public Table(String sCatalog, String sSchema, String sTable, TableDefinition tableDef, int nServerID)
	{
		m_sCatalog = sCatalog;
		m_sSchema = sSchema;
		m_sTable = sTable;
		m_tableDef = tableDef;
		m_nTblServerID = nServerID;
		// Marked linked because the definition is supplied. localLink() therefore never resolves
		// anything here: m_mdCollection stays null and m_aKeyCols is not filled.
		m_bLinked=true;
	}
	// Constructor with a table definition name, resolved on link
	public Table(String sCatalog, String sSchema, String sTable, String sTableDef, MetaDataCollection mdCollection, int nServerID)
	{
        m_sCatalog = sCatalog;
        m_sSchema = sSchema;
        m_sTable = sTable;
		m_sTableDef = sTableDef;
		m_tableDef=null;
		m_nTblServerID = nServerID;
        m_mdCollection = mdCollection;
	}

	/**
	 * Only the full name is known. prepareForDbms splits it into catalog, schema and table because
	 * m_sTable is null.
	 */
	public Table(String sFullyQualifiedTable, String sTableDef, MetaDataCollection mdCollection, int nServerID)
	{
		m_sCatalog = null;
        m_sSchema = null;
        m_sTable = null;
        m_sFullTablename = sFullyQualifiedTable;
        m_sTableDef = sTableDef;
	    m_tableDef = null;
		m_nTblServerID = nServerID;
        m_mdCollection = mdCollection;
	}

	public boolean areColumnsInThisTableUnicode()
	{
        localLink();
		return m_tableDef.areColumnsInThisTableDefUnicode();
	}


    public boolean hasLongColumn()
    {
        localLink();
        return m_tableDef.hasLongColumn();
    }


	/**
	 * Returns the Server ID of this table(the database that contains
	 * this table).
	 *
	 * @return Server ID of this table
	 */
	public int getServerID()
	{
		return m_nTblServerID;
	}

	/**
	 * Returns the table definition for this table
	 *
	 * @return TableDefinition
	 */
	public TableDefinition getTableDef()
	{
		return m_tableDef;
	}

	/**
	 * Return this object ID converted to its quoted format.
	 * 
	 * @return	Quoted format of ownername.tablename, catalog.ownername.tablename or tablename
	 */
	public String getQuotedFullName()
	{
		prepareForDbms();
		return m_objectName.getQuotedFullName();
	}

	/**
	 * Returns the fully qualified tablename(<catalog>.<owner>.<table> or <owner>.<table>)
	 * 
	 */
	public String getFullyQualifiedTablename()
	{
        prepareForDbms();
   		return m_sFullTablename;
	}

	/**
	 * Returns the table catalog.
	 *
	 * @return table catalog
	 */
	public String getTableCatalog()
	{
		prepareForDbms();
		return m_sCatalog;
	}

	/**
	 * Returns the owner of this table(schema in db2)
	 *
	 * @return table owner
	 */
	public String getTableSchema()
	{
        prepareForDbms();
		return m_sSchema;
	}

	/**
	 * Returns the name of this table(without db and table owner)
	 *
	 * @return table name
	 */
	public String getTableName()
	{
        prepareForDbms();
		return m_sTable;
	}

	/**
	 * Sets the TopicName for the Omni Stream.
	 */
	public void setTopicName (String sTopicName) {
		m_sTopicName = sTopicName;
	}

	/**
	 * Gets the topic name
	 */
	public String getTopicName () {
		return m_sTopicName;
	}

	/**
	 * Sets the Schema Registry Subject Name for the Omni Stream.
	 */
	public void setSchemaRegistrySubjectName (String sSubjectName) {
		m_sSchemaRegistrySubjectName = sSubjectName;
	}

	/**
	 * Gets the Schema Registry Subject Name
	 */
	public String getSchemaRegistrySubjectName () {
		return m_sSchemaRegistrySubjectName;
	}

	/**
	 * Sets the Schema Registry Key SchemaId  for the Omni Stream.
	 */
	public void setSchemaRegistryKeySchemaId (int iKeySchemaId) {
		m_nSchemaRegistry_Key_schemaId = iKeySchemaId;
	}

	/**
	 * Gets the Schema Registry Key SchemaId
	 */
	public int getSchemaRegistryKeySchemaId () {
		return m_nSchemaRegistry_Key_schemaId;
	}

	/**
	 * Sets the Schema Registry Key SchemaVersionId  for the Omni Stream.
	 */
	public void setSchemaRegistryKeySchemaVersionId (int iKeySchemaVersionId) {
		m_nSchemaRegistry_Key_schema_versionId = iKeySchemaVersionId;
	}

	/**
	 * Gets the Schema Registry Key SchemaVersionId
	 */
	public int getSchemaRegistryKeySchemaVersionId () {
		return m_nSchemaRegistry_Key_schema_versionId;
	}


	/**
	 * Sets the Schema Registry Value SchemaId  for the Omni Stream.
	 */
	public void setSchemaRegistryValueSchemaId (int iValueSchemaId) {
		m_nSchemaRegistry_Value_schemaId = iValueSchemaId;
	}

	/**
	 * Gets the Schema Registry Value SchemaId
	 */
	public int getSchemaRegistryValueSchemaId () {
		return m_nSchemaRegistry_Value_schemaId;
	}

	/**
	 * Sets the Schema Registry Value SchemaVersionId  for the Omni Stream.
	 */
	public void setSchemaRegistryValueSchemaVersionId (int iValueSchemaVersionId) {
		m_nSchemaRegistry_Value_schema_versionId = iValueSchemaVersionId;
	}

	/**
	 * Gets the Schema Registry Value SchemaVersionId
	 */
	public int getSchemaRegistryValueSchemaVersionId () {
		return m_nSchemaRegistry_Value_schema_versionId;
	}

	/**
	 * Sets the Schema Registry Union Id  for the Omni Stream.
	 */
	public void setSchemaRegistryUnionId (int iUnionId) {
		m_nSchemaRegistryUnion_id = iUnionId;
	}

	/**
	 * Gets the Schema Registry Union Id
	 */
	public int getSchemaRegistryUnionId () {
		return m_nSchemaRegistryUnion_id;
	}

	/**
	 * Returns the bits of the given options that are set in the
	 * schema registry options.
	 */
	public long isSchemaRegistryOptions (long options) {
		// The result is nonzero when any requested bit is set. For example, asking for 2
		// (AVRO_LOGICAL_DECIMAL) with stored options 3 returns 2.
		return m_nSchemaRegistryOptions & options ;
	}


	/**
	 * Sets the max LOB size for the Omni Stream.
	 */
	public void setMaxLobSize (int nMaxLobSize) {
		m_nMaxLobSize = nMaxLobSize;
	}

	/**
	 * Gets the max LOB size
	 */
	public int getMaxLobSize () {
		return m_nMaxLobSize;
	}
	
	/**
	 * Sets the explicit partition scheme for the Omni Stream.
	 */
	public void setPartitionScheme (String sPartitionScheme) {
		m_partitionScheme = KafkaMDOHolder.getPartitionScheme(sPartitionScheme);
	}
	
	/**
	 * Sets the explicit partition scheme for the Omni Stream.
	 */
	public void setPartitionScheme (KafkaPartitionScheme partitionScheme) {
		m_partitionScheme = partitionScheme;
	}
	
	/**
	 * Gets the explicit partition scheme.
	 */
	public KafkaPartitionScheme getPartitionScheme () {
		return m_partitionScheme;
	}


	
	/**
	 * Sets the PrefixTableName for the Omni Stream.
	 */
	public void setPrefixTableName (boolean bPrefixTableName) {
		m_bPrefixTableName = bPrefixTableName;
	}

	/**
	 * Gets the PrefixTableName flag.
	 */
	public boolean isPrefixTableName () {
		return m_bPrefixTableName;
	}



	 /**
     * Returns an array of short values representing the JDBC datatypes of all
     * the columns for this table.
    *
    * @return array of short values representing the JDBC datatypes of the columns
     *
     */
    public short [] getColumnJDBCTypes(){
    	localLink();
		return m_tableDef.getColumnJDBCTypes();
	}

    /**
     * Returns an array of short values representing the JDBC datatypes of all
     * the key columns for this table.
    *
    * @return array of short values representing the JDBC datatypes of the key columns
     *
     */
    public short[] getkeyColumnJDBCTypes()
	{
	    localLink();
   		// Sized and filled from m_aKeyCols; empty when no key columns were resolved.
   		short[] m_nJDBCKeyType = new short[m_aKeyCols == null ? 0 : m_aKeyCols.length];
   	 	for ( int nCount = 0; nCount < m_nJDBCKeyType.length; nCount++ )
   	 	{
	   		m_nJDBCKeyType[nCount] = m_aKeyCols[nCount].getJDBCType();
   	 	}
   	 	return m_nJDBCKeyType;
    }

	/**
   	 * Returns the specified column by name.
   	 *
   	 * @param sColumnName
   	 *            name of the column to return
   	 *
   	 * @return the named column, or null if no column with the specified name
   	 *         exists
   	 */
   	public Column getColumn(String sColumnName)
   	{
   	    localLink();
   		return m_tableDef.getColumn(sColumnName);
   	}

   	public Column getColumnIgnoreCase(String sColumnName)
   	{
	    localLink();
		return m_tableDef.getColumnIgnoreCase(sColumnName);
   	}

	public Column[] getKeyColumns()
	{
	    localLink();
	    return m_aKeyCols;
	}

	public boolean isPrimaryKey( Column inColumn )
   	{
        localLink();
        // Compares by reference. inColumn must be the Column object from this table's definition,
        // as getColumn returns it, not an equal copy.
        if (m_aKeyCols == null)
        {
            return false;
        }
        for (Column keyCol : m_aKeyCols)
   		{
   		    if (inColumn == keyCol)
   		    {
   		        return true;
   		    }
   		}
   		return false;
   	}

	/**
	 * Sets the names of the primary key columns of this table.
	 *
	 * @param pKeyCol  names of the key columns
	 */
	protected void setPrimaryKeyColumns( String[] pKeyCol )
	{
	    // Key Columns are resolved from these names only on the first localLink(). Calling this
	    // after linking changes the names and count but not m_aKeyCols. A null array throws
	    // NullPointerException.
	    m_sKeyCols = pKeyCol;
		m_nNumKeys = pKeyCol.length;
	}

	/**
	 * Returns a List of the columns in this table.
	 *
	 * @return List of Column objects for the columns
	 */
	public List<Column> getColumns()
	{
	    localLink();
   		return m_tableDef.getColumns();
	}

	// Returns the columns of this table as an array
	public Column[] getAllColumns()
	{
		localLink();
        	return m_tableDef.getColumns().toArray(new Column[0]);
	}

	/**
	 * Returns the number of columns in this table.
	 *
	 * @return number of columns
	 */
	public int getColumnCount()
	{
	    localLink();
   		return m_tableDef.getColumnCount();
	}

	/**
	 * Returns the number of columns that are part of the primary key in this
	 * table.
	 *
	 * @return number of key columns
	 */
	public int getColumnKeyCount()
	{
		return m_nNumKeys;
	}

    public DbmsEntityName getDbmsEntityName()
    {
        prepareForDbms();
        return m_objectName;
    }


	/**
	 * Writes this Table object to the specified output stream.
	 * 
	 * @param  writeOut
	 *            stream where the table information will be written to
	 * @exception  IOException
	 *                if an I/O error occurs
	 */
	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException
	{
		// Only the names, key names, key count and server ID are written; localLink rebuilds the
		// definition and key Columns after reading. This order must match readExternal.
		writeOut.writeObject(m_sCatalog);
		writeOut.writeObject(m_sSchema);
		writeOut.writeObject(m_sTable);
		writeOut.writeObject(m_sFullTablename);
		writeOut.writeObject(m_sTableDef);
		writeOut.writeObject(m_sKeyCols);
		writeOut.writeInt(m_nNumKeys);
		writeOut.writeInt(m_nTblServerID);
	}

	/**
	 * Fills in the table's data structures; reads information about this table
	 * from the specified object input stream.
	 * 
	 * @param  readIn
	 *            stream from which the table information will be read
	 * @exception  IOException
	 *                         if an I/O error occurs
	 * @exception  ClassNotFoundException
	 *                                    if an exception occurs while dynamic
	 *                                    loading of classes
	 */
	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
	{	
		m_mdCollection = MetaDataCollection.getInstance();
		
		m_sCatalog = (String) readIn.readObject();
		m_sSchema = (String) readIn.readObject();
		m_sTable = (String) readIn.readObject();
		m_sFullTablename = (String) readIn.readObject();
		m_sTableDef = (String) readIn.readObject();
		m_sKeyCols = (String[]) readIn.readObject();
		m_nNumKeys = readIn.readInt();
		m_nTblServerID = readIn.readInt();
		// Forces localLink to look up the definition and key columns again on first use.
		m_bLinked = false;
	}

	@Override
	public String toString()
	{
	    localLink();
		StringBuilder tempBuffer = new StringBuilder("Table");
		tempBuffer.append("\nName: ").append(getFullyQualifiedTablename()).append("\n");
		String table_def = m_tableDef.toString();
		table_def = table_def.replaceAll("\n", "\n  ");
		tempBuffer.append(table_def);

		return tempBuffer.toString();
	}

	/**
	 * Get underlying table definition based on the table definition name in
	 * this object.
	 * 
	 * 
	 */
	protected void link()
	{
		localLink();
	}

	// Kept separate so that link() can be overridden without this
	// class's own linking being skipped.
	private void localLink()
	{
		// Double-checked locking: m_bLinked is volatile and set only after m_tableDef and
		// m_aKeyCols are assigned, so a thread that sees true also sees them. If no definition is
		// found, m_aKeyCols stays null and the lookup is not repeated.
		if (!m_bLinked)
		{
			synchronized (this)
			{
				if (!m_bLinked)
				{
					m_tableDef = m_mdCollection.getTableDef(m_sTableDef);
					
					if (m_sKeyCols!=null && m_tableDef!=null)
					{
						m_aKeyCols = new Column[m_sKeyCols.length];
						for (int ni=0; ni<m_sKeyCols.length; ni++)
						{
							m_aKeyCols[ni] = m_tableDef.getColumn(m_sKeyCols[ni]);
						}
					}
					m_bLinked = true;
				}
			}
		}
	}


    /**
     * Resolves the catalog, schema and table name of this table
     * through DbmsEntityName for the table's server.
     */
    protected void prepareForDbms()
    {
        if(m_bPrepareForDbmsCalled)
        {
            return;
        }
        // The dbms type and version come from m_mdCollection, which is null for tables built with
        // a resolved definition. Both then stay null.
        localLink();
        synchronized(this)
        {
            if(m_bPrepareForDbmsCalled)
            {
                return;
            }
            OmniServer server = null ;
            DbmsType dbmsType = null;
            DbmsVersion dbmsVersion = null;

            if (m_mdCollection !=null)
            {
                server = m_mdCollection.getServer(m_nTblServerID);
            }
            if (server!=null)
            {
                dbmsType = server.getDbmsType();
                dbmsVersion = server.getDbmsVersion();
            }

            // This branch is taken for tables built from a fully qualified name, whose parts are
            // still null.
            if(m_sTable == null && m_sFullTablename != null)
            {
                // We don't have the separate name parts but we do have the full
                // name, so parse it to set the values in DbmsEntityName.
                m_objectName = DbmsEntityName.parseName(m_sFullTablename, dbmsType, dbmsVersion);
            }
            else
            {
                m_objectName = new DbmsEntityName(m_sCatalog,m_sSchema, m_sTable, dbmsType, dbmsVersion);
            }

            // All four name fields are rewritten from the entity name, so later reads see the
            // parts DbmsEntityName returns rather than the constructor arguments.
            m_sFullTablename = m_objectName.getFullName();
            // reset the other values from the entity name
            m_sCatalog = m_objectName.getCatalog();
            m_sSchema = m_objectName.getSchema();
            m_sTable = m_objectName.getName();

            // Set last so a thread passing the unsynchronized check sees every field above.
            m_bPrepareForDbmsCalled = true;
        }
    }
	
	  String constructTableString(char Delimiter)
	  { 
		// Assumes getColumnCount() equals the length of getAllColumns(); both come from the same
		// definition.
		int nColumns = getColumnCount();
		Column[] arrColumns = getAllColumns();
		StringBuffer sMetadata = new StringBuffer(64);
		
		// Layout is V2, identifier, catalog (empty when null), schema, table, then each column's
		// own text, separated by Delimiter. For example, with '|', no catalog, schema s and table
		// t, the prefix is V2|<identifier>||s|t|.
		sMetadata.append("V2");
		sMetadata.append(Delimiter);
		sMetadata.append(Identifier());
		sMetadata.append(Delimiter);
		if (getTableCatalog()!=null)
		{
			sMetadata.append(getTableCatalog());
		}
		sMetadata.append(Delimiter);
		sMetadata.append(getTableSchema());
		sMetadata.append(Delimiter);		
		
		sMetadata.append(getTableName());
		sMetadata.append(Delimiter);
		
		for(int ii = 0; ii < nColumns; ii++)
		{
			Column column = arrColumns[ii];
			column.constructColumnString(sMetadata,Delimiter);
		}
	
		return fixMetadataString(sMetadata,Delimiter);
	  }
	  
	  private String fixMetadataString(StringBuffer fixedMetadata, char Delimiter)
	  {
		  // The buffer always holds at least "V2", so totLen is never 0. Only one trailing
		  // delimiter is removed.
		  int totLen = fixedMetadata.length();
		  // Remove trailing delimiter if last character is a delimiter
		  if(fixedMetadata.charAt(totLen-1) == Delimiter)
		  {
			  fixedMetadata.deleteCharAt(totLen-1);
		  }
		  return fixedMetadata.toString();
	  }
	  
	  public boolean isTableName(String sTableName)
	  {
		 if(sTableName.equals(getTableName()))
		 {
			 return true;
		 }
		 if(sTableName.equals(getFullyQualifiedTablename()))
		 {
			 return true;
		 }
		 // The name fields were already set by prepareForDbms through getTableName() above.
		 if (m_sCatalog!=null)
		 {
			 String[] sCmpArr = {m_sCatalog, m_sSchema, m_sTable};
			 return checkTableName(sTableName, sCmpArr);
		 }
		 else
		 {
			 String[] sCmpArr = {m_sSchema, m_sTable};
			 return checkTableName(sTableName, sCmpArr);
		 }
	  }
	  
	public String Identifier()
	{
		// Base tables give an empty identifier. Subclasses may override this to fill the second
		// field of constructTableString.
		return "";
	}
	private boolean checkTableName(String sTableName, String[] sTableNameComponents)
	{
		for (int ni=0; ni<sTableNameComponents.length; ni++)
		{
			// Each component except the last must be a prefix followed by one separator character,
			// which is skipped without checking what it is. For example, {"db","dbo","t"} against
			// "db.dbo.t": "db." leaves "dbo.t", then "dbo." leaves "t", which equals "t".
			if (sTableName.startsWith(sTableNameComponents[ni]))
			{
				if (ni>=sTableNameComponents.length-1)
				{
					return sTableName.equals(sTableNameComponents[ni]);
				}
				
				// Skip the component and the separator after it.
				int nCmpNameLength=sTableNameComponents[ni].length()+1;
				// Otherwise nothing would be left for the next component.
				if (sTableName.length()<=nCmpNameLength)
				{
					return false;
				}
				
				sTableName = sTableName.substring(nCmpNameLength);
			}
			else
			{
				return false;
			}
		}
		// Reached only for an empty component array; isTableName always passes two or three
		// components.
		return true;
	}
}
