package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Iterator;

import norrabex.msg.OmniLogger;

/**
 * Per-database capture state: the database name, its LSN time mapping and the list of CDC mirror
 * tables.
 */
public final class DatabaseInfo {

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(DatabaseInfo.class);

	String m_sName; // database name
	LsnTimeMapping m_lsnTimeMapping = null; // LSN Time Mapping
	ArrayList <CdcMirror>	m_arrlCdcMirror = new ArrayList <CdcMirror>(10); // List of CDC mirror tables

	// Returns instance of local class (Template)
	public static DatabaseInfo createTemplate()
	{
		// A template has a null name and mapping and an empty mirror list.
		return new DatabaseInfo();
	} // end createTemplate
	
	
	private DatabaseInfo() {}
			
	// Plain Constructor
	DatabaseInfo(String sName, LsnTimeMapping lsnTimeMapping) {
		this.m_sName = sName;
		this.m_lsnTimeMapping = lsnTimeMapping;
	} // end DatabaseInfo 
	
	/*************************************************************
	 * Method: addMirrorTable
	 * 
	 * Adds a new change mirror table to the Database Info object
	 *
	 * @param cdcMirror
	 *************************************************************/
	public void addMirrorTable(CdcMirror cdcMirror)
	{
		m_arrlCdcMirror.add(cdcMirror);
	} // end addMirrorTable
	
	/*************************************************************
	 * Method: removeMirrorTable
	 * 
	 * @param sTableName
	 * @return returns change table list size for database
	 *************************************************************/
	public int removeMirrorTable(String sTableName)
	{
		Iterator<CdcMirror> iter = m_arrlCdcMirror.iterator();
		while (iter.hasNext())
		{
			// sTableName must not be null, since equals is called on it.
			CdcMirror curMirror = iter.next();
			// Do Equals comparison with mirror table name
			if (sTableName.equals(curMirror.getFullyQualifiedTableName())) 
			{
				// Delete from list
				iter.remove();
				// Only the first matching entry is removed; duplicates added through
				// addMirrorTable stay in the list.
				break;
			}	
		}
		// Returns the remaining count, so 0 tells the caller that the database has no capture
		// tables left.
		return m_arrlCdcMirror.size();
	} // end removeMirrorTable
	
	/*************************************************************
	 * Method: getLsnTimeMapping
	 * 
	 * Returns the LSN time mapping object for the database
	 *************************************************************/
	public LsnTimeMapping getLsnTimeMapping()
	{
		return m_lsnTimeMapping;
	}

	/*************************************************************
	 * Method: getDatabaseName
	 * 
	 * Returns the database name
	 *************************************************************/
	public String getDatabaseName()
	{
		return m_sName;
	}

	/*************************************************************
	 * Method: getCaptureTables
	 * 
	 * Returns an ArrayList of database change capture tables
	 *************************************************************/
	public ArrayList <CdcMirror> getCaptureTables()
	{
		// Returns the internal list itself, so changes made by callers alter this object's mirror
		// tables.
		return m_arrlCdcMirror;
	}
	
}
