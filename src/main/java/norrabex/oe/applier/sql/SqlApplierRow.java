package norrabex.oe.applier.sql;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRow;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.BasicTargetTable;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.oe.sqlsupport.TableKey;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This abstract class represents one row to be applied to a target SQL RDBMS.
 * Sub-classes implement the actual apply, reapply and evaluation of the sql results.
 */
public abstract class SqlApplierRow extends ApplierRow {

  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/** class reference for logging */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlApplierRow.class);

	/** database specific data of the target */
	protected final DatabaseDependentData m_dbmsDependData;

  /**
   * whether statements are unprepared by default
   */
	protected boolean m_bDefaultUnprepared;

  /** 
   * whether a temporary prepared statement is used for the current row instead of the
   * default statement
   */
  protected boolean m_bUseTempPreparedStmt = false;

  /**
   * whether statement requires binding columns with values.  Will be false if no stream and no 
   * columns that require binding will be affected by the statement
   */
  protected boolean m_bBindingRequired = false;

  /** whether inserts are batched */
  protected boolean m_bBatchInserts;

	/** the current data row */ 
	protected DataRow m_currentDataRow;

	/** if applier determines a different sql statement for this row, this is that statement */
	protected SqlStatement m_origSqlStatement = null;
	
	/** the sql statement for this row */
	protected SqlStatement m_currentSqlStatement = null;
  /** whether the current statement being processed uses the new key values */
  protected boolean m_bCurrentStatementUsesUpdateNewKey = false;

  /**
   * controls execution of the sql statements on the target database
   */
  protected StmtExecutionMgr m_stmtManager = null;

  /**  
   * results of the statement execution, set by setSqlExecutionResults
   */
  /* the int value returned for type PreparedStatement execution result*/
  protected int     m_resultUpdateCount = -1;
  /* reference to error from SQLException for type PreparedStatement execution result */
  protected SqlRowError m_resultSqlRowError = null;
  /**
   * Statement whose results were last stored by setSqlExecutionResults; it need not be
   * m_currentSqlStatement.
   */
  protected SqlStatement m_resultStatement = null;

  /** cache of prepared statements */
  protected PreparedStatementCache m_PreparedStatementCache; 
  
  /** 
   * Identifier used for prepared update statement. Tells if a cached update statement can 
   * be reused.
   */
  protected String m_sUpdateStmtIdentifier = null;

  /** Whether update prepared statement is active */
  protected boolean m_bPrepUpdStmtActive;
  
  /** 
   * Whether update operation sends all columns to the target.  Default is false.
   */
  protected boolean m_bUpdateAllColumns = false; 	

  /**
   * The row passed in becomes the first current data row; the statement cache is kept as given and
   * not copied here.
   */
  public SqlApplierRow(String sOwnerName, DataRow dataRow, TargetTable targetTable, 
		                   DatabaseDependentData dbmsDependData, boolean bDefaultUnprepared,
		                   PreparedStatementCache stmtCache) {
		super(sOwnerName, dataRow, targetTable);
		m_currentDataRow = dataRow;
		m_dbmsDependData = dbmsDependData;
		m_bDefaultUnprepared = bDefaultUnprepared;
		m_PreparedStatementCache = stmtCache;
	}

	@Override
	public int getRowOperation() {
		return m_currentDataRow.getRowOperation();
	}

	public boolean isBatchingInserts() {
		return m_bBatchInserts;
	}
	
	/** 
	 * get the update statement identifier
	 * @return update statement identifier 
	 */
  public String getUpdateStmtIdentifier() {
  	return m_sUpdateStmtIdentifier;
  }

  /** 
   * set the update statement identifier 
   */
  public void setUpdateStmtIdentifier(String updateStmtIdentifier ) {
  	m_sUpdateStmtIdentifier = updateStmtIdentifier;
  }
  
  /**
   * overrides flag indicating if should update all columns
   * @param bUpdateAllColumns
   */
  public void setUpdateAllColumns(boolean bUpdateAllColumns) {
  	m_bUpdateAllColumns = bUpdateAllColumns;
  }

  /**
   * get flag indicating if should update all columns
   * @return whether to update all columns
   */
  public boolean isUpdateAllColumns() {
  	return m_bUpdateAllColumns;
  }

  /** 
   * set whether update prepared stmt is active
   */
  public void setUpdateStmtActive(boolean bActive ) {
  	m_bPrepUpdStmtActive = bActive;
  }

  /**
   * determines if the statement default is to be prepared
   * @return boolean value
   */
  public boolean isPrepared() {
  	return !m_bDefaultUnprepared;
  }

  /**
   * sets whether the default prepared/unprepared setting for the statement
   * @param bDefaultUnprepared Whether the default for the statement is unprepared
   */
  public void setPreparedStmtDefault(boolean bDefaultUnprepared) {
  	m_bDefaultUnprepared = bDefaultUnprepared;
  }

  /**
   * sets so that a temporary prepared sql statement is used rather than the default statement
   */
  public void setUseTempPreparedStmt() {
   	m_bUseTempPreparedStmt = true;
  }

  /**
   * determines if the statement is not a default type for the row  (i.e. a temporary one)
   * @return boolean value
   */
  public boolean isTempPreparedStmt() {
  	return m_bUseTempPreparedStmt;
  }

	@Override
	public ColumnValue getOldColumnValue(int colOrdinal) {
		// Image 1 of the column is read as the old value and image 2 as the new one;
		// getNewColumnValue relies on the same numbering.
		return m_currentDataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_OLD);
	}

	@Override
	public ColumnValue getNewColumnValue(int colOrdinal) {
		return m_currentDataRow.getColumnValue(colOrdinal, DataRow.COL_VALUE_NEW);
	}

	/**
	 * returns the SQL statement executed for this row
	 * @return SQL statement
	 */
	public SqlStatement getSQLStatement() {
		return m_currentSqlStatement;
	}  
	
	/**
	 * determine if the current statement being processed uses the new key values
	 * @return boolean value
	 */
	public boolean isUsingUpdateNewKeys() {
  	return m_bCurrentStatementUsesUpdateNewKey;
	}

	@Override
	public BasicTargetTable getTargetTable() {
		return m_targetTable;
	}

  /**
   * returns the database dependent data of the target
   */
  public DatabaseDependentData getDatabaseDependentData() {
  	return m_dbmsDependData;
  }
	
	/**
	 * gets the tablemap used in the apply of this row
	 * @return the table map used for this row's apply
	 */
	@Override
	public TgtTableMap getTgtTableMap() { 
		// The mapping id comes from m_origDataRow, not from m_currentDataRow, so the map follows
		// the original row even if the current row differs.
		return m_targetTable.getTgtTableMap(m_origDataRow.getTargetTableMappingID());
	}

	/**
	 * returns the reference to the current data row being processed
	 * @return the current data row during tablemap evaluation
	 */
	@Override
	public DataRow getDataRow() {
		return m_currentDataRow;
	}

	/**
	 * gets the update count returned by the statement execution, -1 if none was set
	 * @return update count
	 */
	public int getSqlReturnCode() {
		return m_resultUpdateCount;
	}

	/**
	 * moves row to target, ie. executes the sql and evaluates results.
	 *  
	 * @param  stmtExecMgr  - the manager object for controlling sql stmt exec on a target
	 * @param  bDefaultBatching - whether the default behavior is to batch statements
	 * @throws ApplyInterruptionException if the apply of the row is interrupted
	 */
	public void apply(StmtExecutionMgr stmtExecMgr, boolean bDefaultBatching) throws ApplyInterruptionException {

		// get the managing stmt manager
		m_stmtManager = stmtExecMgr;

		// Only one path runs per call; the reapply state decides whether the subclass's reapply or
		// apply is used.
		if (isReapplyState()) {
			reapply();
		} else {
			apply(bDefaultBatching);
		}
	}

	/**
	 * get the sql statement string for the sql used for this data row, ie. the one used in reporting
	 * @return
	 */
	public String getSqlStatementDisplayString() {

		// Once a statement has been executed or batched for this row, it is reported as-is. A
		// statement that is not unprepared is cast to SqlPreparedStatement, so the prepared
		// subtype is assumed.
		if (m_currentSqlStatement != null) {
			String sSqlText;
			if (m_currentSqlStatement.isUnprepared()) {
				sSqlText = m_currentSqlStatement.getSqlString();

			// add bound values to sql string to report them
			} else {
				sSqlText =  m_currentSqlStatement.getSqlString() + System.getProperty("line.separator") +
						      ((SqlPreparedStatement)m_currentSqlStatement).toStringBoundValues();
			}
			return sSqlText;
		}

		// no statement yet: build the display string from this row
		boolean bUnprepared = m_bDefaultUnprepared;
		// Precondition: m_stmtManager must already be set by apply(StmtExecutionMgr, boolean);
		// otherwise this dereference fails.
		GdbcConnection gdbcConn = m_stmtManager.getSqlConnection().getGdbcConnection();

		if (bUnprepared) {
			// A negative result means the row cannot go unprepared, so it is reported as prepared
			// with bound values. This call also sets m_bBindingRequired as a side effect.
			int nUnpreparedBatch = canStmtBeBatchedUnprepared(m_origDataRow);
			if (nUnpreparedBatch < 0) bUnprepared = false;
		}

		// add bound values to sql string to report them
		String sSqlText;
		if (bUnprepared) {
			SqlStatement sqlStmt = new SqlStatement(this, gdbcConn, false);
			sSqlText = sqlStmt.getSqlString();

		} else {
			sSqlText = SqlPreparedStatement.getSqlString(this) 
					+ System.getProperty("line.separator");
			Object[] args = {SqlPreparedStatement.toStringBoundValues(this), ""};
			sSqlText += omniMessages.applierBoundValues(args);
		}
		
		return sSqlText;
	}

	/**
	 * Returns true if a distribution key column of the data row has a null old value or,
	 * for a row that is not a delete, also has a new value.
	 * 
	 * @param tgtTable - the target table
	 * @param dataRow  - the data row to evaluate
	 * @return boolean value
	 */
	public static boolean rowKeysContainNullOrChangedValues(TargetTable tgtTable, DataRow dataRow) {

		// an insert has no old key values
		if (dataRow.isInsert()) return false;

		// Despite the name, this is true for a changed key as well as for a null key.
		boolean anyNull = false;
		TableKey keys = tgtTable.getDistributionKey(dataRow.getTargetTableMappingID());
		TableColumn[] columns = keys.getKeyColumns();
		// The loop bound is getCountKeyColumns(), not columns.length, so only that many leading
		// entries are checked.
		for (int ii=0; ii<keys.getCountKeyColumns(); ii++) {
			Column column = columns[ii].getColumnMetadata();
			int nOrdinal = column.getColumnOrdinal();

			ColumnValue value = dataRow.getColumnValue(nOrdinal, DataRow.COL_VALUE_OLD);
			// A column with no old value is skipped entirely, including the new-value check.
			if (value != null) {
				if (value.isNull()) {
					anyNull = true;
					if (OmniLogger.isSqlDebugLogging()) LOG.logInfo("DBG: dist.key column " + column.getColumnName() + " contains a NULL value");
					break;
				}
				
				// a new value for a key column means the key was changed
				if (!dataRow.isDelete()) {
					// Any new value present counts as a change, even one equal to the old value.
					// Deletes are not checked because only old values matter for them.
					value = dataRow.getColumnValue(nOrdinal, DataRow.COL_VALUE_NEW);
					if (value != null) {
						anyNull = true;
						if (OmniLogger.isSqlDebugLogging()) LOG.logInfo("DBG: dist.key column " + column.getColumnName() + " value was changed");
						break;
					}
				}
			}
		}
		
		return anyNull;
	}

	/**
	 * evaluates the results of the sql row execution.  There are 2 sources  
	 *   -an exception thrown from SQL
	 *   -the return value from a rowcount
	 */
	protected abstract boolean evaluateSqlResults() throws ApplyInterruptionException;

	/**
	 * performs a reapply of this instance
	 */
	protected abstract void reapply() throws ApplyInterruptionException;

	/**
	 * applies this data row to the target (ie. executing the sql & evaluating the result). 
	 * @param bDefaultBatching  - whether the default behavior is to batch statements
	 * @throws ApplyInterruptionException 
	 */
	protected abstract void apply(boolean bDefaultBatching) throws ApplyInterruptionException;  

  /**
   * executes the sql statement, either batched or now.
   * @param sqlStmt       - the statement to execute
   * @param bBatchDefault - whether the default behavior is to batch statements
   * @param bUpdateUseNewKeys -whether the statement uses the new key values
   * @throws ApplyInterruptionException if the row values cannot be set into a prepared statement
   */
  protected void executeSqlStatement(
  		SqlStatement sqlStmt, boolean bBatchDefault, boolean bUpdateUseNewKeys) throws ApplyInterruptionException {

  	// set the appropriate class variables
  	m_currentSqlStatement = sqlStmt;
    // Both fields are set before binding, so a bind failure still leaves this statement as the one
    // reported for the row.
    m_bCurrentStatementUsesUpdateNewKey = bUpdateUseNewKeys;

    // if a prepared statement, set this row's values into the prepared statement
    if (!sqlStmt.isUnprepared()) {
      // If binding fails, the error is recorded in m_applyError with the owner name and thrown;
      // the statement is then neither batched nor executed.
      try {
        ((SqlPreparedStatement)sqlStmt).setApplierRow(this);      
      } catch (GdbcSqlException e) {
				// create the apply error for this row
        SqlRowError sqlRowError = new SqlRowError(m_stmtManager.getSqlConnection().getGdbcConnection(), e);
        m_applyError = new SqlApplyError(sqlRowError, sqlStmt, this);

				// identify what object name to be in error msg
				m_applyError.setObjectNameInError(getOwnerName());

        throw new ApplyInterruptionException(m_applyError);
      }
    }

    // Batching needs both the default setting and a batchable statement; in every other case the
    // statement is executed immediately.
    if (bBatchDefault && sqlStmt.isBatchable()) {
      m_stmtManager.addBatch(sqlStmt);
    } else {
      m_stmtManager.executeUpdate(sqlStmt);
    }
  }

  /**
   * stores the results of the SQL execution
   */
  protected void setSqlExecutionResults(SqlStatement sqlStatement, int nReturnValue, SqlRowError rowError) {
    // save the result
    m_resultStatement = sqlStatement;
    // A value of -1 is kept for "no update count", matching the initial value.
    m_resultUpdateCount = nReturnValue;
    m_resultSqlRowError = rowError;   	
  }

  /**
   * evaluates whether an unprepared statement for the row can be batched, based on stream
   * columns, columns requiring binding and the row operation
   * 
   * @param dataRow - the data row to evaluate
   * @return           <0 means should not be batched, >0 means should be batched
   */
  protected int canStmtBeBatchedUnprepared(DataRow dataRow) {

    String sTgtMapId = dataRow.getTargetTableMappingID();
    SqlTargetTable sqlTgtTable = (SqlTargetTable)m_targetTable;
    boolean bMapHasStreamColumn      = sqlTgtTable.hasStreamColumn(sTgtMapId);
    boolean bMapHasColumnRequiringBind = sqlTgtTable.hasColumnRequiringBinding(sTgtMapId);
    // With neither a stream column nor a binding column, the row is batchable. m_bBindingRequired
    // is left unchanged in that case.
    if (!bMapHasStreamColumn && !bMapHasColumnRequiringBind) return 1;

    // This is set before the operation checks; only the delete branch clears it again.
    m_bBindingRequired = true;

    int nOperation = dataRow.getRowOperation();

    // an insert is not batched unprepared; -1 without a stream, -2 with one
    if (nOperation == DataRow.ROWOP_INSERT) {
      // Example: an insert with only a binding column gives -1, and one with a stream column gives
      // -2. Both are negative, so neither is batched unprepared.
      if (!bMapHasStreamColumn) return -1;
      return -2;

    // a delete can be batched unless a column requires binding
    } else if (nOperation == DataRow.ROWOP_DELETE) {
      if (bMapHasColumnRequiringBind) return -2;
      // A delete with only stream columns binds nothing, so binding is not required.
      m_bBindingRequired = false;
      return 1;

    // do not batch an update with a stream or a bind value
    } else {
      return -2;
    }
  }
	  
  /**
   * determines whether a binding at execution time is required, i.e. whether the target
   * table map has a stream column or a column requiring binding
   * 
   * @param dataRow - the data row to evaluate
   * @return        -whether binding of columns is required at statement execution
   */
  protected boolean isBindingRequired(DataRow dataRow) {

    // Unlike canStmtBeBatchedUnprepared, this has no side effect on m_bBindingRequired and ignores
    // the row operation.
    boolean bBindingRequired = false;

    String sTgtMapId = dataRow.getTargetTableMappingID();
    SqlTargetTable sqlTgtTable = (SqlTargetTable)m_targetTable;
    if (sqlTgtTable.hasStreamColumn(sTgtMapId)) bBindingRequired = true;
    if (sqlTgtTable.hasColumnRequiringBinding(sTgtMapId)) bBindingRequired = true;

    return bBindingRequired;
	}

  
  protected abstract boolean isPostgresTargetCorrect();
  

}
