/*
 * Builds SQL text for shadow tables from a log row and a map of distribution-key values. It
 * produces a hinted select, an update and an insert, plus formatted key values for locking shadow
 * rows. Every statement qualifies the table with the metabase owner, read once in the constructor.
 * The select and update share buildWhereClause, so a key matches the same way in both. For each
 * key column, the super type from GdbcDatabaseTypes decides whether its value is quoted with
 * doubled inner quotes, wrapped in TO_DATE, or written as given.
 */
package norrabex.oe.changeselector;

import java.sql.Types;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;
import norrabex.oe.sqlsupport.SqlException;
import norrabex.oe.sqlsupport.SqlTableColumn;
import norrabex.oe.sqlsupport.ValueTooLongException;

/**
 * This class helps in performing operations on the shadow table. It builds the shadow table query,
 * the shadow table update and insert SQLs and the key values used for locking shadow rows.
 */
public class ShadowSqlCreator 
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(ShadowSqlCreator.class);

  /**
   * Pattern handed to the database's TO_DATE, so key values for TIMESTAMP and DATE columns must
   * arrive as 14 digits: year, month, day, 24-hour hour, minutes, seconds.
   */
  private static final String DATE_FORMAT = "YYYYMMDDHH24MISS";
  /**
   * SimpleDateFormat pattern for the same 14-digit layout, used only to parse TIMESTAMP keys when
   * building lock values.
   */
  private static final String DATE_FORMAT2 = "yyyyMMddHHmmss";

  protected static final String sQUOTE = "'";

  private final OmniServer m_sourceServer;
  private final GdbcDatabaseTypes m_gdbcDatabaseTypes;
  /**
   * Owner captured once at construction; every table and index name in the generated SQL is
   * prefixed with it.
   */
  private final String m_sMetabaseOwner;

  ShadowSqlCreator(OmniServer sourceServer, GdbcDatabaseTypes gdbcDatabaseTypes) 
  {
    super();
    m_sourceServer = sourceServer;
    m_gdbcDatabaseTypes = gdbcDatabaseTypes;
    // Requires a source server whose metabase info is already available, since the owner is read
    // here.
    m_sMetabaseOwner = m_sourceServer.getMetabaseInfo().getOwner();
  }

  /**
   * Method to build Shadow Table update SQL which should be replicated.
   *
   * @param row log row object for the operation for which SQL to be formed.
   * @param sTable shadow table for which SQL should be formed.
   * @param distKeys distribution key column names.
   * @param distKeyValueMap Shadow table key values for distribution keys.
   * @param usrTable UserTable object.
   * @param bKeyChanged - if distribute column value changed, then operation should be converted to Change.
   * @return String Shadow table update SQL
   * @throws GdbcSqlException
   */
  public String getShadowUpdateSQL(LogRow row, String sTable, String [] distKeys, HashMap<String,String> distKeyValueMap, UserTable usrTable, boolean bKeyChanged) throws GdbcSqlException
  {
    // The hint names the index derived by getIndexName, steering the update to the shadow table's
    // index for the key lookup.
    String sIndexName = getIndexName(sTable);
    String sHint = " /*+ INDEX(" + m_sMetabaseOwner + "." + sTable + " " + sIndexName + " ) */ ";  
    int nOperationType = row.getOpType();
    // A changed distribution key replaces the row's own operation type with 4, the value the
    // javadoc calls Change.
    if(bKeyChanged == true)
      nOperationType = 4;

    // Both rp_r_tstamp and rp_local_tstamp get the row timestamp as a quoted literal, and
    // rp_m_dbid is the source server id; the text ends in "where " so the key predicates can
    // follow directly.
    String sShadowUpdateQuery =  "update " + sHint + m_sMetabaseOwner + "." + sTable + " set" 
    + " rp_m_tran_id = " + row.getTranId()
    + ",  rp_r_tstamp = '" + row.getRowTimestamp() + "'"
    + ",  rp_m_tran_sq = " + row.getTransactionRow().getSequence()
    + ",  rp_m_dbid = " + m_sourceServer.getServerId()
    + ",  rp_m_type = " + nOperationType
    + ",  rp_local_tstamp = '" + row.getRowTimestamp() + "'"
    + ", rp_rep_set = " + row.getRequest().getRequestNumber()  
    + " where ";
    
    //To handle the case when dist$ values are null
    StringBuffer strBuff = buildWhereClause(sTable, distKeys, distKeyValueMap, usrTable); 

    // The where clause always ends in a space, so the returned statement has one trailing blank.
    return sShadowUpdateQuery + strBuff.toString();
  }

  /**
   * Method to build Shadow Table insert SQL which should be replicated.
   *
   * @param row log row object for the operation for which SQL to be formed.
   * @param sTable shadow table for which SQL should be formed.
   * @param distKeys distribution key column names.
   * @param distKeyValueMap Shadow table key values for distribution keys.
   * @param usrTable UserTable object.
   * @param bKeyChanged - if distribute column value changed, then operation should be converted to Change.
   * @return String Shadow table insert SQL
   * @throws GdbcSqlException
   */
  public String getShadowInsertSQL(LogRow row, String sTable, String [] distKeys, HashMap<String,String> distKeyValueMap, UserTable usrTable, boolean bKeyChanged) throws GdbcSqlException
  {
    // Same type rule as the update, so an insert and an update for the same changed-key row record
    // the same type.
    int nOperationType = row.getOpType();
    if(bKeyChanged == true)
      nOperationType = 4;

    // The eleven fixed columns listed here must stay in the same order as the eleven leading
    // values built below; the list ends in ", " so the quoted key names can follow.
    StringBuilder strBuff = new StringBuilder("insert into " + m_sMetabaseOwner + "." + sTable + " (rp_i_dbid, rp_i_tran_id, rp_i_tran_sq, rp_r_tstamp," +
         "rp_m_dbid, rp_m_tran_id, rp_m_tran_sq, rp_retrnsmt,rp_m_type,rp_rep_set,rp_local_tstamp, ");

    // The first four values fill the rp_i_ columns: server id, transaction id, transaction
    // sequence and the quoted row timestamp.
    StringBuilder valuesClause = new StringBuilder(m_sourceServer.getServerId() + "," );
    valuesClause.append(row.getTranId()).append( "," ).append(row.getTransactionRow().getSequence()).append( ",'" )
                .append(row.getRowTimestamp()).append("',");

    // The rp_m_ columns repeat the same server id, transaction id and sequence, so a newly
    // inserted row shows identical insert and modify origins.
    valuesClause.append(m_sourceServer.getServerId()).append(",").append( row.getTranId() ).append(",");
    // The literal 0 fills rp_retrnsmt, followed by the operation type.
    valuesClause.append( row.getTransactionRow().getSequence() ).append(",0,").append(nOperationType).append(",");
    valuesClause.append( row.getRequest().getRequestNumber() ).append(", '").append( row.getRowTimestamp()).append("',");

    String sComma = "";

    String sShadowColumnName = "";
    short superType = 0;
    short jdbcType = 0;
    
    for(int ni = 0; ni < distKeys.length; ni++)
    {
      sShadowColumnName = distKeys[ni];
      // Names are double-quoted so the database keeps their stored case.
      strBuff.append( "\"" ).append(sShadowColumnName).append( "\"" );
      Column shadowColumn = usrTable.getColumn(sShadowColumnName);
      String val =  distKeyValueMap.get(sShadowColumnName);
      // A missing map entry and the text "null" in any case both become SQL NULL, so a genuine
      // string value spelled "null" cannot be inserted.
      if ( val != null && !val.equalsIgnoreCase("null"))
      {
        jdbcType = shadowColumn.getJDBCType();
        // For Types.OTHER the super type comes from the column's database type name instead of its
        // JDBC type.
        if (jdbcType == Types.OTHER)
        {
           superType = m_gdbcDatabaseTypes.getOtherSuperType(shadowColumn.getDBDataType());
        }
        else
        {
           superType = m_gdbcDatabaseTypes.getSuperType(jdbcType);
        }
        switch(superType) 
        {
          case 1 : // string
             val = adjustStringsContainingQuotes(val);
             valuesClause.append(sQUOTE).append(val).append(sQUOTE); 
             break;
          case 7 : // date/time
             // Date/time types other than TIMESTAMP and DATE are appended unquoted, exactly as the
             // map holds them.
             if ((jdbcType!= Types.TIMESTAMP) && (jdbcType!= Types.DATE))
              {
                // Other date/time types are written as given
                valuesClause.append(val);
                break;
              }
              // A 14-digit value v becomes TO_DATE('v','YYYYMMDDHH24MISS').
              valuesClause.append("TO_DATE('").append(val).append("','").append(DATE_FORMAT).append("')");
              break;
            default:
              valuesClause.append(val);
        }	 
      } 
      else 
      {
        // Missing or 'null' values are written as NULL
        valuesClause.append(" NULL ");
      }

      // A comma follows every key except the last, keeping the column list and value list the same
      // length.
      if( ni == distKeys.length - 1 )
        sComma = "";
      else 
        sComma = ",";

      strBuff.append(sComma);
      valuesClause.append(sComma);

    }

    // For example, keys K1 (string a) and K2 (missing) end the statement as ... "K1","K2") values
    // (..., 'a', NULL ).
    strBuff.append( ") values (" ).append( valuesClause.toString() ).append( ")" );

    return strBuff.toString();
  }

  /**
   * Method to build Shadow Table query.
   *
   * @param sTable shadow table for which SQL should be formed.
   * @param distKeys distribution key column names.
   * @param distKeyValueMap Shadow table key values for distribution keys.
   * @param usrTable UserTable object.
   * @param dbTypes GdbcDatabaseTypes object 
   * @return String Shadow table query.
   * @throws GdbcSqlException
   */
  String getShadowQuery( String sTable, String[] distKeys, HashMap<String,String> distKeyValueMap, UserTable usrTable, GdbcDatabaseTypes dbTypes ) throws GdbcSqlException
  {
    String sIndexName = getIndexName(sTable);
    String sHint = " /*+ INDEX(" + m_sMetabaseOwner + "." + sTable + " " + sIndexName + " ) */ ";
    // The select returns seven rp_ columns, in this order, for the row matched by the key
    // predicates.
    StringBuilder strBuff = new StringBuilder( "select" + sHint + "rp_rep_set, rp_m_dbid, rp_m_tran_id, rp_m_tran_sq, rp_r_tstamp, rp_m_type, " +
          "rp_local_tstamp from " + m_sMetabaseOwner + "." + sTable );

    strBuff.append(" where ");
    StringBuffer whereClause = buildWhereClause(sTable, distKeys, distKeyValueMap, usrTable);
    strBuff.append(whereClause);

    return strBuff.toString();

  }

  /**
   * Method to build the formatted key values used for locking shadow rows.
   *
   * @param distKeyValueMap Shadow table key values for distribution keys.
   * @param arrSqlTableColumns SqlTableColumn object for each dist key.
   * @param userTable UserTable object.
   * @return String[] 
   * @throws GdbcSqlException
   */
  String [] getShadowKeyValuesForLocking( HashMap<String,String> distKeyValueMap, SqlTableColumn[] arrSqlTableColumns, UserTable userTable )
  throws GdbcSqlException
  {
    // One result per SqlTableColumn, in the same order. Values are looked up by each column's
    // metadata name, not by a separate key list.
    String [] arrValues = new String[arrSqlTableColumns.length];
    // Created only when a TIMESTAMP key appears, and at most once per call; being local, it is
    // never shared between calls.
    SimpleDateFormat dateFormatter = null;
  
    int idx = 0;
    while ( idx < arrValues.length ) 
    {
      SqlTableColumn sqlColumn = arrSqlTableColumns[idx];
      
      String sShadowColumnName = sqlColumn.getColumnMetadata().getColumnName();
      String sValue = distKeyValueMap.get(sShadowColumnName);
      StringColumnValue colValue = new StringColumnValue();
      if ( sValue != null && !sValue.equalsIgnoreCase("null"))
      {
        short jdbcType = sqlColumn.getJdbcType();
        if ( jdbcType == Types.CHAR )
        {
          // CHAR values lose trailing padding before formatting.
          sValue = sqlColumn.trimTrailingSpaces(sValue);
        }
        else if(jdbcType == Types.TIMESTAMP)
        {
          if(dateFormatter == null)
            dateFormatter = new SimpleDateFormat(DATE_FORMAT2);

          // Parsing starts at position 0 with the 14-digit pattern; the result is rebuilt as a
          // GdbcTimestamp and then used in its string form.
          Date date = dateFormatter.parse(sValue,new ParsePosition(0));
          GdbcTimestamp gdbcTs = new GdbcTimestamp(date.getTime());
          sValue = gdbcTs.toString();
        }
        // An over-long string is truncated to fit the column instead of failing.
        if (arrSqlTableColumns[idx].isStringValueTooLong(sValue))
        {
          colValue.setColumnValue(sqlColumn.truncateStringValue(sValue));
        }
        else
        {
          colValue.setColumnValue(sValue);
        }
      }
      else
      {
        // The null flag lets getFormattedSqlValue produce the column's null form.
        colValue.setNull(true);
      }
  
      try
      {
        arrValues[ idx ] = sqlColumn.getFormattedSqlValue(colValue);
        // idx moves only after a value is formatted; every catch below throws, so a failure leaves
        // the loop instead of repeating it.
        idx++;
      } 
      catch ( SqlException sqlE )
      {
          // A GDBC cause is rethrown as it is; any other SqlException, and a
          // ValueTooLongException, surfaces as a CSRuntimeException carrying the exception's text.
          if (sqlE.isGdbcException()) 
          {
              throw sqlE.getGdbcException();
          } 
          else 
          {
              throw new CSRuntimeException( sqlE.toString() );
          }
      } 
      catch ( ValueTooLongException e)
      {
          throw new CSRuntimeException( e.toString() );
      } 

    }

    return arrValues;
  }

  /**
   * Builds the key predicates shared by the select and the update. Each key gives "name" = value
   * or "name" is NULL, and the predicates are joined with " and ". Example: A = O'Brien and B
   * missing gives "A" = 'O''Brien' and "B" is NULL followed by a space. Every key must name a
   * column of userTable.
   */
  private StringBuffer buildWhereClause(String sTable, String[] distKeys, HashMap<String, String> distKeyValueMap, UserTable userTable) throws GdbcSqlException 
  {
    String sShadowTableKeyName;
    String val;
    int nCount =  distKeys.length;
    short superType =0;
    short jdbcType = 0;
    StringBuffer strBuff = new StringBuffer();
    for(int ni = 0; ni < nCount; ni++)
    {
      sShadowTableKeyName = distKeys[ni];
      Column shadowColumn = userTable.getColumn(sShadowTableKeyName);
      jdbcType = shadowColumn.getJDBCType();
      if (jdbcType == Types.OTHER)
      {
         // Types.OTHER columns take their super type from the database type name, as in the
         // insert.
         superType = m_gdbcDatabaseTypes.getOtherSuperType(shadowColumn.getDBDataType());
      }
      else
      {
         superType = m_gdbcDatabaseTypes.getSuperType(jdbcType);
      }


      val =  distKeyValueMap.get(sShadowTableKeyName); 
      if ( val != null && !val.equalsIgnoreCase("null"))
      {
        strBuff.append( "\"" ).append(sShadowTableKeyName).append( "\" = " );
        switch(superType)
        {
          case 1 : // string
            val = adjustStringsContainingQuotes(val);
            strBuff.append(sQUOTE).append(val).append(sQUOTE); 
            break;
          case 7 : // date/time
            if ((jdbcType!= Types.TIMESTAMP) && (jdbcType!= Types.DATE))
            {
              // Other date/time types are compared as given
              strBuff.append(val);
              break;
            }
            // The same TO_DATE form as the insert, so a row written with a date key is found again
            // by equal text.
            strBuff.append("TO_DATE('").append(val).append("','").append(DATE_FORMAT).append("')");
            break;
          default:
            strBuff.append(val);
        }
      } 
      else 
      {
        // Missing or 'null' values are matched with IS NULL
        strBuff.append( "\"" ).append(sShadowTableKeyName).append( "\"" );
        // A missing or "null" value cannot be compared with =, so it is tested with IS NULL
        // instead.
        strBuff.append( " is NULL ");
      }
      //get the next shadow key value
      strBuff.append((ni == nCount - 1) ? " " : " and ");
    }
    return strBuff;
  }

  /**
   * Doubles every single quote so the value can sit inside a quoted SQL literal: it's becomes
   * it''s. With no quote, the same String instance is returned unchanged.
   */
  private static String adjustStringsContainingQuotes(String sValue)
  {
    int nQuoteIdx = sValue.indexOf("'");
    StringBuffer sbNewValue = null;
    int nBeginIdx = 0;
    while (nQuoteIdx != -1)
    {
      if (sbNewValue == null)
      {
        // Assume that there will be at most 5 quotes that need to be doubled.
        // So make the buffer big enough to hold that plus the original string.
        sbNewValue = new StringBuffer(sValue.length() + 10);
      }
      // Copies the text up to the quote, then two quotes, and resumes one past the original quote.
      sbNewValue.append(sValue, nBeginIdx, nQuoteIdx).append("'").append("'");
      nBeginIdx = nQuoteIdx + 1;
      nQuoteIdx = sValue.indexOf("'", nBeginIdx);
    }
    // Check that we used a StringBuffer to adust the string, otherwise just return the passed in string
    if (sbNewValue != null)
    {
      // Appends whatever follows the last quote, which may be nothing.
      sbNewValue.append(sValue.substring(nBeginIdx));
      sValue = sbNewValue.toString();
    }
    return sValue;
  }
 
  /**
  * Method to find shadow index name 
  *
  * @param sShadowName shadow table for which index name should be formed
  * @return String shadow table index name
  */
  private String getIndexName(String sShadowName) 
  {
    String sNameSuffix = "IX";
    String sIndexName = "";

    MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
    DbmsEntityName dbmsEntityName = metaInfo.getDbmsEntityName(sShadowName);
    String sTableName = dbmsEntityName.getName();
    // Drops the last two characters of the table's DBMS name and appends IX, so ORDERS_SH becomes
    // ORDERS_IX. Names shorter than two characters make substring throw.
    sIndexName = sTableName.substring(0, sTableName.length() - 2) + sNameSuffix;
  
    return sIndexName;
  }

}
