package norrabex.oe.sqlsupport;

import java.math.BigDecimal;
import java.sql.Types;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.InputStreamColumnValue;
import norrabex.data.ReaderColumnValue;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcDriver;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.TimeIntervalColumn;
import norrabex.metadata.TimeUnit;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Class used to represent a specific column on a table along with the information
 * necessary for formatting values of that column for SQL statements and determining
 * how to bind values against that column for prepared SQL statements.  Values
 * will typically be formatted and bound based on their type in the local database.
 */
public final class SqlTableColumn extends TableColumn {
    
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlTableColumn.class);

    private static final String sPADDING_100_SPACES = "                                                                                                    ";  // 100 spaces 

    protected static final String sQUOTE = "'";
    
    protected final String              m_sQuotedName;
    protected final GdbcDatabaseTypes   m_gdbcTypes;
    protected final short               m_superType;
    protected final short               m_otherDBsubType;
    protected final short               m_bestJdbcType;
    protected final boolean             m_bNonStdSqlFormat;
    protected final boolean             m_bDriverSupportsConversions;
    
    /**
     * Constructor.  Initializes the object based on the table name and
     * column information given.
     * @param metaColumn Meta data for the column to be considered.
     * @param entityName Object used to map names into names usable on
     * the target database.
     * @param gdbcTypes Object used for reflecting column type information.
     * @param gdbcDriver Contains information about the JDBC driver being used.
     */
    public SqlTableColumn (Column metaColumn, DbmsEntityName entityName, GdbcDatabaseTypes gdbcTypes,
                           GdbcDriver gdbcDriver) {

        super(entityName.getFullName(), metaColumn); 
        this.m_sQuotedName = entityName.getQuotedColumnName(metaColumn.getColumnName());
        this.m_gdbcTypes = gdbcTypes;
        
        // Store the SuperType, whether or not the data type refers to a non-standard SQL value format,
        // and the Best JDBC type to use when the column type is reported as OTHER or 1111.
        String sDBDataType  = this.m_metaColumn.getDBDataType();
        short  jdbcType = getJdbcType();
        // A type the type object does not support gets super type 0 and subtype 0 and keeps its
        // own JDBC type. Every bind path rejects super type 0.
        try {
            if (!this.m_gdbcTypes.isSupported(jdbcType, sDBDataType)) {
                this.m_superType = 0;
                this.m_otherDBsubType = 0;
                this.m_bestJdbcType = jdbcType;
                this.m_bNonStdSqlFormat = false;
            } else {
                this.m_superType = this.m_gdbcTypes.getSuperType(jdbcType, sDBDataType);

                // If this is an OTHER type determine if the value is expressed in a non-standard SQL format
                if (jdbcType == Types.OTHER) {
                    this.m_otherDBsubType = this.m_gdbcTypes.getOtherSubType(sDBDataType);
                    this.m_bNonStdSqlFormat = this.m_gdbcTypes.usesNonStandardSqlValueFormat (this.m_otherDBsubType);
                } else {
                    this.m_otherDBsubType = 0;
                    this.m_bNonStdSqlFormat = false;                
                }

                // Determine the best JDBC type to use in setting the value
                // when the column type is reported as OTHER.
                if ((jdbcType == Types.OTHER) && !(this.m_gdbcTypes.isInterval(sDBDataType))) {
                    this.m_bestJdbcType = this.m_gdbcTypes.getBestJdbcTypeForOther (this.m_otherDBsubType);
                } else {
                    this.m_bestJdbcType = jdbcType;
                }
            }
        } catch (GdbcSqlException e) {
            Object[] args = new Object[] {m_metaColumn.getColumnName(), m_sTablename, e.toString()};
            String sMsg = omniMessages.invalidTableKeyType(args);
            throw new IllegalStateException(sMsg);
        }                           
        // Captured once here for the unprepared-statement formatting. The prepared-statement paths
        // query the driver on each call instead.
        this.m_bDriverSupportsConversions = gdbcDriver.supportsStandardDataTypeConversions();
    }
    
    /**
     * Get the super type for data formatting.
     * @return The super type for formatting the column's values.
     */
    public short getSuperType() {
        return m_superType;
    }
    
    /**
     * Get the data type for this column which comes from GdbcDatabaseTypes.
     * @return The database subtype, which applies to OTHER columns exclusively.
     */
    public short getDatabaseSubType() {
        return m_otherDBsubType;
    }

    /**
     * Get the best JDBC type to use for formatting the value of this column,
     * based on the column's subtype.  If the column is of JDBC type OTHER then
     * this type will be mapped to a different JDBC type for setting values,
     * based on the subtype.
     * @return The best JDBC type to use for formatting the value.
     */
    @Override
    public short getBestJdbcType() {
        return m_bestJdbcType;
    }

    /**
     * Get the quoted name of the column on the local database.
     * @return The quoted name of the column on the local database.
     */
    public String getQuotedName() {
        return m_sQuotedName;
    }

    /**
     * Bind the given ColumnValue against the column object.
     * @param gdbcPStmt Prepared statement that contains the column.
     * @param colValue The object representing the value to be bound.
     * @param stmtCol The parameter column number within the statement.
     * @param bKey Indicates whether or not this column belongs to a key.
     */
    public void bindValue(GdbcPreparedStatement gdbcPStmt, ColumnValue colValue, int stmtCol, boolean bKey) 
                throws GdbcSqlException, ValueTooLongException {
        // The value's own data type selects the overload: 1 string, 2 byte array, 3 reader, 4
        // input stream. Each cast depends on that pairing.
        switch (colValue.getDataType()) {
        case 1: {
            StringColumnValue strColValue = (StringColumnValue)colValue;
            this.bindValue(strColValue, gdbcPStmt, stmtCol, bKey);
            }
            break;
        case 2: {
            ByteArrayColumnValue byarColValue = (ByteArrayColumnValue)colValue;
            this.bindValue(byarColValue, gdbcPStmt, stmtCol);
            }
            break;
        case 3: {
            ReaderColumnValue rdrColValue = (ReaderColumnValue)colValue;
            this.bindValue(rdrColValue,gdbcPStmt,stmtCol, bKey);
            }
            break;
        case 4: {
            InputStreamColumnValue isColValue = (InputStreamColumnValue)colValue;
            this.bindValue(isColValue, gdbcPStmt, stmtCol);
            }
            break;
        default:
            // Only reachable through a programming error.
            Object[] args = new Object[] {new Integer(colValue.getDataType()),
                m_metaColumn.getColumnName(), gdbcPStmt.getSqlString()};
            String sMsg = omniMessages.invalidBindColumnType(args);
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
        return;
    }

    /** 
     * Get the SQL string representation of this object's value, which can be in any supported
     * format.  Append the value to the sStmt StringBuffer.
     * @param sStmt String buffer to append the column's formatted value to.
     * @param colValue ColumnValue object representing the column's value.
     * @return Boolean indicating whether or not the value had to be truncated.
     */
    public boolean appendColumnValue (StringBuffer sStmt, ColumnValue colValue) 
                            throws IllegalStateException, ApplierRuntimeException {
        boolean bDisplaySqlString = false;
        try {
            sStmt.append(getFormattedSqlValue(colValue));            
        } catch (SqlException e) {
            throw new ApplierRuntimeException(e.getMessage());
        } catch (ValueTooLongException e) {
            // The formatted value is appended only after formatting fully succeeds, so a failed
            // first attempt leaves sStmt untouched. The value is then truncated and formatted once
            // more, and a second length failure is not retried.
            colValue = truncateValue(colValue);
            bDisplaySqlString = true;
            try {
                sStmt.append(getFormattedSqlValue(colValue));
            } catch (SqlException se) {
                throw new ApplierRuntimeException(se.getMessage());
            } catch (ValueTooLongException v2le) {
                throw new ApplierRuntimeException(v2le.getMessage());                
            }
        }
        // True only when the value had to be truncated before it could be appended.
        return bDisplaySqlString;
    }

    /** 
     * Get the SQL string representation of this object's value.
     * A ValueTooLongException will be thrown if the value is too long.
     * @param colValue ColumnValue object representing the column's value.
     * @return String representation of the column's value.
     */
    public String getFormattedSqlValue (ColumnValue colValue) throws SqlException, ValueTooLongException {
        String sValue = null;
        byte[] baValue = null;
        StringColumnValue strColValue = null;
        ByteArrayColumnValue byarColValue = null;
        BigDecimal decValue = null;
        StringBuffer sb = null;
        String sErrorMsg = null;
        Object[] args = null;

        // If the value is empty return NULL
        if (colValue == null) {
            return "NULL";
        }        
        
        try {
            short jdbcType  = getJdbcType();
            int columnType  = colValue.getDataType();
            switch (this.m_superType) {
            case 2: {
                byarColValue = (ByteArrayColumnValue)colValue;
                baValue = byarColValue.getColumnValue ();
                this.isBinaryValueTooLong (baValue);
                sb = new StringBuffer ();
                sb.append (this.m_gdbcTypes.getBinaryColumnBeginQuote());
                GdbcDatabaseTypes.convertBytesToHex(baValue, sb);
                sb.append (this.m_gdbcTypes.getBinaryColumnEndQuote());
                sValue = sb.toString();
                }
                break;

            case 1:
                if (jdbcType == Types.BIT) {
                    // BIT values are used as given, without quoting.
                    strColValue = (StringColumnValue)colValue;
                    sValue = strColValue.getColumnValueString();
                } else if (columnType == 2) {
                    // Convert the binary value to hex and quote it
                    // as if it were any other character value.
                    byarColValue = (ByteArrayColumnValue)colValue;
                    baValue = byarColValue.getColumnValue ();
                    StringBuffer sbBinary = new StringBuffer (baValue.length * 2);
                    GdbcDatabaseTypes.convertBytesToHex(baValue, sbBinary);
                    sValue = sbBinary.toString();
                    if (isStringValueTooLong(sValue)) {
                        int length = m_metaColumn.getColumnLength();
                        args = new Object[] {m_metaColumn.getColumnName(), m_sTablename, 
                                                new Integer(sValue.length()), new Integer(length)};
                        String sMsg = omniMessages.charValueTooLong(args);
                        throw new ValueTooLongException(sMsg, this, sValue.length());
                    }
                    // Embedded quotes are doubled before the value is wrapped, so the quoting of
                    // the literal stays intact.
                    sValue = adjustStringsContainingQuotes(sValue);
                    if (this.m_bNonStdSqlFormat) {
                        sValue = this.m_gdbcTypes.getOtherQuotedStringValue (sValue, m_otherDBsubType);
                    } else {
                        sValue = sQUOTE + sValue + sQUOTE;
                    }
                } else {
                    if (isStringValueTooLong(colValue)) {
                        int length = m_metaColumn.getColumnLength();
                        args = new Object[] {m_metaColumn.getColumnName(), m_sTablename, 
                                               new Long(colValue.getSize()), new Integer(length)};
                        String sMsg = omniMessages.charValueTooLong(args);
                        throw new ValueTooLongException (sMsg, this, colValue.getSize());
                    }

                    // Reader values are read into a string value here, after the length check has
                    // used the reported size. The cast below relies on this conversion.
                    if (columnType == 3) {
                        colValue = truncateValue(colValue);
                    }
                
                    sValue = ((StringColumnValue)colValue).getColumnValueString();
                    sValue = adjustStringsContainingQuotes(sValue);
                    if (this.m_bNonStdSqlFormat) {
                        sValue = this.m_gdbcTypes.getOtherQuotedStringValue (sValue, m_otherDBsubType);
                    } else {
                        sValue = sQUOTE + sValue + sQUOTE;
                    }
                }
                break;

            case 3:
                strColValue = (StringColumnValue)colValue;
                if (!this.m_bDriverSupportsConversions) {
                    // Make sure the input value is really a valid number.
                    decValue = new BigDecimal (strColValue.getColumnValueString());
                    sValue = Long.toString(decValue.longValue());
                } else {
                    sValue = strColValue.getColumnValueString();
                }
                break;

            case 4:
                strColValue = (StringColumnValue)colValue;
                sValue = strColValue.getColumnValueString();
                break;

            // NumberFormatException from parsing reaches the IllegalArgumentException handler
            // below.
            case 5: {
                strColValue = (StringColumnValue)colValue;
                double dblValue = Double.parseDouble(strColValue.getColumnValueString());
                sValue = m_gdbcTypes.getFloatStringValue (dblValue);
                }
                break;

            case 6:
                strColValue = (StringColumnValue)colValue;
                sValue = strColValue.getColumnValueString();
                break;
            
            case 7:
                strColValue = (StringColumnValue)colValue;
                sValue = strColValue.getColumnValueString ();
                String sDbmsType = m_metaColumn.getDBDataType();
                // Interval columns are formatted from their begin and end units and digit counts.
                // The final true argument differs from the bind path, which passes false for the
                // same call.
                if ((m_metaColumn instanceof TimeIntervalColumn) && ((TimeIntervalColumn)m_metaColumn).isTimeUnitRelatedDatatype()) {
                    TimeIntervalColumn infCol = (TimeIntervalColumn)m_metaColumn;
                    sValue = m_gdbcTypes.getColumnTimestampString(sValue, sDbmsType,
                                                                  getGdbcTimeUnitName (infCol.getBeginningTimeUnit()),
                                                                  getGdbcTimeUnitName (infCol.getEndTimeUnit()),
                                                                  infCol.getBeginningTimeUnitDigits(),
                                                                  infCol.getEndTimeUnitDigits(), true);
                    break;
                } else {
                    if ((jdbcType != Types.TIMESTAMP) &&
                        (jdbcType != Types.DATE)) {
                        sValue = sQUOTE + sValue + sQUOTE;
                        break;
                    }
                }

                // An out-of-range date or timestamp is written as an unquoted null literal instead
                // of the value.
                if (!m_gdbcTypes.isTimestampWithinRange (sValue, sDbmsType)) {
                    sValue = "null";
                    break;
                } else if (m_gdbcTypes.isTimestampYear(sDbmsType)) {
                    // Truncate the value to its year.
                    sValue = GdbcTimestamp.truncateTimestampValueToYear(sValue, m_metaColumn.getScale());
                    sValue = sQUOTE + sValue + sQUOTE;
                    break;
                }
             
                // Only TIMESTAMP (93) reaches the scale handling. DATE (91) values in range are
                // quoted as they are.
                if (jdbcType == Types.TIMESTAMP) {
                    if (m_gdbcTypes.processTimestampAsCharacter(sDbmsType)) {
                        // Timestamps processed as characters are quoted without truncation.
                        sValue = sQUOTE + sValue + sQUOTE;
                    } else if (!m_gdbcTypes.isTimestampScaleSupported() ||
                       m_metaColumn.getScale() >= m_gdbcTypes.getDefaultTimestampScale()) {
                        sValue = m_gdbcTypes.getColumnTimestampString(sValue, sDbmsType, true);
                    } else {
                        sValue = GdbcTimestamp.truncateTimestampValue(sValue, 
                                                  m_gdbcTypes.getDefaultTimestampScale(), 
                                                  m_metaColumn.getScale());
                        sValue = sQUOTE + sValue + sQUOTE;
                    }
                } else {
                    sValue = sQUOTE + sValue + sQUOTE;
                }
                break;

            // Stream super types cannot be turned into literal text, so they are only usable with
            // prepared statements.
            case 8:
                args = new Object[] {m_metaColumn.getColumnName(), m_sTablename};
                sErrorMsg = omniMessages.binaryStreamInUnprepStatements(args);
                LOG.logError(sErrorMsg);
                throw new IllegalStateException (sErrorMsg);

            case 9:
                args = new Object[] {m_metaColumn.getColumnName(), m_sTablename};
                sErrorMsg = omniMessages.charStreamInUnprepStatements(args);
                LOG.logError(sErrorMsg);
                throw new IllegalStateException (sErrorMsg);
            
            default:
                args = new Object[] {m_metaColumn.getColumnName(), m_sTablename, new Integer(this.m_superType)};
                sErrorMsg = omniMessages.invalidSuperTypeFormatting(args);
                LOG.logError(sErrorMsg);
                throw new IllegalStateException(sErrorMsg);
            }        
        } catch (GdbcSqlException e) {
            String columnName = m_sTablename + "." + m_metaColumn.getColumnName();
            args = new Object[] {columnName, e.toString()};
            sErrorMsg = omniMessages.gdbcErrorFormattingValue(args);
            LOG.logError(sErrorMsg);
            throw new SqlException(sErrorMsg);
        } catch (IllegalArgumentException e) {
            String columnName = m_sTablename + "." + m_metaColumn.getColumnName();
            args = new Object[] {columnName, e.toString()};
            sErrorMsg = omniMessages.gdbcErrorFormattingValue(args);
            LOG.logError(sErrorMsg);
            throw e;
        }
        return sValue;
    }


    /**
     * Maps a time unit to the codes 1 through 7, from year through fraction. A unit matching none
     * of the checks gets 1, the same as year.
     */
    public static int getGdbcTimeUnitName(TimeUnit timeUnit) {
        int gdbcUnit = 1;

        if (timeUnit.isYear()) {
            gdbcUnit = 1;
        } else if (timeUnit.isMonth()) {
            gdbcUnit = 2;
        } else if (timeUnit.isDay()) {
            gdbcUnit = 3;
        } else if (timeUnit.isHour()){
            gdbcUnit = 4;
        } else if (timeUnit.isMinute()) {
            gdbcUnit = 5;
        } else if (timeUnit.isSecond()) {
            gdbcUnit = 6;
        } else if (timeUnit.isFraction()) {
            gdbcUnit = 7;
        }

        return gdbcUnit;
    }


    @Override
    protected String getTimestampDisplayValue (String sValue) {
        short jdbcType = getJdbcType();
        try {
            if ((jdbcType == Types.TIMESTAMP) ||
                (jdbcType == Types.DATE)) {
                String sDBDataType = m_metaColumn.getDBDataType();
                if (!m_gdbcTypes.isTimestampWithinRange (sValue, sDBDataType)) {
                    sValue = "null";
                } else {
                    if (jdbcType == Types.TIMESTAMP) {
                        sValue = m_gdbcTypes.getTimestampDisplayValue (sValue, sDBDataType);
                    }
                }
            }
        } catch (GdbcSqlException e) {
        } catch (IllegalArgumentException e) {
        }
        return sValue;
    }

    
    private void bindValue(StringColumnValue strColValue, GdbcPreparedStatement gdbcPStmt, int stmtCol,
                    boolean bKeyColumn) throws GdbcSqlException, ValueTooLongException {
        short jdbcType  = getJdbcType();
        GdbcDriver gdbcDriver = gdbcPStmt.getGdbcConnection().getGdbcDriver();
        boolean bConversionsSupported = gdbcDriver.supportsStandardDataTypeConversions();
        // Key columns use the driver's key-specific conversion capability instead of the general
        // one. This decides whether numeric values below are bound natively or left to the driver
        // as character data.
        if (bKeyColumn) {
            bConversionsSupported = gdbcDriver.supportsTypeConversionsForKeys();
        }
        String sValue = strColValue.getColumnValueString ();        
        Object[] args = null;
        String sMsg = null;

        // The unsupported-type check runs before the null check, so even a null value for a column
        // whose type was not supported at construction is rejected.
        if (this.m_superType == 0) {
            // Unsupported datatype.  An exception will be thrown.
            args = new Object[] {m_metaColumn.getDBDataType(), m_metaColumn.getColumnName(), m_sTablename};
            sMsg = omniMessages.unsupportedDataType(args);
            LOG.logError(sMsg);
            throw new IllegalArgumentException (sMsg);
        }
        // Null values of type OTHER are bound with the column subtype. All other null values are
        // bound with the column's JDBC type.
        if (strColValue.isNull()) {
            if (jdbcType == Types.OTHER) {
                gdbcPStmt.setOtherNull (stmtCol, this.m_otherDBsubType);
            } else {
                gdbcPStmt.setNull(stmtCol, jdbcType);
            }
        } else {
            if (this.m_superType == 9) {
                sMsg = "Internal Error.  Readers can not be bound in TableColumn.bindValue.  Column#=" +
                       stmtCol + "Sql:  " + gdbcPStmt.getSqlString();
                throw new IllegalArgumentException(sMsg);
            } else if (this.m_superType == 4) {
                // Super type 4 is always bound as a BigDecimal, whatever the driver's conversion
                // support. Non-numeric text throws NumberFormatException.
                BigDecimal decValue = new BigDecimal(sValue);
                gdbcPStmt.setDecimal(stmtCol, decValue);
            } else if (this.m_superType == 7) {
                bindTimestampValue(gdbcPStmt, stmtCol, sValue);
            } else if (!bConversionsSupported && 
                       this.m_superType == 3) {
                BigDecimal decValue = new BigDecimal(sValue);
                long   longValue = decValue.longValue();
                gdbcPStmt.setLong (stmtCol, longValue);
            } else if (!bConversionsSupported && 
                       this.m_superType == 5) {
                // JDBC type 7 (REAL, single precision) is bound as a float, and every other
                // floating type, FLOAT included, is bound as a double.
                if (jdbcType == Types.REAL) {
                    float fltValue = Float.parseFloat(sValue);
                    gdbcPStmt.setFloat (stmtCol, fltValue);
                } else {
                    double dblValue = 0.0;
                    dblValue = Double.parseDouble(sValue);
                    gdbcPStmt.setDouble (stmtCol, dblValue);
                }
            } else {
                if (this.m_superType == 1 && isStringValueTooLong(sValue)) {
                    int length = m_metaColumn.getColumnLength();
                    args = new Object[] {m_metaColumn.getColumnName(), m_sTablename, 
                                               new Integer(sValue.length()), new Integer(length)};
                    sMsg = omniMessages.charValueTooLong(args);
                    throw new ValueTooLongException(sMsg, this, sValue.length());
                }

                // Padding comes after the length check and never goes past the column length, so
                // the padded value cannot trip the length limit. Only CHAR key columns are padded,
                // and only when the driver requires it.
                if (bKeyColumn && 
                    jdbcType == Types.CHAR && gdbcDriver.isCharPaddingRequiredForBinding()) {
                    // Pad the value to the column length.
                    sValue = padCharacterValue(sValue, m_metaColumn.getColumnLength());
                }
                
                // Unicode binding is chosen before the OTHER-type binding, so a Unicode OTHER
                // column is bound with setNCharacter when the driver asks for it.
                if (gdbcDriver.bindUnicodeWithNSet() && m_metaColumn.isUnicode()) {
                    gdbcPStmt.setNCharacter (stmtCol, sValue);
                } else if (jdbcType == Types.OTHER) {
                    gdbcPStmt.setOther (stmtCol, sValue, m_otherDBsubType);       
                } else {
                    gdbcPStmt.setCharacter (stmtCol, sValue);                    
                }
            }
        }
    }

    
    private void bindValue (ByteArrayColumnValue byarColValue, GdbcPreparedStatement gdbcPStmt, int stmtCol) 
                throws GdbcSqlException, ValueTooLongException {
        short jdbcType  = getJdbcType();
        GdbcDriver gdbcDriver = gdbcPStmt.getGdbcConnection().getGdbcDriver();
        gdbcDriver.supportsStandardDataTypeConversions();
        byte[] baValue = byarColValue.getColumnValue();
        Object[] args = null;
        String sMsg = null;

        if (this.m_superType == 0) {
            // Unsupported datatype.  An exception will be thrown.
            args = new Object[] {m_metaColumn.getDBDataType(), 
                                 m_metaColumn.getColumnName(), m_sTablename};
            sMsg = omniMessages.unsupportedDataType(args);
            LOG.logError(sMsg);
            throw new IllegalArgumentException (sMsg);
        }
        // A null byte-array value is bound as SQL NULL before any stream or length checks.
        if (byarColValue.isNull()) {
            if (jdbcType == Types.OTHER) {
                gdbcPStmt.setOtherNull (stmtCol, this.m_otherDBsubType);
            } else {
                gdbcPStmt.setNull(stmtCol, jdbcType);
            }
        } else {
            if (this.m_superType == 8) {
                sMsg = "Internal Error.  Input streams can not be bound in TableColumn.bindValue.  Column#=" +
                       stmtCol + "Sql:  " + gdbcPStmt.getSqlString();
                throw new IllegalArgumentException(sMsg);
            } else if (this.m_superType == 2) {
                this.isBinaryValueTooLong(baValue);
                gdbcPStmt.setBinary(stmtCol, baValue);
            } else {
                // Binary value intended for a character column.  The value
                // will be converted into ASCII hex digits.
                StringBuffer sbBinary = new StringBuffer (baValue.length * 2);
                GdbcDatabaseTypes.convertBytesToHex(baValue, sbBinary);
                String sValue = sbBinary.toString();
                if (isStringValueTooLong(sValue)) {
                    int length = m_metaColumn.getColumnLength();
                    args = new Object[] {m_metaColumn.getColumnName(), m_sTablename, 
                                           new Integer(sValue.length()), new Integer(length)};
                    sMsg = omniMessages.charValueTooLong(args);
                    throw new ValueTooLongException(sMsg, this, sValue.length());
                }                
                gdbcPStmt.setCharacter (stmtCol, sValue);
            }
        }
    }
    
    private void bindValue (ReaderColumnValue rdrColValue, GdbcPreparedStatement gdbcPStmt, int stmtCol, boolean bKeyColumn) 
            throws GdbcSqlException, ValueTooLongException {
        if (this.m_superType != 1) {
            Object[] args = new Object[] {m_metaColumn.getDBDataType(), 
                                          m_metaColumn.getColumnName(), m_sTablename, 
                                          "SqlTableColumn.bindValue(ReaderColumnValue)",
                                          gdbcPStmt.getSqlString()};
            String sMsg = omniMessages.sqlBindStreamUnsupported (args);
            LOG.logError(sMsg);
            throw new SqlSupportRuntimeException(sMsg);
        }

        // The length check uses the reader's reported size before the stream is read, so an
        // oversize value is rejected without reading it.
        if (isStringValueTooLong(rdrColValue)) {
            int length = m_metaColumn.getColumnLength();
            Object[] args = new Object[] {m_metaColumn.getColumnName(), m_sTablename, 
                                          new Long(rdrColValue.getSize()), new Integer(length)};
            String sMsg = omniMessages.charValueTooLong(args);
            throw new ValueTooLongException(sMsg, this, rdrColValue.getSize());
        }

        // Read the stream's value into a string value and bind that.
        StringColumnValue strColValue = (StringColumnValue)truncateValue(rdrColValue);
        this.bindValue (strColValue,gdbcPStmt,stmtCol, bKeyColumn);
    }

    private void bindValue(InputStreamColumnValue isColValue, GdbcPreparedStatement gdbcPStmt, int stmtCol) 
            throws GdbcSqlException, ValueTooLongException {
        if (this.m_superType != 2) {
            Object[] args = new Object[] {m_metaColumn.getDBDataType(), m_metaColumn.getColumnName(), 
                                          m_sTablename, "SqlTableColumn.bindValue(InputStreamColumnValue)",
                                          gdbcPStmt.getSqlString()};
            String sMsg = omniMessages.sqlBindStreamUnsupported (args);
            LOG.logError(sMsg);
            throw new SqlSupportRuntimeException(sMsg);
        }

        // Read the stream's value into a byte array value and bind that.
        ByteArrayColumnValue baColValue = (ByteArrayColumnValue)truncateValue(isColValue);        
        this.bindValue (baColValue,gdbcPStmt,stmtCol);
    }

    private void bindTimestampValue(GdbcPreparedStatement gdbcPStmt, int stmtCol, String sValue)
        throws GdbcSqlException {
        
        short jdbcType  = getJdbcType();
        String sDbmsType = m_metaColumn.getDBDataType();

        GdbcDriver gdbcDriver = gdbcPStmt.getGdbcConnection().getGdbcDriver();

        try {
            if ((m_metaColumn instanceof TimeIntervalColumn) && ((TimeIntervalColumn)m_metaColumn).isTimeUnitRelatedDatatype()) {
                // When the driver binds timestamps as timestamps, an interval value is bound as a
                // GdbcTimestamp. Otherwise it is rendered as text with the trailing false argument
                // and bound as a character value.
                if (gdbcDriver.bindTimestampsWithTimestamps()) {
                    GdbcTimestamp gdbcTs = m_gdbcTypes.getGdbcTimestamp(sValue, sDbmsType);
                    gdbcPStmt.setTimestamp(stmtCol, gdbcTs);
                } else {
                    TimeIntervalColumn infCol = (TimeIntervalColumn)m_metaColumn;
                    sValue = m_gdbcTypes.getColumnTimestampString(sValue, sDbmsType,
                                                                  getGdbcTimeUnitName (infCol.getBeginningTimeUnit()),
                                                                  getGdbcTimeUnitName (infCol.getEndTimeUnit()),
                                                                  infCol.getBeginningTimeUnitDigits(),
                                                                  infCol.getEndTimeUnitDigits(), false);
                    gdbcPStmt.setCharacter(stmtCol, sValue);
                }
            } else if (jdbcType == Types.TIMESTAMP) {
                // Out-of-range timestamps are bound as SQL NULL.
                if (!m_gdbcTypes.isTimestampWithinRange (sValue, sDbmsType)) {
                    gdbcPStmt.setNull(stmtCol, jdbcType);
                } else if (m_gdbcTypes.isTimestampYear(sDbmsType)) {
                    // Bind the year as an int.
                    sValue = GdbcTimestamp.truncateTimestampValueToYear(sValue, m_metaColumn.getScale());
                    // parseUnsignedInt rejects a leading '-', and non-digit text fails with
                    // NumberFormatException. That exception is an IllegalArgumentException, so it
                    // is logged with the value by the handler below.
                    int iValue = Integer.parseUnsignedInt(sValue);
                    gdbcPStmt.setInt(stmtCol, iValue);
                } else {
                    // Number of fraction digits after yyyy-mm-dd hh:mi:ss and the separator.
                    int nFracs = sValue.length() - 19;
                    if (nFracs != 0)
                        nFracs--;
                    if (gdbcDriver.bindTimestampsWithTimestamps()) {
                        // Timestamps handled as character types are bound as their full text,
                        // without truncation.
                        if (m_gdbcTypes.processTimestampAsCharacter(sDbmsType)) {
                            // Timestamps processed as characters are bound without truncation.
                            gdbcPStmt.setCharacter(stmtCol, sValue);
                        } else {
                            GdbcTimestamp gdbcTs = m_gdbcTypes.getGdbcTimestamp(sValue, sDbmsType);
                            gdbcPStmt.setTimestamp(stmtCol, gdbcTs);
                        }
                    } else if (!m_gdbcTypes.isTimestampScaleSupported() ||
                               nFracs <= m_metaColumn.getScale()) {
                        gdbcPStmt.setCharacter(stmtCol, sValue);
                    } else {
                        sValue = GdbcTimestamp.truncateTimestampValue(sValue, nFracs, m_metaColumn.getScale());
                        gdbcPStmt.setCharacter(stmtCol, sValue);
                    }
                }
            } else if (jdbcType == Types.DATE) {
                // DATE values are range-checked the same way as timestamps. Out-of-range dates are
                // bound as SQL NULL rather than rejected.
                if (!m_gdbcTypes.isTimestampWithinRange (sValue, sDbmsType)) {
                    gdbcPStmt.setNull(stmtCol, jdbcType);
                } else {
                    gdbcPStmt.setCharacter(stmtCol, sValue);
                }
            } else {
                gdbcPStmt.setCharacter(stmtCol, sValue);
            }
        } catch (IllegalArgumentException e) {
            Object[] args = new Object[] {sValue, m_metaColumn.getColumnName(), 
                               gdbcPStmt.getSqlString(), e.toString()};
            LOG.logError(omniMessages.bindIllegalTimestampValue(args));
            throw e;
        }
        return;
    }


    private static String padCharacterValue (String sValue, int lenColumn) {
        int   lenThisPad,
              lenLeftToPad,
              lenPaddingString,
              nextChar;
        StringBuffer sb;

        // A value already at or beyond the column length is returned unchanged.
        lenLeftToPad = lenColumn - sValue.length();
        if (lenLeftToPad > 0) {
            sb = new StringBuffer (sValue);
            lenThisPad = 0;
            lenPaddingString = sPADDING_100_SPACES.length();
            nextChar = sValue.length();
            // Spaces are appended in chunks of at most 100. For example, a 2-character value for a
            // 250-character column gets 100, then 100, then 48 spaces.
            while (nextChar < lenColumn) {
                if (lenLeftToPad > lenPaddingString) {
                    lenThisPad = lenPaddingString;
                } else {
                    lenThisPad = lenLeftToPad;
                }
                sb.append(sPADDING_100_SPACES.substring(0,lenThisPad));
                nextChar += lenThisPad;
                lenLeftToPad -= lenThisPad;
            }
            sValue = sb.toString();
        }
        return sValue;
    }

    
    /**
     * Replace all single quotes with two single quotes.
     * @param sValue String to be adjusted.
     * @return The given string, with single quotes replaced by two single quotes.
     */
    private static String adjustStringsContainingQuotes (String sValue) {
        int nQuoteIdx = sValue.indexOf (sQUOTE);
        StringBuffer sbNewValue = null;
        int nBeginIdx = 0;
        // Each quote is copied followed by a second quote. For example, "it's" becomes "it''s".
        while (nQuoteIdx != -1) {
            if (sbNewValue == null) {
                // Allow room for some attached quotes.
                sbNewValue = new StringBuffer (sValue.length() + 10);
            }
            sbNewValue.append (sValue.substring(nBeginIdx, nQuoteIdx) + sQUOTE + sQUOTE);
            nBeginIdx = nQuoteIdx + 1;
            nQuoteIdx = sValue.indexOf (sQUOTE,nBeginIdx);
        }
        // A string without quotes is returned as the same instance, and no buffer is allocated.
        if (sbNewValue != null) {
            sbNewValue.append (sValue.substring(nBeginIdx));
            sValue = sbNewValue.toString();
        }
        return sValue;        
    }
}
