/*
 * Writes reports of protected-row collisions to a separate log file for each target server and
 * request. reportCollision finds or creates the logger, then writes the detection, winner,
 * resolution, shadow-row and row-value sections in that order. The class is a lazily created
 * singleton, and every logger it opens is cached in a static map keyed by target server ID and
 * request ID. Target column values are read back with a SELECT only when the caller asks for them.
 * Under secure logging, key values, SQL text and column values are left out.
 */
package norrabex.oe.applier.sql;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.ShadowRow;
import norrabex.data.TransactionRow;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcResultSetMetaData;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.Column;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.sqlsupport.TableColumn;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
  * This class is responsible for reporting on OE-Protected collisions. 
  */
class ProtectedCollisionLogger
{
/**
  * Get collision logger singleton instance.
  *
  * @return ProtectedCollisionLogger   - Singleton instance of the collision logger
  */
   static synchronized ProtectedCollisionLogger getInstance ()
   {
      // getInstance is synchronized, so concurrent first calls still create just one instance.
      if( m_collisionLogger == null )
         m_collisionLogger = new ProtectedCollisionLogger();
      
      return m_collisionLogger;
   }
/*
 * Constructor:
 *    - collision logger is a singleton
 */
   private ProtectedCollisionLogger()
   {
   }
/**
 * Report a collision to the collision log of the row's target server and request.
 */   
   void reportCollision(ProtectedRow protRow, ProtectedKey[] tgtProtKeys
      , boolean bReportTgtValues, SqlConnection sqlConn, boolean bPostAlert)
   {
      // Gather useful data
      OmniMetaData metaData = OmniMetaData.getInstance();
      // The first collision for a server and request pair creates the logger and writes the log
      // header, so the header comes before that pair's first report.
      OmniLogger collisionLogger = getCollisionLogger(protRow, metaData);
      
      // Report on the collision
      logDetectionReport(collisionLogger, metaData, protRow, tgtProtKeys, bPostAlert);
      // Sections are written in a fixed order, so each report reads as detection, winner,
      // resolution, shadow rows and then row values.
      logWinnerReport(collisionLogger, metaData, tgtProtKeys);
      // logResolutionReport reads tgtProtKeys[0] directly, so at least one key must be passed.
      logResolutionReport(collisionLogger, tgtProtKeys);
      logShadowDetailsReport(collisionLogger, metaData, protRow, tgtProtKeys);
      // sqlConn is used only in the first branch, where target rows are queried. Otherwise only
      // whether each target row exists is reported, with no database access.
      if( bReportTgtValues )
         logSrcTgtRowDetailsReport(collisionLogger, metaData, protRow, tgtProtKeys, sqlConn.getGdbcConnection());
      else
         logSrcRowDetailsReport(collisionLogger, metaData, protRow, tgtProtKeys);
   }

/*
 * Get a collision logger based on the request and target server of the protected row.
 */
   private OmniLogger getCollisionLogger(ProtectedRow protRow, OmniMetaData metadata)
   {
      DataRow dataRow = protRow.getDataRow();
      String sRequestId = dataRow.getRequestID();
      int nTargetServer = dataRow.getTargetServerID();
      // The cache key uses the numeric server ID. For example, server 3 and request "R1" give
      // "3.R1", while the logger name below uses the server label.
      String sLoggerKey = nTargetServer + "." + sRequestId;
      OmniLogger collisionLogger;
      
      // HashMap is not thread-safe, so each lookup and each insert is done while holding the map's
      // lock.
      synchronized( m_mapLogs )
      {
         collisionLogger = m_mapLogs.get(sLoggerKey);
      }
      if( collisionLogger == null )
      {
         // Get data we need for log name
         OmniServer server = metadata.getServer(nTargetServer);
         String sFilename = getLogName(metadata, nTargetServer, sRequestId);
         // The logger name joins COLLISION_LOGGER, the target server label and the request ID with
         // dots.
         collisionLogger = OmniLogger.getOmniLogger(COLLISION_LOGGER + '.'  + server.getLabel() + '.' + sRequestId);
         
         // The appender sends this logger's output to the file named by getLogName.
         collisionLogger.addAppender(sFilename);
         synchronized( m_mapLogs )
         {
            m_mapLogs.put(sLoggerKey, collisionLogger);
         }
         // Write the log header
         collisionLogger.logInfo("******************************************************************");
         collisionLogger.logInfo("*                                                                *");
         collisionLogger.logInfo("*                  C O L L I S I O N   L O G                     *");
         collisionLogger.logInfo("*                                                                *");
         collisionLogger.logInfo("* Target server: " + server.getLabel() + ", Request: " + sRequestId +" *");
         collisionLogger.logInfo("*                                                                *");
         collisionLogger.logInfo("******************************************************************");
      }
      return collisionLogger;
   }

   
   /**
    * Writes which source and target servers collided, when, and for which request, table and
    * transaction. Then it writes, for each key, its values and either the collision explanation or
    * a no-collision line. The args array is reused, so slots a message does not overwrite still
    * hold earlier values.
    */
   private void logDetectionReport(OmniLogger colLogger, OmniMetaData metaData
      , ProtectedRow protRow, ProtectedKey[] tgtProtKeys, boolean bPostAlert)
   {
       DataRow dataRow = protRow.getDataRow();
       TransactionRow transRow = dataRow.getTransactionInfo();
       // Five slots, because cnflDetectRequest takes five arguments.
       Object[] args = new Object[5];
       // The formatter uses the default pattern and locale of SimpleDateFormat for the report
       // time.
       SimpleDateFormat formatter = new SimpleDateFormat();

       colLogger.logInfo(" ");
       colLogger.logInfo("***************** Begin new collision report *********************");

       args[0] = metaData.getServer(dataRow.getSourceServerID()).getServerLabel();
       args[1] = metaData.getServer(dataRow.getTargetServerID()).getServerLabel();
       args[2] = System.getProperty("line.separator");
       // Under secure logging, an empty string is logged in place of the SQL statement text.
       if( OmniLogger.secureLogging() )
          args[3] = "";
       else
          args[3] = protRow.getSqlStatementDisplayString();
       colLogger.logInfo(omniMessages.cnflDetectCollision(args));

       // Only slot 0 is replaced here, so slots 1 to 3 still hold the server labels and separator
       // from the previous message.
       args[0] = formatter.format(new Date());
       colLogger.logInfo(omniMessages.cnflTimeOfReport(args));

       args[0] = dataRow.getRequestID();
       args[1] = protRow.getTgtTableMap().getSourceTable().getFullyQualifiedTablename();
       args[2] = dataRow.getTableName();
       args[3] = transRow.getTransaction().getTranId();
       args[4] = transRow.getSequence();
       colLogger.logInfo(omniMessages.cnflDetectRequest(args));

       for( ProtectedKey tgtProtKey : tgtProtKeys )
       {
          // Key display values are blanked under secure logging.
          if( OmniLogger.secureLogging() )
             args[0] = "";
          else
             args[0] = tgtProtKey.getKeyDisplayValues(1);
          // isNewUpdateKey selects the "new key" variant of each message. This same switch is used
          // in every section below.
          if( !tgtProtKey.isNewUpdateKey() )
             colLogger.logInfo(omniMessages.cnflDistKeys(args));
          else
             colLogger.logInfo(omniMessages.cnflDistNewKeys(args));
          if( tgtProtKey.hasCollision() )
          {
             args[0] = tgtProtKey.getDetectionExplanation();
             colLogger.logInfo(omniMessages.cnflExplanation(args));
          }
          else
             colLogger.logInfo(omniMessages.cnflNoKeyCollision(args));
       }
   }
   
