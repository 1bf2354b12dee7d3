package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * @brief This class encapsulates the extra metadata information stored for a DB2 metabase
 * 
 */
public class DB2MetabaseInfo extends MetabaseInfo implements Externalizable {
  
  // CREATE TABLE Dynamic Database Name
  private String m_sDynamicDatabase; 

  // CREATE TABLE Dynamic Storage Group
  private String m_sDynamicStoGroup; 

  // CREATE TABLE Dynamic Bufferpool Name
  private String m_sDynamicBufferpool; 

  // CREATE TABLE Start Index Storage Group
  private String m_sIndexStoGroup; 

  // CREATE TABLE Dynamic Index Bufferpool Name
  private String m_sIndexBufferpool; 

  static final long serialVersionUID = -2037080988855697219L;
  
  // Default Tablespace Name
  private String m_sTablespace; 

  /**
   * Externalizable needs this public no-arg constructor. All fields here stay null until
   * readExternal fills them.
   */
  public DB2MetabaseInfo() {
	super();
  }
  
  /**
   * This is the constructor that should be used.
   * The super() constructor is called first followed by the
   * initialization of the fields that are only understood by
   * db2 metabase handling.
   * 
   * @param sCatalog      The Catalog for this metabase
   * @param sSchema       The Schema for this metabase
   * @param dbmsType      The DBMSType for this DB2 metabase
   * @param dbmsVersion   The DBMS version for this metabase
   */
  public DB2MetabaseInfo(String sCatalog, String sSchema, DbmsType dbmsType, DbmsVersion dbmsVersion) {
	//Call super
	super(sCatalog, sSchema, dbmsType, dbmsVersion);
	
    // The dynamic properties for this metabase
	m_sDynamicDatabase = null; 
	// The dynamic and index settings start null, and toString omits the null ones.
	m_sDynamicStoGroup = null; 
	m_sDynamicBufferpool = null; 
	m_sIndexStoGroup = null; 
	m_sIndexBufferpool = null; 
	
	// Set tablespace to an empty string instead of null
	m_sTablespace = "";

  }
  
  /**
   * This method sets the m_sTablespace.
   * @param sTablespace
   */
  public void setTablespace( String sTablespace) {
	// Null is accepted, and toString then leaves the tablespace out. The default "" still prints.
	m_sTablespace = sTablespace;
  }
 
  /**
   * This method sets the m_sDynamicDatabase.
   * @param sDynamicDatabase
   */
  public void setDynamicDatabase( String sDynamicDatabase) {
	m_sDynamicDatabase = sDynamicDatabase;
  }
 
  /**
   * This method sets the m_sDynamicStoGroup.
   * @param sDynamicStoGroup
   */
  public void setDynamicStoGroup( String sDynamicStoGroup) {
    m_sDynamicStoGroup = sDynamicStoGroup;
  }

  /**
   * This method sets the m_sDynamicBufferpool.
   * @param sDynamicBufferpool
   */
  public void setDynamicBufferpool( String sDynamicBufferpool) {
	m_sDynamicBufferpool = sDynamicBufferpool;
  }

  /**
   * This method sets the m_sIndexStoGroup.
   * @param sIndexStoGroup
   */
  public void setIndexStoGroup(String sIndexStoGroup) {
	m_sIndexStoGroup = sIndexStoGroup;
  }

  /**
   * This method sets the m_sIndexBufferPool.
   * @param sIndexBufferpool
   */
  public void setIndexBufferpool(String sIndexBufferpool) {
	m_sIndexBufferpool = sIndexBufferpool;
  }
  
  /**
   * This method returns the m_sTablespace
   * @return m_sTablespace
   */  
  public String getTablespace() { 
	return m_sTablespace;
  }
  
  /**
   * This method returns the m_sDynamicDatabase
   * @return m_sDynamicDatabase
   */
  public String getDynamicDatabase() { 
    return m_sDynamicDatabase;
  }
  
  /**
   * This method returns the m_sDynamicStoGroup
   * @return m_sDynamicStoGroup
   */
  public String getDynamicStoGroup() { 
    return m_sDynamicStoGroup;
  }

  /**
   * This method returns the m_sDynamicBufferpool
   * @return m_sDynamicBufferpool
   */
  public String getDynamicBufferpool() {
    return m_sDynamicBufferpool;
  }

  /**
   * This method returns the m_sIndexStoGroup
   * @return m_sIndexStoGroup
   */
  public String getIndexStoGroup() {
    return m_sIndexStoGroup;
  }

  /**
   * This method returns the m_sIndexBufferpool
   * @return m_sIndexBufferpool
   */
  public String getIndexBufferpool() {
    return m_sIndexBufferpool;
  }

  @Override
  public void writeExternal(ObjectOutput writeOut) throws IOException {
	// Parent fields are written first, then these six strings in this order. readExternal must
	// read the same order, so any new field goes at the same place in both.
	super.writeExternal(writeOut);
	writeOut.writeObject(m_sDynamicDatabase);
	writeOut.writeObject(m_sDynamicStoGroup);
	writeOut.writeObject(m_sDynamicBufferpool);
	writeOut.writeObject(m_sIndexStoGroup);
	writeOut.writeObject(m_sIndexBufferpool);
	writeOut.writeObject(m_sTablespace);
  }

  @Override
  public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
	// The parent part comes first in the stream and must be consumed before these fields.
	super.readExternal(readIn);
	m_sDynamicDatabase = (String)readIn.readObject();
	m_sDynamicStoGroup = (String)readIn.readObject();
	m_sDynamicBufferpool = (String)readIn.readObject();
	m_sIndexStoGroup = (String)readIn.readObject();
	m_sIndexBufferpool = (String)readIn.readObject();
	m_sTablespace = (String)readIn.readObject();
  }
  
  @Override
  public String toString() {
    // Call super for this class metadata information
	String sSuperString = super.toString();
	
	StringBuffer sbDisplay = new StringBuffer(512);
	sbDisplay.append("DB2Metabase Information: ");
	sbDisplay.append(sSuperString);
    // Each present field is followed by "; ". With only the dynamic database "DB1" set after the
    // main constructor, the text after the parent part is "Dynamic Database: DB1; Table space: ;
    // ".
    if(m_sDynamicDatabase != null) { 
	  sbDisplay.append("Dynamic Database: " + m_sDynamicDatabase + "; ");
	}
	if(m_sDynamicStoGroup != null) { 
	  sbDisplay.append("Dynamic StoGroup: " + m_sDynamicStoGroup + "; ");
	}
	if(m_sDynamicBufferpool != null) { 
	  sbDisplay.append("Dynamic Buffer pool: " + m_sDynamicBufferpool + "; ");
	}
	if(m_sIndexStoGroup != null) { 
	  sbDisplay.append("Index StoGroup: " + m_sIndexStoGroup + "; ");
	}
	if(m_sIndexBufferpool != null) { 
	  sbDisplay.append("Index buffer pool: " + m_sIndexBufferpool + "; ");
	}
    if(m_sTablespace != null) {
	  sbDisplay.append("Table space: " + m_sTablespace + "; ");
	}
	return sbDisplay.toString();
  } 
}
