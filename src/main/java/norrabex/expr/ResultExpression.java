package norrabex.expr;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Types;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.Column;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class ResultExpression extends Expression
                              implements     Externalizable {
  private static final OmniMessages omniMessages  = MessageLoader.getInstance().getOmniMessages();
  public static final  OmniLogger   LOG           = OmniLogger.getOmniLogger(ResultExpression.class);
  public static final  int          EXPRESSION_TYPE = 2;

  //  Constructors
  public ResultExpression() { 
  }

  public ResultExpression(String sExprString) {
    super(sExprString);
  }

  public ResultExpression(String sExprString, Column pTargetColumn)  {
    super(sExprString);
    m_pTargetColumn = pTargetColumn;
    // The column name is taken from the column, so pTargetColumn must not be null.
    m_sTargetColumn = pTargetColumn.getColumnName();
  }

  public ResultExpression(String sExprString, String sTgtColumnName)  {
    super(sExprString);
    m_sTargetColumn = sTgtColumnName;
  }

  public ResultExpression(String sExprString, MetaDataCollection mdCollection) {
    super(sExprString, mdCollection);
  }

  public ResultExpression(String  sExprString,
                          Column  pTargetColumn,
                          MetaDataCollection mdCollection) {
    super(sExprString, mdCollection);
    m_pTargetColumn = pTargetColumn;
    m_sTargetColumn = pTargetColumn.getColumnName();
  }

  public ResultExpression(String            sExprString,
                          String            sTgtColumnName,
                          MetaDataCollection mdCollection) {
    super(sExprString, mdCollection);
    m_sTargetColumn = sTgtColumnName;
  }

  public void setTgtTable(UserTable userTable) {
    m_tgtTable = userTable;
  }

  public void setTgtTable(int nTableID) {
    m_nTgtTableID = nTableID;
  } 

  public void setTgtServer(OmniServer server) {
    m_tgtServer = server;
  }

  public void setTgtServer(int nServerID) {
    m_nTgtServerID = nServerID;
  } 

  public UserTable getTgtTable() {
    link();
    return m_tgtTable;
  }

  public OmniServer getTgtServer() {
    link();
    return m_tgtServer;
  }

  public int getExprType() {
    return EXPRESSION_TYPE;
  }

  public void setTargetColumn(Column column) {
    // Only the column object changes; getTargetColumnName keeps returning the name given at
    // construction.
    m_pTargetColumn = column;
  }

  public Column getTargetColumn() {
    link();
    return m_pTargetColumn;
  }

  public String getTargetColumnName() {
    return m_sTargetColumn;
  }

  public String getExprTypeString() {

    String sMsgText = omniMessages.resultExpression();

    return sMsgText;

  }
  
  public String  getExprId() {
    link();
    // A placeholder phrase stands in for the identifier when no valid target column is linked.
    if (!ExprMetadata.isColumnValid(m_pTargetColumn)) return("a target column");
    return m_pTargetColumn.getColumnName();
  }
  
public String getExpressionComment() {

		// In the test harness a fixed text is returned, so no target metadata is linked.
		if (isTestHarness())
			return "RESULT EXPRESSION";

		String tgtServer = (getTgtServer() == null) ? "<trg_server_unknown>" : getTgtServer().getLabel();
		String tgtTable = (getTgtTable() == null) ? "<trg_table_unknown>" : getTgtTable().getFullyQualifiedTablename();
		String tgtColumn = (getTargetColumnName() == null) ? "<trg_column_unknown>" : getTargetColumnName();

		return "RESULT EXPRESSION for target column: " + tgtServer + "." + tgtTable + "." + tgtColumn;
	}

  /**
   * Holds the raw result of one call and its typed forms. It is an inner class so it can read the
   * expression data type and the target column.
   */
  private class ExpressionValue {
    Object _ReturnValue      = null;

    // Double is a non-primitive Java equivalent of a 'double' primitive data type
    Double m_nDblValue     = null;

    // Long is a non-primitive Java equivalent of a 'long' primitive data type
    Long   m_nIntValue     = null;

    String m_sStrValue     = null;

    BigDecimal m_nDecValue = null;

    /**
     * Converts the raw value returned by the expression method into the target column's text form,
     * chosen by the expression's data type. The cast is valid because getResult always passes a
     * StringColumnValue. Each call returns the same object it was given, set to a value or to
     * null.
     */
    private ColumnValue getValue(DataRow    row,
                                 int        nColumnSet,
                                 ColumnValue returnValue) {

      // Initialize the Double non-primitive holder
      Double dbl_result = null;
  
      // Initialize the Long non-primitive holder
      Long int_result = null;
  
      // Initialize the string holder
      String str_result = null;

      BigDecimal dec_result = null;

      StringColumnValue value = (StringColumnValue) returnValue;

      // Set the Double based on the type of expression return value
      if (_ReturnValue instanceof Double) {
        m_nDblValue = (Double) _ReturnValue;
        dbl_result  = m_nDblValue;
      }

      // A NaN or infinite Double with a numeric expression type is logged and stored as "0"
      // instead of being formatted.
      if (dbl_result != null && ExprMetadata.isNumeric(ResultExpression.this.getDataType())) {
        if (dbl_result.isNaN() || dbl_result.isInfinite()) {
          LOG.logError(omniMessages.nanRuntimeError());
          printDataRowInfo(row, nColumnSet);
          value.setColumnValue("0"); // - how else should we handle a result of an undefined calculation?...
          return value; // no more processing
        }
      }

      // Process character data (sCHR) resulting from the expression
      if (ExprMetadata.isCharacter(ResultExpression.this.getDataType())) {

        // Set the character data (sCHR) value
        m_sStrValue = (String) _ReturnValue;
        str_result  = m_sStrValue;

        // try to resolve the JDBC data type for the target column
        if (m_pTargetColumn != null) {

          // Retrieve the JDBC data type of the target column
          short nType = m_pTargetColumn.getJDBCType();
          String trgName = m_pTargetColumn.getColumnName();
          String trgType = "unknown";

          try {

            // Process TIMESTAMP data type
            if (nType == Types.TIMESTAMP) {
              trgType = "TIMESTAMP";
              // editTimestamp, editTime and editDate only reshape the string. The parse call after
              // each one throws IllegalArgumentException when the result is still malformed, and
              // the catch below turns that into a null value.
              str_result = editTimestamp(str_result);

              // just check format (not saved)
              GdbcTimestamp.parseGdbcTimestamp(str_result);
            }  

            // Process TIME data type
            if (nType == Types.TIME) {
              trgType = "TIME";
              str_result = editTime(str_result);

              // just check format (not saved)
              GdbcTimestamp.parseGdbcTime(str_result);
            }

            // Process DATE data type
            if (nType == Types.DATE) {
              trgType = "DATE";
              str_result = editDate(str_result);

              // just check format (not saved)
              GdbcTimestamp.parseGdbcDate(str_result);
            }

          } catch (IllegalArgumentException e) {

            Object argMsg[] = { trgName, trgType, str_result };
            // Under secure logging the offending value is left out of the message; only the column
            // name and type are kept.
            if (OmniLogger.secureLogging())
              argMsg[2] = null;
          
            LOG.logError(omniMessages.datetimeInvalidError(argMsg));
            printDataRowInfo(row, nColumnSet);
            value.setNull(true);

            return value; // done with this result...
          } // try/catch block

        } // check, if the target column exists

      } // End of processing of the character data (sCHR) expression result
      else

      // Process boolean data (sBOO) resulting from the expression
      if (ExprMetadata.isBoolean(ResultExpression.this.getDataType())) {
        // the boolean result is stored below in its text form
        str_result = _ReturnValue.toString();

      } // End of processing of the boolean data (sBOO) expression result
      else

      // Process decimal data (sDEC) resulting from the expression
      if (ExprMetadata.isDecimal(ResultExpression.this.getDataType())) {
        m_nDecValue = (BigDecimal) _ReturnValue;
        dec_result = m_nDecValue;

        // Only a DECIMAL target column rounds to the column scale, using half-up. For example,
        // 2.345 at scale 2 becomes "2.35". toPlainString keeps the text free of exponent notation.
        if (m_pTargetColumn != null && m_pTargetColumn.getJDBCType() == Types.DECIMAL) {
          int scale = m_pTargetColumn.getScale();
          BigDecimal scale_it = dec_result.setScale(scale, BigDecimal.ROUND_HALF_UP);
          str_result = scale_it.toPlainString();
        } else {
          str_result = dec_result.toPlainString();
        }

        value.setColumnValue(str_result);
        return value;
      } // End of processing of the decimal data (sDEC) expression result
      else

      // Process integer data (sINT) resulting from the expression
      if (ExprMetadata.isInteger(ResultExpression.this.getDataType())) {

        // Set the integer data (sINT) value
        m_nIntValue = (Long) _ReturnValue;
        int_result  = m_nIntValue;
        str_result  = int_result.toString();

        value.setColumnValue(str_result);
        return value;
      } // End of processing of the integer data (sINT) expression result
      else

      // Process data other than character (sCHR), boolean (sBOO), decimal (sDEC) and integer (sINT) resulting from the expression
      {

        // Format the floating-point value
        if (m_pTargetColumn != null && m_pTargetColumn.getJDBCType() == Types.DECIMAL) {
          int scale = m_pTargetColumn.getScale();
          // The BigDecimal is built from the exact binary value of the double, so 2.675 is really
          // 2.67499... and rounds to 2.67 at scale 2.
          BigDecimal scale_it = new BigDecimal(dbl_result.doubleValue());
          scale_it = scale_it.setScale(scale, BigDecimal.ROUND_HALF_UP);
          str_result = scale_it.toString();
        } else {
          str_result = dbl_result.toString();
        }

      } // End of processing of the floating-point expression result
      
      // Store the result as a column value
      value.setColumnValue(str_result);

      return value;
    } // getValue

    /**
     * Values of 19 or more characters pass through unchanged. "yyyy-mm-dd" is widened by
     * GdbcTimestamp, and "hh:mm:ss" gets the current date in front. Any other length is returned
     * unchanged for the parse step to judge.
     */
    private String editTimestamp(String resultValue) {

      // already long enough for a full timestamp?
      if (resultValue.length() >= 19) {
        return resultValue;
      } // end of already in correct format

      // check, if looks like a properly formated date
      if (resultValue.length() == 10 &&
            resultValue.charAt(4) == '-' &&
            resultValue.charAt(7) == '-') {
        resultValue = GdbcTimestamp.toTimestampFromDate(resultValue);
      }

      // check, if looks like a properly formated time
      if (resultValue.length() == 8 &&
            resultValue.charAt(2) == ':' &&
            resultValue.charAt(5) == ':') {

        // create with today's date
        String dateValue = SystemDEMethods.current_date();
        // The date and the time are joined with one space, giving "<current date> hh:mm:ss".
        StringBuffer timestamp = new StringBuffer(dateValue);
        timestamp.append(' ');
        timestamp.append(resultValue);
        resultValue = timestamp.toString();
      }

      return resultValue;
    } // editTimestamp

    /**
     * Cuts a "yyyy-mm-dd hh:mm:ss..." timestamp down to its first 10 characters. Any other string
     * longer than 10 is returned unchanged.
     */
    private String editDate(String resultValue) {

      // nothing to trim?
      if (resultValue.length()<=10) {
        return resultValue;
      } // end of already in correct format

      // check, if looks like a properly formated timestamp
      if (resultValue.length()>=19 &&
            resultValue.charAt(4) == '-' &&
            resultValue.charAt(7) == '-' &&
            resultValue.charAt(10) == ' ' &&
            resultValue.charAt(13) == ':' &&
            resultValue.charAt(16) == ':') {
        return resultValue.substring(0, 10);
      } // check, if looks like a properly formated timestamp

      return resultValue;
    } // editDate

    /**
     * Takes characters 11 to 18 of a timestamp-shaped string, the "hh:mm:ss" part. Strings of 8
     * characters or fewer are returned unchanged.
     */
    private String editTime(String resultValue) {

      // nothing to trim?
      if (resultValue.length() <= 8) {
        return resultValue;
      } // end of already in correct format

      // check, if looks like a properly formated timestamp
      if (resultValue.length() >= 19 &&
            resultValue.charAt(4) == '-' &&
            resultValue.charAt(7) == '-' &&
            resultValue.charAt(10) == ' ' &&
            resultValue.charAt(13) == ':' &&
            resultValue.charAt(16) == ':') {
        return resultValue.substring(11, 19);
      } // check, if looks like a properly formated timestamp

      return resultValue;
    } // editTime

  } // ExpressionValue

  /**
   * Returns null, not a null-valued column, when isSkipped says the target column needs no update.
   * An undefined expression yields an empty string. Otherwise the result of the compiled method is
   * converted by ExpressionValue.
   */
  public ColumnValue getResult(DataRow row, int nColumnSet) {

    // ensure support data are ready
    link(); 

    ExpressionValue exprResult    = new ExpressionValue();
    boolean         bNullResult   = false;
    boolean         bResultReturned = false;
    boolean         bPrintRow = true;

    // Reflection needs boxed arguments; the method takes the row and the column set in that order.
    Integer iColumnSet  = new        Integer(nColumnSet);
    StringColumnValue value = new StringColumnValue();

    if (LOG.isDebugEnabled()) {

      String methodName = (getMethodName() == null)
                         ? "<test>"
                         : getMethodName();

      if (!OmniLogger.secureLogging())
        LOG.logDebug("==> Calling method (" + methodName + ") source: " + getExprString());
      else
        LOG.logDebug("==> Calling method (" + methodName + ") ");
    } // end of debug enabled

    if (isSkipped(row, nColumnSet)) {
      return null;
    } // skip if target values not needed

    if (isUndefined()) {
      // Set empty value for undefined expression
      value.setColumnValue(""); // unsupported function, just send empty value
      return value;
    }

    Object arrParms[] = new Object[2];
    arrParms[0] = row;
    arrParms[1] = iColumnSet;

    try {

      exprResult._ReturnValue = m_pMethod.invoke(m_pClass, arrParms);
      bResultReturned = true;
      // A method that returns null counts as a null result, like an ExprException that reports a
      // null or undefined result.
      if (exprResult._ReturnValue == null) {
        bNullResult = true;
      }
    } // try  
    catch(InvocationTargetException except) {
        boolean bDisplayError = true;
        Throwable originalError = except.getTargetException();
        if (originalError instanceof ExprException) {
          ExprException exprExcept = (ExprException)originalError;
          // Null and undefined results from ExprException are expected outcomes, so nothing is
          // logged for them.
          if (exprExcept.isNullResult() || exprExcept.isUndefinedResult()) {
            bNullResult = true;
            bDisplayError = false;
          }
        }
        if (bDisplayError) {
          Object argMsg[] = { except.toString() };
          // Failures on column set 1 are logged as warnings; on any other set they are errors, and
          // the original exception is attached.
          if (nColumnSet == 1)
            LOG.logWarning(omniMessages.resultRuntimeError(argMsg));
          else
            LOG.logError(omniMessages.resultRuntimeError(argMsg));

          if (originalError != null) {
            Object args[] = { originalError.toString() };
            if (nColumnSet == 1)
              LOG.logWarning(omniMessages.originalException(args));
            else
              LOG.logError(omniMessages.originalException(args), originalError);
          }

          if (bPrintRow && !OmniLogger.secureLogging())
            printDataRowInfo(row, nColumnSet);

      } // if
    } // InvocationTargetException 
    catch(Exception except) {
      // Any other failure leaves bResultReturned false, so the value becomes null with a
      // substitute warning below.
      Object argMsg[] = { except.toString() };
      LOG.logError(omniMessages.resultRuntimeError(argMsg), except);
      printDataRowInfo(row, nColumnSet);
    }
    
    // Without a target column, a null result is not returned here; it continues to the checks
    // below.
    if (bNullResult) {
      Column column = getTargetColumn();
      if (column != null) {
        // A target column that disallows nulls only triggers a warning; the value is still set to
        // null.
        if (column.isNullAllowed() == false) {
          Object args[] = { column.getColumnName() };
          LOG.logWarning(omniMessages.valueNullTgtNotNull(args));
        }
        value.setNull(true);
        return value;
      }
    }
    if (!bResultReturned || bNullResult) {
      value.setNull(true);
      LOG.logWarning(omniMessages.substituteNullValue());
      return value;
    }
    return exprResult.getValue(row, nColumnSet, value);
  }

  // shortcut for when linked columns will not have values
  private boolean isSkipped(DataRow    row,
                            int        nColumnSet) {

    // When join columns are involved the update always goes ahead, even if source values are
    // missing.
    if (doesInvolvesJoinColumns())
      return false; // flag set if we should do the target update even though values are missing


    int[] arSrcColumnOrdinals = getSourceTableReferencedColumns();

    // let's see if we can optimize
    if (nColumnSet == 2 && arSrcColumnOrdinals != null) {

      boolean bSkipTargetColumn = true;

      for (int i = 0; i < arSrcColumnOrdinals.length; i++) {
        if (row.getColumnValue(arSrcColumnOrdinals[i], nColumnSet) != null) {
          bSkipTargetColumn = false;
          break;
        }

      } // loop to see if we have non-empty value

      // update needed?
      if (bSkipTargetColumn) {
        LOG.logDebug("Skipping target column " + m_sTargetColumn
            + " since all referenced source columns are skipped");
        return true;
      }
      return false;
    } // quick check if we can skip updating the target column, since referenced values are empty
    else
      return false;
  } // isSkipped

  // Writes the target references as identifiers after the parent data.
  public void writeExternal(ObjectOutput writeOut)
    throws IOException {

    // Perform writing the parent data first 
    super.writeExternal(writeOut);

    // Linking first makes sure the target server, table and column objects exist, so their
    // identifiers can be written.
    link();

    // Write the target server identifier
    writeOut.writeInt(m_tgtServer.getServerId());

    // Write the target table identifier
    writeOut.writeInt(m_tgtTable.getTableId());

    // Write the target column name
    writeOut.writeObject(m_pTargetColumn.getColumnName());
  
  } // writeExternal

  // Reads the target references and resolves them against the metadata collection.
  public void readExternal(ObjectInput readIn)
              throws IOException,
                     java.lang.ClassNotFoundException {

    // Perform reading the parent data first
    super.readExternal(readIn);

    // Resolve the target server from its identifier
    m_tgtServer = m_mdCollection.getServer(readIn.readInt());

    // Resolve the target table from its identifier
    m_tgtTable = m_mdCollection.getTable(m_tgtServer.getServerId(), readIn.readInt());

    // Resolve the target column from its name
    m_pTargetColumn = m_tgtTable.getColumn((String)readIn.readObject());

  } // readExternal

  /**
   * Resolves only the target objects that are still null. It uses the ids given to
   * setTgtServer(int) and setTgtTable(int) and the stored column name. The column lookup needs a
   * resolved table.
   */
  void link() {
    super.link();

    // Returns early without marking the expression linked when no metadata collection is needed.
    if (m_bLinked || !m_bNeedsMetaDataCollection) {
      return;
    }

    synchronized(this) {
      // Second check under the lock, paired with the volatile flag, so only one thread does the
      // resolution.
      if (m_bLinked) return;  // somebody got in ahead of us

      // resolve any target objects that are still missing from the stored identifiers
      if (m_tgtServer == null || m_tgtTable == null || m_pTargetColumn == null) {

        if (m_tgtServer == null) {
          m_tgtServer = m_mdCollection.getServer(m_nTgtServerID);
        }
        if (m_tgtTable == null) {
          // The table is looked up with the id of the resolved server object, or with the stored
          // server id when no server is resolved.
          m_tgtTable = m_mdCollection.getTable(m_tgtServer != null ? m_tgtServer.getServerId() : m_nTgtServerID, m_nTgtTableID);
        }
        if (m_pTargetColumn == null) {
          m_pTargetColumn = m_tgtTable.getColumn(m_sTargetColumn);
        }
      }
      // Set even when a lookup returned null, so a failed lookup is not retried.
      m_bLinked = true;
    } // synchronized

  } // link method

  private int m_nTgtTableID;
  private int m_nTgtServerID;

  // Target column name
  private String  m_sTargetColumn = null;

  // Target column where the result is stored
  private Column  m_pTargetColumn = null;

  private UserTable m_tgtTable = null;
  private OmniServer m_tgtServer = null;

  // set once the target metadata has been resolved
  private volatile boolean m_bLinked = false;

  // serialization version
  static final long serialVersionUID = 6534489254530196866L;
}