   /**
    * For each key with a collision, logs which server won and why. sourceWonCollision is tested
    * first. A key that neither had a collision nor was won by the source writes nothing.
    */
   private void logWinnerReport(OmniLogger colLogger, OmniMetaData metaData, ProtectedKey[] tgtProtKeys)
   {
     Object[] args = new Object[2];
      boolean bUpdateNewKey;

      for( ProtectedKey tgtProtKey : tgtProtKeys )
      {
        bUpdateNewKey = tgtProtKey.isNewUpdateKey();
         if( tgtProtKey.sourceWonCollision() )
         {
             // The source server ID comes from the key itself, not from the data row.
             args[0] = metaData.getServer(tgtProtKey.getSourceServerID())
               .getServerLabel();
             args[1] = tgtProtKey.getWinnerExplanation();
             if( !bUpdateNewKey )
                colLogger.logInfo(omniMessages.cnflSourceWon(args));
             else
                colLogger.logInfo(omniMessages.cnflSourceWonNew(args));
         }
         else
         if( tgtProtKey.hasCollision() )
         {
             // The target wins only when the key had a collision and the source did not win it.
             args[0] = metaData.getServer(tgtProtKey.getTargetServerID())
               .getServerLabel();
             args[1] = tgtProtKey.getWinnerExplanation();
             if( !bUpdateNewKey )
                colLogger.logInfo(omniMessages.cnflTargetWon(args));
             else
                colLogger.logInfo(omniMessages.cnflTargetWonNew(args));
         }
      }
   }

