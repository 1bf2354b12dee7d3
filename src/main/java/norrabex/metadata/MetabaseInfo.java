/*
 * Holds the catalog, schema, DBMS type and version that describe a Metabase. It also holds two
 * owner strings that a DbmsEntityName, built without a table name, derives from them once at
 * construction. getDbmsEntityName combines the same catalog, schema, type and version with a given
 * table name. writeExternal and readExternal exchange six values in one fixed order: the type and
 * version are stored as strings, and their objects are rebuilt on read.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/*
 * This class holds the information we have on Metabase 
 */

public class MetabaseInfo implements Externalizable 
{
	private String m_sSchema;
	private String m_sCatalog;
	private String m_sOwner;
	/**
	 * The quoted owner form, as returned by getQuotedFullOwner. Like m_sOwner, it is computed once
	 * in the constructor and then carried through serialization rather than recomputed.
	 */
	private String m_sQuotedOwner;
	private DbmsType m_dbmsType;
	private DbmsVersion m_dbmsVersion;
	
	static final long serialVersionUID = -3201387002153873355L;
	
	/**
     * Default constructor for Externalizable.
     */
    public MetabaseInfo() 
    {
    }
    
    /**
     * Constructor for MetabaseInfo, the parameters are expected to have only one
     * single segment string, like a user-definied word or a quoted word
     * 
     * @param sCatalog single segment string
     * @param sSchema single segment string
     * @param dbmsType DataBaseType object
     * @param dbmsVersion DbmVersion object
     */
    public MetabaseInfo ( String sCatalog, String sSchema, 
    					  DbmsType dbmsType, DbmsVersion dbmsVersion) 
    {
    	m_sSchema = sSchema;
    	m_sCatalog = sCatalog;
    	// This is to composite the catalog and schema
    	DbmsEntityName dbmsEntityName = new DbmsEntityName(sCatalog, sSchema, 
    														null, dbmsType, null );
    	
    	// Both owner strings are derived with no table name and no version. They stay fixed for
    	// the object's life, since nothing here changes the catalog or schema afterwards.
    	m_sOwner = dbmsEntityName.getFullOwner();
    	m_sQuotedOwner = dbmsEntityName.getQuotedFullOwner();
    	
    	m_dbmsType = dbmsType;
    	m_dbmsVersion = dbmsVersion;
    }
    
    /**
     * Returns the DbmsType for this Metabase.
     * 
     * @return DbmsType
     */
    public DbmsType getDbmsType()
    {
    	return m_dbmsType;
    }

    /**
     * Returns the DbmsVersion for this Metabase.
     * 
     * @return DbmsVersion
     */
    public DbmsVersion getDbmsVersion()
    {
    	return m_dbmsVersion;
    }
    
    
    /**
     * Returns the schema for this Metabase.
     * 
     * @return String schema
     */
    public String getSchema()
    {
    	return m_sSchema;
    }

    /**
     * Returns the catalog for this Metabase.
     * 
     * @return String catalog
     */
    public String getCatalog()
    {
    	return m_sCatalog;
    }
    
    /**
     * Returns the owner for this Metabase. It's in the format of 
     * a fully qualified name. "catalog".".".schema, or "catalog".".", or schema.
     * 
     * @return String owner
     */
    public String getOwner()
    {
    	return m_sOwner;
    }
    
    /**
     * Returns the quoted owner for this Metabase. It's in the format of 
     * a fully qualified name: "catalog".".".schema, or "catalog".".", or schema.
     * but {catalog, schema} has square bracket when catalog has space or
     * schema has space or "." in the string
     * 
     * @return String quoted owner
     */
    public String getQuotedOwner()
    {
    	return m_sQuotedOwner;
    }
    
    /**
     * Construct a <code>DbmsEntityName</code> from the Metabase information
     * and the given table name and return it.
     * 
     * @param sTableName dbms table name
     * 
     * @return this table's DbmsEntityName
     */
    public DbmsEntityName getDbmsEntityName ( String sTableName )
    {
    	// Unlike the owner computation in the constructor, this passes the stored version. A new
    	// DbmsEntityName is built on every call.
    	return new DbmsEntityName(m_sCatalog, m_sSchema,
    			sTableName, m_dbmsType, m_dbmsVersion);
    }
    
    /**
     * Writes the fields of this class to an ObjectOutput stream.
     * 
     * @param writeOut the ObjectOutput stream to write the object to
     * 
     * @throws IOException
     */
    public void writeExternal ( ObjectOutput writeOut) throws IOException
    {
        // For e-serialization
        writeOut.writeObject(m_sSchema);
        writeOut.writeObject(m_sCatalog);
        writeOut.writeObject(m_sOwner);
        writeOut.writeObject(m_sQuotedOwner);
        // The type and version go out as strings, so both must be non-null here or these calls
        // throw. readExternal turns them back into objects at the same positions.
        writeOut.writeObject(m_dbmsType.getDbmsTypeStr());
        writeOut.writeObject(m_dbmsVersion.toString());
        
    }
    /**
     * Reads the fields of this class from an ObjectInput stream.
     * 
     * @param readIn the ObjectInput stream to read the object from
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal ( ObjectInput readIn) throws IOException, ClassNotFoundException
    {
        // Reads the six values in exactly the order writeExternal wrote them; reordering either
        // side would shift every later field.
        m_sSchema = (String)readIn.readObject();
        m_sCatalog = (String)readIn.readObject();
        m_sOwner = (String)readIn.readObject();
        m_sQuotedOwner = (String) readIn.readObject();
        
        String sType = (String)readIn.readObject();
        // The type object is looked up from its string rather than read as an object. The version
        // is rebuilt through its String constructor from the toString form that was written.
        m_dbmsType = DbmsType.getDbmsTypeObject(sType);
        String sVersion = (String) readIn.readObject();
        m_dbmsVersion = new DbmsVersion( sVersion);
    }
    
    public String toString()
    {
    	// Each part is appended only when non-null. An object made by the no-argument constructor,
    	// not yet read, yields just the heading.
    	StringBuffer sbDisplay = new StringBuffer(512);
    	sbDisplay.append("Metabase Information: ");
    	if (m_sSchema != null)
    	{
    		sbDisplay.append("Schema: " + m_sSchema + "; ");
    	}
    	
    	if ( m_sCatalog != null)
    	{
    		sbDisplay.append("Catalog: " + m_sCatalog + "; ");
    	}
    	
    	if ( m_sOwner != null)
    	{
    		sbDisplay.append("Owner: " + m_sOwner + "; ");
    	}
    	
    	if ( m_sQuotedOwner != null)
    	{
    		sbDisplay.append("Quoted Owner: " + m_sQuotedOwner +"; ");
    	}
    	
    	if ( m_dbmsType != null)
    	{
    		sbDisplay.append("Database type: " +
    				m_dbmsType.getDbmsTypeStr() + "; ");
    	}
    	
    	if ( m_dbmsVersion != null)
    	{
    		sbDisplay.append("Database version: " +
    				m_dbmsVersion.toString() + "; ");
    	}
    	
    	return sbDisplay.toString();
    }
}
