/*
 * Abstract base for a compiled expression: it holds the source text, the generated method's name
 * and class, the data type and flags, and the source server and table. Server and table can be
 * given as objects or as ids. link() resolves ids lazily from a MetaDataCollection, once, under
 * double-checked locking, and the accessors that need them call it first. loadMethod then looks up
 * the generated method by reflection, but only after setGenerated(true). Externalization writes
 * the state in a fixed order that readExternal reads back, with server and table turned into ids
 * and back into objects. Subclasses supply the type, id and comment.
 */
package norrabex.expr;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.util.ArrayList;

import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.metadata.Column;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public abstract class Expression implements Externalizable
{

  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

  private final static OmniLogger LOG = OmniLogger.getOmniLogger(Expression.class);

  private String m_sExprString;
  private String m_sRuntimeClass;
  /**
   * Set by loadMethod, or by readExternal when a runtime class name was stored.
   */
  protected Class< ? > m_pClass;
  protected String m_sMethodName;
  /**
   * Resolved by loadMethod to the public method with parameters (DataRow, int); after
   * deserialization it is null until loadMethod runs again.
   */
  protected Method m_pMethod;
  private int m_eDataType;
  private boolean m_bIsProc = false;
  private boolean m_bIsNamedProc = false;
  private boolean m_bGenerated = false;
  /**
   * Table id read only by link, and only when m_pDefaultTable is still null.
   */
  private int m_nSrcTable;
  private UserTable m_pDefaultTable = null;
  private int m_nNumParms = 0;
 
  // This key is used to find expressions in the metadata.
  private String m_sKey;
  // Whether the expression references columns of joined tables.
  private boolean m_bInvolvesJoinColumns = false;
  //List of column for which null is to be appended for failed JoinedTable expression.
  private ASTName[] m_arrNullColumns=null;
  
  // Ordinals of the source table columns referenced in the expression.
  private int[] m_arrSourceTableReferencedColumns=null;

	/**
	 * Given directly by setSrcServer(OmniServer), or resolved by link from m_nSrcServerID.
	 */
	private OmniServer m_srcServer;
	
	/**
	 * Server id read only by link, and only when m_srcServer is still null.
	 */
	private int m_nSrcServerID;
	
	/**
	 * volatile so the unsynchronized first check in link sees a true written by another thread
	 * that finished the synchronized block.
	 */
	private volatile boolean m_bLinked = false;
  protected MetaDataCollection m_mdCollection;
  /**
   * False only after the one-argument constructor, and in that case link never resolves anything.
   */
  protected boolean m_bNeedsMetaDataCollection = true;
 
  /**
   * Test-mode flag.
   */
  private boolean m_bTestHarness = false;

  static final long serialVersionUID = -577561643694343065L;
  
  /**
   * Externalizable needs a public no-argument constructor; readExternal fills in every field it
   * restores.
   */
  public Expression()
  {
  }
  
  /**
   * No metadata collection is kept, so server and table stay whatever the setters assign.
   */
  protected Expression(String sExprString)
  {
    this.m_sExprString = sExprString;
    this.m_sMethodName = null;
    this.m_pClass = null;
    this.m_pMethod = null;
    this.m_bNeedsMetaDataCollection = false;
  }

  // Server and table references are resolved lazily from the meta-data collection by link().
  protected Expression(String sExprString, MetaDataCollection mdCollection)
  {
    this.m_sExprString = sExprString;
    this.m_sMethodName = null;
    this.m_pClass = null;
    this.m_pMethod = null;
    this.m_mdCollection = mdCollection;
  }

  /**
   * Runs link first, then requires the generated flag. The method must be public, because
   * getMethod only sees public members. Each failure becomes a message that is logged and rethrown
   * as ExprCodeGenException.
   */
  protected void loadMethod(Class<?> exprClass) throws ExprCodeGenException
  {
	  link();
	  boolean ret = false;
    String sError = null;

    this.m_pClass = exprClass;
    // Placeholder name used only in error messages when no method name was set.
    String sName = (m_sMethodName == null) ? "<not named>" : m_sMethodName;
    if(!this.m_bGenerated)
    {
      throw new ExprCodeGenException("Expressions method (" + sName + ") was not generated.");
    }
    try
    {
      Class<?> [] parms = new Class[2];
      // A ClassNotFoundException here is reported under m_sRuntimeClass, although the class looked
      // up is DataRow.
      parms[0] = Class.forName("norrabex.data.DataRow");
      parms[1] = Integer.TYPE;
      this.m_pMethod = exprClass.getMethod(m_sMethodName, parms);
      ret = true;
    }
    catch(ClassNotFoundException except)
    {
      Object [] argMsg = { m_sRuntimeClass, except.toString() };
      sError = omniMessages.expressionClassNotFoundAtLoading(argMsg);
    }
    catch(NoSuchMethodException except)
	{
      Object [] argMsg = { sName, m_sRuntimeClass, except.toString() };
      sError = omniMessages.expressionMethodNotFound(argMsg);
    }
    catch(SecurityException except)
    {
      Object [] argMsg = { sName, m_sRuntimeClass, except.toString() };
      sError = omniMessages.expressionMethodSecurity(argMsg);
    }
    catch(Exception e)
    {
      sError = e.toString();
      e.printStackTrace();
    }
    finally
    {
      // On success ret is true, so the finally block does not throw.
      if(!ret && sError != null)
      {

        LOG.logError(sError);
        throw new ExprCodeGenException(sError);
      }
    }
  }

  public void setKey(String sExprKey)
  {
    m_sKey = sExprKey;
  }

  public String getKey()
  {
    return m_sKey;
  }

  public void setInvolvesJoinColumns(boolean bInvolvesJoinColumns)
  {
    this.m_bInvolvesJoinColumns =  bInvolvesJoinColumns;
  }

  public boolean doesInvolvesJoinColumns()
  {
     return this.m_bInvolvesJoinColumns;
   }

 public void setSrcServer(OmniServer srcServer)
 {
    this.m_srcServer=srcServer;
  }

 /**
  * Like setSrcTable(int), this id only matters if link has not run yet, because link runs once and
  * fills only null fields.
  */
 public void setSrcServer(int nServerID) {
    this.m_nSrcServerID = nServerID;
  }

  public OmniServer getSrcServer()
  {
  	// Linking first turns an id given through setSrcServer(int) into a server object.
  	link();
    return m_srcServer;
  }

  public boolean isSource(OmniHost host)
  {
  	link();
    // Needs a source server after link, and compares host ids with equals rather than by
    // reference.
    return m_srcServer.getParentHost().getId().equals(host.getId());
  }

  public void setMethodName(String name)
  {
    m_sMethodName = name;
  }

  public String getMethodName()
  {
    return m_sMethodName;
  }

  public String getExprString()
  {
    return m_sExprString;
  }

  public int getDataType()
  {
    return m_eDataType;
  }

  public void setDataType(int t)
  {
    m_eDataType = t;
  }
  
  /**
   * Returns the test-mode flag.
   */
  public boolean isTestHarness() {
  	return m_bTestHarness;
  }
  
  /**
   * Sets the test-mode flag.
   */
  public void setTestHarness(boolean test) {
  	this.m_bTestHarness = test;
  }

  public abstract int getExprType();

  public abstract String getExprTypeString();

  public abstract String getExprId();

  public abstract String getExpressionComment();

  /**
   * Set the runtime class name by full-qualified name.
   */
  public void setRuntimeClass(String s) {
    m_sRuntimeClass = s;
  }

  public boolean isProc()
  {
    return m_bIsProc;
  }

  public void setIfProc()
  {
    this.m_bIsProc = true;
  }
  
  public boolean isNamedProc()
  {
    return m_bIsNamedProc;
  }

  public void setIfNamedProc()
  {
    this.m_bIsNamedProc = true;
  }

  public void setGenerated(boolean b)
  {
    m_bGenerated = b;
  }

  public void setSrcTable(UserTable t)
  {
    m_pDefaultTable = t;
  }

  public void setSrcTable(int nSrcTbl) {
    m_nSrcTable = nSrcTbl;
  }
  
  public UserTable getSrcTable()
  {
  	link();
    return m_pDefaultTable;
  }
  
  public void setNullColumns(ASTName[] list) 
  {
  	m_arrNullColumns = list;
  }
  
public ASTName[] getNullColumns() {

	return m_arrNullColumns;
}

 /**
  * This method is used to determine which columns of the source table are referenced in the expression. 
  * It populates the index array m_arrSourceTableReferencedColumns.
  * 
  * @param col_names column names which are referenced in the expression
  */
  public void setSourceTableReferencedColumns(String[] col_names)
  {
  	// A null array leaves any earlier ordinals in place.
  	if(col_names==null)
    	return;
  	
  	ArrayList<Integer> ref_cols = new ArrayList<Integer>();
  	
  	for(String col_name : col_names)
  	{
	  	int[] join_index =new int[1];
    	// getQualifiedColumn reads m_pDefaultTable directly without calling link, so the table
    	// must already be set. It also fills join_index[0], and -1 marks a column of the source
    	// table.
    	Column column = m_pDefaultTable.getQualifiedColumn(col_name, join_index);

		//we want to add only those columns belonging to a source table to the list, we ignore columns from a join table
		if(join_index[0]==-1)
		{
	    	int ordinal=column.getColumnOrdinal();
	    	
	    	ref_cols.add(Integer.valueOf(ordinal));
		}
	}
  	
  	// now update the public array from the contents of the array list
  	m_arrSourceTableReferencedColumns = new int[ref_cols.size()];
  	
  	for(int i=0;i<ref_cols.size();i++)
  		m_arrSourceTableReferencedColumns[i]=ref_cols.get(i);
  }
  
  public int[] getSourceTableReferencedColumns()
  {
  	return m_arrSourceTableReferencedColumns;
  }
  
  public boolean isUndefined()
  {
    // An expression with no method name, or an empty one, counts as undefined.
    return (m_sMethodName == null) || (m_sMethodName.isEmpty());

  }

  public void setNumParms(int num)
  {
    m_nNumParms = num;
  }

  public int getNumParms()
  {
    return m_nNumParms;
  }

  public void dumpExpression()
  {
    LOG.debug("Expression string=[" + getExprString() + "]");
  }

  public String toString()
  {
    String nl = "\n";
    return "Dump of EXPRESSION - text[" + m_sExprString + "] hashID=" +
      this.hashCode() + nl
      + "  method=" + m_sMethodName + " class=" + m_sRuntimeClass +
      " etype=" + m_eDataType + " dtype=" +
      getExprType();
  }

  /**
   * This method prints information about the current expression data row.
   * */
  protected void printDataRowInfo(DataRow dataRow, int nColumnSet)
  {
    // prints all the columns referenced in this expression, just their data types and data
    printExpressionColumns(dataRow, nColumnSet);

    // Any value set other than old or new keeps the label "unknown".
    String image = "unknown";
    if (nColumnSet == DataRow.COL_VALUE_OLD)
    {
      image = omniMessages.expressionOldValues();
    }
    if (nColumnSet == DataRow.COL_VALUE_NEW)
    {
      image = omniMessages.expressionNewValues();
    }
    Object[] argMsg = {image};
    LOG.logInfo(omniMessages.expressionPrintDataRow(argMsg));
    LOG.logInfo(dataRow.toString());
  }

  /**
   * Prints all the columns that are referenced in this expression
   */
  private void printExpressionColumns(DataRow dataRow, int nColumnSet)
  {

    Object[] argMsg1 = {m_sMethodName, m_sExprString};
    LOG.logInfo(omniMessages.expressionBeingProcessed(argMsg1));

    if (this.m_pDefaultTable == null)
    {
      LOG.logDebug("The expression has no associated source table!");
      return;
    }

    if (m_arrSourceTableReferencedColumns == null)
    {
      LOG.logWarning(omniMessages.expressionHasNoColumn());
      return;
    }
    LOG.logInfo(omniMessages.expressionHasColumns());
    // Each entry is a column ordinal, used both to look up the table column and to read the row
    // value.
    for (int colName : m_arrSourceTableReferencedColumns)
    {
      Column column = this.m_pDefaultTable.getColumn(colName);
      StringColumnValue colValue = (StringColumnValue) dataRow.getColumnValue(colName, nColumnSet);
      // A column with no value in this set is printed as <SKIPPED>.
      String dataValue = (colValue == null) ? "<SKIPPED>" : colValue.getColumnValueString();

      Object[] argMsg2 = {column.getColumnName(), colName, dataValue};
      LOG.logInfo(omniMessages.expressionColumnValue(argMsg2));
    }
  }
  
	public void writeExternal(ObjectOutput writeOut) throws IOException
  {
     // Linking first means the server and table ids written are the resolved ones.
     link();
    
    writeOut.writeObject(m_sExprString); 
    writeOut.writeObject(m_sRuntimeClass);
    writeOut.writeObject(m_sMethodName);
    // java.lang.reflect.Method is not Serializable, so a null goes in its slot and readExternal
    // reads back null.
    writeOut.writeObject(null);
    writeOut.writeInt(m_eDataType);
    writeOut.writeBoolean(m_bIsProc);
    writeOut.writeBoolean(m_bIsNamedProc);
    writeOut.writeBoolean(m_bGenerated);
    writeOut.writeInt(m_nNumParms);
    writeOut.writeObject(m_arrNullColumns);
    // Zero stands for "no server" and "no table", and readExternal turns zero back into null.
    // Fields not written here, such as the referenced-column ordinals and the test-mode flag, come
    // back with their defaults.
    if(m_srcServer == null)
      writeOut.writeInt(0);
    else
      writeOut.writeInt(m_srcServer.getServerId());

    if(m_pDefaultTable == null)
      writeOut.writeInt(0);
    else
      writeOut.writeInt(m_pDefaultTable.getTableId());
    writeOut.writeObject(m_sKey);
    writeOut.writeBoolean(m_bInvolvesJoinColumns);

  }

	public void readExternal(ObjectInput readIn)  throws IOException, ClassNotFoundException
  {
  	// Uses the singleton collection; m_bNeedsMetaDataCollection keeps its field default of true,
  	// so link stays active.
  	m_mdCollection = MetaDataCollection.getInstance();
    m_sExprString = (String) readIn.readObject(); 
    m_sRuntimeClass = (String) readIn.readObject();
    if(this.m_sRuntimeClass != null)
    { 
      // The runtime class is loaded now, so a missing class makes readExternal throw
      // ClassNotFoundException.
      m_pClass = Class.forName(m_sRuntimeClass);
    }
    m_sMethodName = (String) readIn.readObject();
    m_pMethod = (Method)readIn.readObject();
    m_eDataType = readIn.readInt();
    m_bIsProc = readIn.readBoolean();
    m_bIsNamedProc = readIn.readBoolean();
    m_bGenerated = readIn.readBoolean();
    m_nNumParms = readIn.readInt();
    m_arrNullColumns = (ASTName[])readIn.readObject();
    
    int nServer = readIn.readInt();
    if(nServer == 0)
    {
      m_srcServer = null;
    }
    else
    {
      m_srcServer = m_mdCollection.getServer(nServer);
    }

    int nTable = readIn.readInt();

    if(nTable == 0)
    {
      m_pDefaultTable = null;
    }
    else
    {
      // The table is looked up with the server id read from the stream, not with the one held in
      // m_srcServer.
      m_pDefaultTable = m_mdCollection.getTable(nServer, nTable);
    }

    m_sKey = (String) readIn.readObject();
    m_bInvolvesJoinColumns = readIn.readBoolean();
    // Cleared so the next accessor runs link again.
    m_bLinked = false;
  }

	/**
	 * The server is resolved before the table because the table lookup needs a server id. Only
	 * null fields are filled, so objects already set are never replaced.
	 */
	void link() {
	  if (!m_bLinked && m_bNeedsMetaDataCollection)
	  {
	    synchronized (this)
      {
	      if (!m_bLinked)
	      {
	        //Assign Source Server
	        if (m_srcServer == null)
	        {
	          m_srcServer = m_mdCollection.getServer(m_nSrcServerID);
	        }
	        //Assign Default Table
	        if (m_pDefaultTable == null)
	        {
	          // The table lookup uses the id of the server object, or the stored server id if there is none.
	          m_pDefaultTable = m_mdCollection.getTable(m_srcServer != null ? m_srcServer.getServerId() : m_nSrcServerID, m_nSrcTable);
	        }

	        m_bLinked = true;
	      }
	    }
	  }
	}
}