   /**
    * Logs a single resolution explanation for the whole collision. It uses key 0's explanation,
    * and if that is null or empty and there is a second key, key 1's. For example, keys with ""
    * and "source applied" give "source applied". Keys after index 1 are never consulted.
    */
   private void logResolutionReport(OmniLogger colLogger, ProtectedKey[] tgtProtKeys)
   {
     Object[] args = new Object[1];
      args[0] = tgtProtKeys[0].getResolutionExplanation();
     if( (args[0] == null  ||  ((String)args[0]).length() == 0)
        &&  tgtProtKeys.length > 1 )
     {  // If first key doesn't have it then try second key
        args[0] = tgtProtKeys[1].getResolutionExplanation();
     }
      colLogger.logInfo(omniMessages.cnflExplanation(args));
   }
   
/**
 * Report on the tranlog rows which were used to determine the collisions. Pass the user
 * a list of dbid, tranid and rowopType from the translog rows.
 */
   private void logShadowDetailsReport(OmniLogger colLogger, OmniMetaData metaData
      , ProtectedRow protRow, ProtectedKey[] tgtProtKeys)
   {
     // Four slots, because the target shadow messages take the dbid, transaction ID, timestamp and
     // operation.
     Object[] args = new Object[4];
      TransactionRow transRow = protRow.getDataRow().getTransactionInfo();
      ShadowRow tgtShadRow;

      ShadowRow srcShadRow = transRow.getShadowRow();
      // For a first shadow row, only the timestamp slot is set, because the first-shadow message
      // uses no dbid or transaction ID.
      if( srcShadRow.isFirstShadow() )
      {
         args[2] = transRow.getRowTimeStamp();
         colLogger.logInfo(omniMessages.cnflSource1stShadDtls(args));
      }
      else
      {
         args[0] = srcShadRow.getDbid();
         args[1] = srcShadRow.getTranId();
         args[2] = transRow.getRowTimeStamp();
         colLogger.logInfo(omniMessages.cnflSourceShadDtls(args));
      }
      
      for( ProtectedKey tgtProtKey : tgtProtKeys )
      {
         // A key without a shadow row leaves args as the previous step set them before the
         // no-shadow message is logged.
         tgtShadRow = tgtProtKey.getShadowRow();
         if( tgtShadRow != null )
         {
            args[0] = tgtShadRow.getDbid();
            args[1] = tgtShadRow.getTranId();
            args[2] = tgtShadRow.getRowTimestamp();
            // The row operation code is turned into a localized word by getRowOperationString.
            args[3] = getRowOperationString(tgtShadRow.getRowopType());
         }
         if( !tgtProtKey.isNewUpdateKey() )
         {
            if( tgtShadRow == null )
               colLogger.logInfo(omniMessages.cnflTargetNoShad(args));
            else
               colLogger.logInfo(omniMessages.cnflTargetShad(args));
         }
         else
         {
            if( tgtShadRow == null )
               colLogger.logInfo(omniMessages.cnflTargetNoShadNew(args));
            else
               colLogger.logInfo(omniMessages.cnflTargetShadNew(args));
         }
      }
 }

/**
 * Report on the source table and target table column values which were involved
 * in the occurence(s) of the collisions.
 * 
 * Use a TgtTableMap to help determine which table columns to include.
 */
   private void logSrcTgtRowDetailsReport(OmniLogger colLogger, OmniMetaData metaData
      , ProtectedRow protRow, ProtectedKey[] tgtProtKeys, GdbcConnection gdbcConn)
   {
      // Runs in two passes. The first records, for each key, whether its target row exists and
      // fetches that row's values. The second prints source and target values column by column.
      // The target query runs even under secure logging, but the values are then not displayed.
      TgtTableMap tgtMap = protRow.getTgtTableMap();
      // These are parallel arrays indexed by key position. tgtRowValues stays null for a key whose
      // target row does not exist.
      boolean[] bTgtRowsExist = new boolean[tgtProtKeys.length];
      String[][] tgtRowValues = new String[tgtProtKeys.length][];
      
      for( int keyIdx = 0; keyIdx < tgtProtKeys.length; keyIdx++ )
      {
         if( !tgtProtKeys[keyIdx].existsTableRow() )
         {
            bTgtRowsExist[keyIdx] = false;
            if( !tgtProtKeys[keyIdx].isNewUpdateKey() )
               colLogger.logInfo(omniMessages.cnflNoTargetRow(null));
            else
               colLogger.logInfo(omniMessages.cnflNoTargetRowNew(null));
         }
         else
         {  // Get this rows target values
            bTgtRowsExist[keyIdx] = true;
            // The returned array may hold nulls when the row was not found, a query failed or a
            // column was null. The display step shows these as "?".
            tgtRowValues[keyIdx] = getTgtRowValues(tgtMap, protRow, tgtProtKeys[keyIdx], gdbcConn);
         }
      }
      
      if( !OmniLogger.secureLogging() )
         displaySourceAndTargetValues(colLogger, tgtMap, protRow, tgtProtKeys, bTgtRowsExist, tgtRowValues);
   }
   /**
 * Report on the target row existence and the source table column values which were involved
 * in the occurence(s) of the collisions.
 * 
 * Use a TgtTableMap to help determine which table columns to include.
 */
   private void logSrcRowDetailsReport(OmniLogger colLogger, OmniMetaData metaData, ProtectedRow protRow
      , ProtectedKey[] tgtProtKeys)
   {
      // Without querying the target, reports for each key only whether its target row exists, then
      // the source column values unless secure logging is on.
      TargetTable          tgtTable = (TargetTable)protRow.getTargetTable();
      TableColumn[]     tableColumns = tgtTable.getTableColumns();
      TgtTableMap            tgtMap = protRow.getTgtTableMap();
      int                numTgtCols = tgtMap.getTgtColumnCount();
      DataRow               dataRow = protRow.getDataRow();
      int               rowOperation = dataRow.getRowOperation();
      Object[]                  args = new Object[3];
      String                    sMsg = null;
      
      for( int keyIdx = 0; keyIdx < tgtProtKeys.length; keyIdx++ )
      {
         if( !tgtProtKeys[keyIdx].existsTableRow() )
         {
            if( !tgtProtKeys[keyIdx].isNewUpdateKey() )
               colLogger.logInfo(omniMessages.cnflNoTargetRow(null));
            else
               colLogger.logInfo(omniMessages.cnflNoTargetRowNew(null));
         }
         else
         {   // Target row exists    
            if( !tgtProtKeys[keyIdx].isNewUpdateKey() )
               colLogger.logInfo(omniMessages.cnflTargetRowExists(null));
            else
               colLogger.logInfo(omniMessages.cnflTargetRowExistsNew(null));
         }   
      }
      
      if( !OmniLogger.secureLogging() )
        displaySourceValues(colLogger, tgtMap, protRow, tgtProtKeys);
   }

