package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Encapsulates a ShadowTable object
 */

public class ShadowTable extends Table implements Externalizable
{
	// Name of the metabase owner
	private String m_sMetabaseOwner = null;
	String[]       m_sShadowKeyArray;

	/**
	 * This is separate from Table's private flag of the same name. This class's prepareForDbms
	 * replaces Table's and never sets that one.
	 */
	private volatile boolean m_bPrepareForDbmsCalled;

	static final long serialVersionUID	= -3551210808936338013L;

	/**
	 * Default contructor.
	 */
	public ShadowTable()
	{
	}

	/**
	 * Constructor, constructs a ShadowTable object with the passed shadow table name,
	 * table definition and keys.
	 * 
	 * 
	 * @param  sFullyQualifiedName
	 *            shadow table name
	 * @param  sTableDef
	 *            name of the ShadowTable's table definition
	 * @param sShadowKeyArray
	 *            array of shadow table key columns
	 * 
	 */
	public ShadowTable(String sFullyQualifiedName,
	                   String sTableDef,
	                   String[] sShadowKeyArray,
	                   MetaDataCollection mdCollection,
	                   int nServerID)
	{
		super(sFullyQualifiedName, sTableDef, mdCollection, nServerID);
		m_sShadowKeyArray = sShadowKeyArray;
	}

	/**
	 * Gets ShadowTable's key columns.
	 * 
	 * @return array of ShadowTable key columns
	 */
	public String[] getShadowTableKeys()
	{
		return m_sShadowKeyArray;
	}

	/**
	 * Set ShadowTable's metabase owner name
	 */
	public void setMetabaseOwner(String sMbOwner)
	{
		m_sMetabaseOwner = sMbOwner;
	}

	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException
	{
		super.writeExternal(writeOut);
		// Written after the Table data and before the owner. readExternal reads them in this same
		// order.
		writeOut.writeObject(m_sShadowKeyArray);
		writeOut.writeObject(m_sMetabaseOwner);
	}

	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
	{
		super.readExternal(readIn);
		m_sShadowKeyArray = (String[]) readIn.readObject();
		m_sMetabaseOwner = (String) readIn.readObject();
	}

	/**
	 * Constructs a string which describes the contents of this ShadowTable.
	 * 
	 * @return string describing the database table
	 */
	@Override
	public String toString()
	{
		String tableString = super.toString();
		StringBuffer tempBuffer = new StringBuffer("\nShadowTable");

		tempBuffer.append("\nMetabase owner: " + m_sMetabaseOwner);
		tempBuffer.append(tableString);

		tempBuffer.append("\nShadow Keys: ");
		for (int ni = 0; ni < m_sShadowKeyArray.length; ni++)
			tempBuffer.append(" " + m_sShadowKeyArray[ni]);

		return tempBuffer.toString();
	}
   
	/**
	 * Get metabase info.
	 * 
	 * 
	 */
	@Override
	protected void link()
	{
		// A set owner counts as already linked, so a deserialized table whose owner was stored
		// never asks the server again. This does not call super.link(). The table definition is
		// still resolved by the Table accessors that need it.
		if (m_sMetabaseOwner != null)
		{
			// Already initialized, return
			return;
		}

    	OmniServer omniServer = MetaDataCollection.getInstance().getServer(m_nTblServerID);
        MetabaseInfo metaInfo = omniServer.getMetabaseInfo();
        // metaInfo can be null
        if (metaInfo != null)
        {
            m_sMetabaseOwner = metaInfo.getOwner();
        }
	}

    /**
     * Populates the metabase owner and resolves the table name parts
     * through the server's metabase info.
     */
    @Override
    protected void prepareForDbms()
    {
        if(m_bPrepareForDbmsCalled)
        {
            return;
        }
        // Double-checked locking: the volatile flag is set last, so a thread that sees it true
        // also sees the resolved name parts.
        synchronized(this)
        {
            if(m_bPrepareForDbmsCalled)
            {
                return;
            }
            // The owner is filled first. Unlike Table.prepareForDbms, the name is resolved by the
            // server's metabase info from the full name alone.
            link();
            OmniServer server = MetaDataCollection.getInstance().getServer(m_nTblServerID);

            MetabaseInfo metaInfo = server.getMetabaseInfo();
            if (metaInfo == null)
            {
                // No metabase info on this server; resolve the name as a plain table does.
                super.prepareForDbms();
            }
            else
            {
                m_objectName = metaInfo.getDbmsEntityName(m_sFullTablename);
                m_sFullTablename = m_objectName.getFullName();
                m_sCatalog = m_objectName.getCatalog();
                m_sSchema = m_objectName.getSchema();
                m_sTable = m_objectName.getName();
            }
            m_bPrepareForDbmsCalled = true;
        }
    }
}