   /**
    * Maps a row operation code to a localized word, and returns "?" for any other code.
    */
   private String getRowOperationString(int rowOperation)
   {
      String sOperation = "?";   // Just in case
      
      // 1 = insert, 2 = update, 3 = delete
      if( rowOperation == DataRow.ROWOP_INSERT )
         sOperation = omniMessages.insert(null);
      else
      if( rowOperation == DataRow.ROWOP_UPDATE )
         sOperation = omniMessages.update(null);
      else
      if( rowOperation == DataRow.ROWOP_DELETE )
         sOperation = omniMessages.delete(null);
      return sOperation;
   }
/**
 * @return The target columns display values as a String array
 */
   private String[] getTgtRowValues(TgtTableMap tgtMap, ProtectedRow protRow, ProtectedKey tgtProtKey
      , GdbcConnection gdbcConn)
   {
      // Builds a SELECT for this key's target row, runs it, and converts each column of the first
      // row to display text. The array has one slot per target map column.
      // displaySourceAndTargetValues pairs slot i with map column i+1, so the result columns are
      // read in that same order.
      int                numColumns = tgtMap.getTgtColumnCount();
      String[]             arrValues = new String[numColumns];
      DataRow               dataRow = protRow.getDataRow();
      // The key's new-update flag is passed to SqlStatement, so the query is built for either the
      // old or the new key.
      SqlStatement       selectStmt = new SqlStatement(protRow, gdbcConn, tgtProtKey.isNewUpdateKey(), true);
      
      // The SQL text is logged only when SQL debug logging is on.
      if( OmniLogger.isSqlDebugLogging() )
      {
         String sLineSeparator = System.getProperty("line.separator");
         Object[] args = {selectStmt.getSqlString(), sLineSeparator};
         LOG.logSqlDebug(omniMessages.applierExecutingStatement(args));
      }         
               
      GdbcStatement gdbcStmt = null; 
      GdbcResultSet    gdbcRs = null;
      
      // Try-catch formats the error message; finally ensures the result set and statement are closed
      try
      {
         GdbcDatabaseTypes gdbcDbTypes;
         GdbcResultSetMetaData gdbcRsMeta;
         byte     javaType;
         byte[]   baValue;
         GdbcTimestamp gdbcTs;
         
         // rs and stmt are declared outside the try so the finally block can close them.
         gdbcStmt = gdbcConn.createStatement();
         gdbcStmt.setSql(selectStmt.getSqlString(), GdbcStatement.SQL_QUERY);
         gdbcRs = gdbcStmt.executeQuery();
         // When no row matches, an error is logged and the array is returned with every entry
         // null.
         if( !gdbcRs.next() )
         {
             Object[] args = {dataRow.getTableName(), tgtProtKey.getKeyDisplayValues(1)};
             if( OmniLogger.secureLogging() ) 
                args[1] = null;
             LOG.logError(omniMessages.targetRowNotFound(args));
         }
         else
         {  
            // Columns are read by result index starting at 1, and stored at index tgtCol-1.
            gdbcDbTypes = gdbcConn.getDatabaseTypes();
            gdbcRsMeta = gdbcRs.getMetaData();
            for( int tgtCol = 1; tgtCol <= numColumns; tgtCol++ )
            {  // First get value according to the java type: 1 = character, 2 = binary, 5 = timestamp
               javaType = gdbcRsMeta.getJavaType(tgtCol);
               switch(javaType)
               {
                  case 1:
                       arrValues[tgtCol-1] = gdbcRs.getCharacter(tgtCol);
                       break;
                  case 2:
                       baValue = gdbcRs.getBinary(tgtCol);
                       // A null binary value leaves the entry null.
                       if( baValue == null )
                          break;
                       // length+10 is only the buffer's starting capacity. convertBytesToHex
                       // appends the hex text of the bytes to it.
                       StringBuffer sb = new StringBuffer(baValue.length+10);
                       GdbcDatabaseTypes.convertBytesToHex(baValue,sb);
                       arrValues[tgtCol-1] = sb.toString();
                       break;
                  case 5:
                       gdbcTs = gdbcRs.getTimestamp(tgtCol);
                       // A null timestamp stays null rather than becoming the text "null".
                       arrValues[tgtCol-1] = (gdbcTs == null) ? null : gdbcTs.toString();
                       break;
                  default:
                       // Any other type is shown as "?", because it has no conversion here.
                       arrValues[tgtCol-1] = "?";
                       break;                        
               }
            }
            // If a second row matches, an error is logged, but the first row's values are still
            // returned.
            if( gdbcRs.next() )
            {
               Object[] args = {dataRow.getTableName(), tgtProtKey.getKeyDisplayValues(1)};
               if( OmniLogger.secureLogging() ) 
                  args[1] = null;
               LOG.logError(omniMessages.tooManyTargetRows(args));
            }
         }
      }
      catch( GdbcSqlException e )
      {
         // Values read before the failure stay in the array. Under secure logging, the key values
         // in the message are replaced by null.
         Object[] args = {dataRow.getTableName(), tgtProtKey.getKeyDisplayValues(1), e.toString()};
         if( OmniLogger.secureLogging() ) 
            args[1] = null;
         LOG.logError(omniMessages.errorRetrievingTargetValues(args));
      }
      finally
      {
         // The result set is closed before its statement. Close errors are ignored so they cannot
         // replace the method's result or an earlier error.
         try { if( gdbcRs != null ) gdbcRs.close(); } catch (GdbcSqlException e2) {} 
         try { if( gdbcStmt != null ) gdbcStmt.close(); } catch (GdbcSqlException e2) {}
      }      
      return arrValues;
   }   

/*
 * Private method to display source old and new values (if applicable) and the values
 * of the existing target rows for all columns of the target table map.
 */
   private void displaySourceAndTargetValues(OmniLogger colLogger, TgtTableMap tgtMap
      , ProtectedRow protRow, ProtectedKey[] tgtProtKeys, boolean[] bTgtRowsExist, String[][] tgtRowValues)
   {
      // For each target map column, logs the source old value (for update or delete), then the
      // source new value (for insert or update), then the value from each existing target row. For
      // example, an update with two existing target rows logs four lines per column, provided both
      // source values are present.
      TargetTable          tgtTable = (TargetTable)protRow.getTargetTable();
      TableColumn[]     tableColumns = tgtTable.getTableColumns();
      int                numTgtCols = tgtMap.getTgtColumnCount();
      int               rowOperation = protRow.getRowOperation();
      DataRow               dataRow = protRow.getDataRow();
      Object[]                  args = new Object[3];

      ColumnValue colValue;

      for( int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++ )
      {
         Column metaColumn = tgtMap.getTgtColumn(tgtCol);
         // The column ordinal is 1-based, so entry rowCol-1 of the table's columns gives the
         // column used to format source values.
         int rowCol = metaColumn.getColumnOrdinal();
         SqlTableColumn tableColumn = (SqlTableColumn)tableColumns[rowCol-1];
         // All source columns are present. Display old, if any; and new, if any
         // Row operation: 1 = insert, 2 = update, 3 = delete; column value: 1 = old, 2 = new
         if( rowOperation == DataRow.ROWOP_UPDATE
            ||  rowOperation == DataRow.ROWOP_DELETE )
         {
            colValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_OLD);
            // A source value missing for this column is skipped rather than logged as empty.
            if( colValue != null )
            {
               args[0] = metaColumn.getColumnName();
               args[1] = metaColumn.getDBDataType();
               args[2] = tableColumn.getDisplayValue(colValue);
               colLogger.logInfo(omniMessages.cnflSourceOldValue(args));
            }
         }
         if( rowOperation == DataRow.ROWOP_INSERT
            ||  rowOperation == DataRow.ROWOP_UPDATE )
         {
            colValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_NEW);
            if( colValue != null )
            {
               args[0] = metaColumn.getColumnName();
               args[1] = metaColumn.getDBDataType();
               args[2] = tableColumn.getDisplayValue(colValue);
               colLogger.logInfo(omniMessages.cnflSourceNewValue(args));
            }
         }
        
         for( int keyIdx = 0; keyIdx < tgtProtKeys.length; keyIdx++ )
         {
            if( bTgtRowsExist[keyIdx] )
            {
               args[0] = metaColumn.getColumnName();
               args[1] = metaColumn.getDBDataType();
               // "?" is shown when the whole row fetch gave nothing or this column's value was
               // null or unconverted.
               if( tgtRowValues[keyIdx] != null
                  &&  tgtRowValues[keyIdx][tgtCol-1] != null )
                  args[2] = tgtRowValues[keyIdx][tgtCol-1];
               else
                  args[2] = "?";
               // The message variant shows whether this target row was found by the key's old
               // values or its new values.
               if( !tgtProtKeys[keyIdx].isNewUpdateKey() )
                  colLogger.logInfo(omniMessages.cnflTargetOldValue(args));
               else
                  colLogger.logInfo(omniMessages.cnflTargetNewValue(args));
            }         
         }
      }
   }
   
/*
 * Private method to display source old and new values (if applicable)
 * for all columns of the target table map.
 */
   private void displaySourceValues(OmniLogger colLogger, TgtTableMap tgtMap
      , ProtectedRow protRow, ProtectedKey[] tgtProtKeys)
   {
      // Same column loop as displaySourceAndTargetValues, but it logs only source old and new
      // values, with no target rows.
      TargetTable          tgtTable = (TargetTable)protRow.getTargetTable();
      TableColumn[]     tableColumns = tgtTable.getTableColumns();
      int                numTgtCols = tgtMap.getTgtColumnCount();
      int               rowOperation = protRow.getRowOperation();
      DataRow               dataRow = protRow.getDataRow();
      Object[]                  args = new Object[3];
      ColumnValue colValue;

      for( int tgtCol = 1; tgtCol <= numTgtCols; tgtCol++ )
      {
         Column metaColumn = tgtMap.getTgtColumn(tgtCol);
         int rowCol = metaColumn.getColumnOrdinal();
         // The ordinal-1 index into the table's columns and the cast to SqlTableColumn follow the
         // same rule as in displaySourceAndTargetValues.
         SqlTableColumn tableColumn = (SqlTableColumn)tableColumns[rowCol-1];
         // Row operation: 1 = insert, 2 = update, 3 = delete; column value: 1 = old, 2 = new
         if( rowOperation == DataRow.ROWOP_UPDATE
            ||  rowOperation == DataRow.ROWOP_DELETE )
         {
            colValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_OLD);
            if( colValue != null )
            {
               args[0] = metaColumn.getColumnName();
               args[1] = metaColumn.getDBDataType();
               args[2] = tableColumn.getDisplayValue(colValue);
               colLogger.logInfo(omniMessages.cnflSourceOldValue(args));
            }
         }
         if( rowOperation == DataRow.ROWOP_INSERT
            ||  rowOperation == DataRow.ROWOP_UPDATE )
         {
            colValue = dataRow.getColumnValue(metaColumn.getColumnOrdinal(), DataRow.COL_VALUE_NEW);
            if( colValue != null )
            {
               args[0] = metaColumn.getColumnName();
               args[1] = metaColumn.getDBDataType();
               args[2] = tableColumn.getDisplayValue(colValue);
               colLogger.logInfo(omniMessages.cnflSourceNewValue(args));
            }
         }
      }
   }

   /*
    * Private method to construct collision log file name.
    */
   private String getLogName(OmniMetaData metadata, int nServerId, String sRequestId)
   {
      // The log file name is built by Globals from the model, host, server label, request ID and
      // "conflict", with ".log" added at the end.
      String sModelName = metadata.getModelName();
      String sHostName  = metadata.getHostName();
      OmniServer server = metadata.getServer(nServerId);
   
      String sLogFileName = Globals.constructFileNameFromRequest(sModelName, sHostName, server.getLabel(),
              sRequestId, "conflict");
      
      return sLogFileName + ".log";  
   }
      

// End of local utility functions
/*
 * Constants and Data members:
 */
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

   /**
    * LOG receives query errors and SQL debug text, apart from the per-request collision logs.
    */
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(ProtectedCollisionLogger.class);

/*
 * Useful strings:
 */
   public static final String COLLISION_LOGGER         = "collisionLogger";

/*
 * Constants and Data members:
 */

   private static ProtectedCollisionLogger m_collisionLogger;
   /**
    * Maps "serverId.requestId" to its collision logger. Entries are added and never removed, so
    * each logger lives for the rest of the process.
    */
   private static final HashMap<String, OmniLogger>  m_mapLogs = new HashMap<String, OmniLogger>();
      
}  // End of class
