package norrabex.expr;

import java.math.BigDecimal;

import norrabex.data.DataRow;
import norrabex.data.Row;
import norrabex.data.StringColumnValue;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * @brief This class is responsible for executing built-in Omni functions, and
 *        utility methods for use with the generated NorraBex
 *        transformation code.
 */

public final class SystemRuntimeMethods {
    /** Localized message class for i18n */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** The constant to be included in a log to identify this package */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(SystemRuntimeMethods.class);

    /**
     * Package-private constructor.
     */
    SystemRuntimeMethods() {
    }

    /**
     * called by generated omni code to determine if the row being processed is
     * from a full load (copy) or not (replication).
     * 
     * @param row
     *            the row being processed
     * @return true if row is a full load (copy) row
     */
    public static boolean iscopy(DataRow row) {
        // row type 2: full load (copy) row
        if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
            return true;
        }
        return false;
    }

    /**
     * called by generated omni code to determine if the row being processed is
     * from a full load (copy) or not (replication).
     * 
     * @param row
     *            the row being processed
     * @return true if row is a replicated row
     */
    public static boolean isreplication(DataRow row) {
        // row type 1: replicated row
        if (row.getRowType() == Row.ROW_TYPE_CHANGE) {
            return true;
        }
        return false;
    }

    /**
     * called by generated omni code to determine if the row being processed is
     * part of a pseudo transaction...
     * 
     * @param row
     *            the row being processed
     * @return true if this is a pseudo transaction
     */
    public static boolean ispseudotran(DataRow row) {

        // The type test must come first. A replicated row without transaction info or without a
        // transaction is not treated as a pseudo transaction.
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return false;
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        Transaction tran = refTransRow == null ? null : refTransRow.getTransaction();
        if (tran != null && tran.isPseudoTransaction()) {
            return true;
        }

        return false;
    }

    /**
     * called by generated omni code to convert the operation type to a one
     * character operation type.
     * 
     * @param row
     *            the row being processed
     * @return I for Insert, U for Update, D for Delete, T for Truncate,
     *         otherwise an empty string
     */
    public static String rowoptype(DataRow row) {
        // Copy rows map to "" whatever their operation code. Unknown codes such as 4 or 5 also
        // give "", the same as a copy row. The before-value methods below treat codes 1, 3 and 6
        // as having no before image.
        if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
            return "";
        }

        // replicated row
        switch (row.getRowOperation()) {
        case DataRow.ROWOP_INSERT:
            return "I";
        case DataRow.ROWOP_UPDATE:
            return "U";
        case DataRow.ROWOP_DELETE:
            return "D";
        case DataRow.ROWOP_TRUNCATE:
            return "T";
        default:
            return "";
        }
    }

    /**
     * called by generated omni code to return the row timestamp from the log
     * record
     * 
     * @param row
     *            the row being processed
     * @return the row timestamp, or an empty string if not available
     */
    public static String rowoptime(DataRow row) {
        // Only replicated rows (type 1) carry these log-record fields; every other row type, not
        // just copies, yields "". The tran* methods test for type 2 instead, so rows of other
        // types reach their transaction info there.
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }
        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        String timeStamp = refTransRow.getRowTimeStamp();
        if (timeStamp == null) {
            return "";
        }

        return timeStamp;
    }  

    /**
     * called by generated omni code to return the row timestamp with
     * punctuation between date and time fields
     * 
     * @param row
     *            the row being processed
     * @return the row timestamp in the format YYYY-MM-DD HH:MM:SS.fraction, or
     *         an empty string if not available
     */
    public static String rowoptimepunc(DataRow row) {
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }
        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        String timeStamp = refTransRow.getRowTimeStamp();
        if (timeStamp == null) {
            return "";
        }

        String datetime = null;
        String fractional = null;

        try {
            // The fraction is taken first, so a timestamp shorter than 14 characters throws here
            // and gets the fixed fallback below. A 20-character value splits into 14 date-time
            // characters and a 6-character fraction. Exactly 14 characters leaves an empty
            // fraction, so the result ends in a bare '.'.
            fractional = timeStamp.substring(14); // 15th char onwards is the
                                                  // fraction
            datetime = timeStamp.substring(0, 14); // yyyymmddhhmmss
        } catch (IndexOutOfBoundsException except) {
            // Invalid date format
            Object argMsg[] = { timeStamp, except.getMessage() };

            LOG.logError(omniMessages.invalidDateFormat(argMsg), except);
            // The fallback is returned, not thrown, and has the same punctuated shape. Callers
            // therefore see it as an ordinary timestamp; only the log records the bad input.
            return "1970-01-01 01:01:01.000000";
        }

        StringBuffer finalTimestamp;

        finalTimestamp = new StringBuffer(SystemDEMethods.dateformat(datetime,
                "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
        finalTimestamp.append('.');
        // The fraction is appended untouched, so its length is whatever the log record supplied.
        finalTimestamp.append(fractional);
        return finalTimestamp.toString();
    }

    /**
     * called by generated omni code to extract the program name from the log
     * record (only applies to iSeries)
     * 
     * @param row
     *            the row being processed
     * @return the program name, or an empty string if not available
     */
    public static String rowprogramname(DataRow row) {
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        String value = refTransRow.getProgramName();
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * called by generated omni code to extract the job name from the log record
     * (only applies to iSeries)
     * 
     * @param row
     *            the row being processed
     * @return the job name, or an empty string if not available
     */
    public static String rowjobname(DataRow row) {
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        String value = refTransRow.getJobName();
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * called by generated omni code to extract the job user name from the log
     * record (only applies to iSeries)
     * 
     * @param row
     *            the row being processed
     * @return the job user name, or an empty string if not available
     */
    public static String rowjobuser(DataRow row) {
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        String value = refTransRow.getJobUser();
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * called by generated omni code to extract the job number from the log
     * record (only applies to iSeries)
     * 
     * @param row
     *            the row being processed
     * @return the job number, or an empty string if not available
     */
    public static String rowjobnumber(DataRow row) {
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        String value = refTransRow.getJobNumber();
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * called by generated omni code to extract the receiver library name from
     * the log record (only applies to iSeries)
     * 
     * @param row
     *            the row being processed
     * @return the receiver library name, or an empty string if not available
     */
    public static String rowrcvrlibrary(DataRow row) {
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        String value = refTransRow.getRcvrLibrary();
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * called by generated omni code to extract the receiver file name from the
     * log record (only applies to iSeries)
     * 
     * @param row
     *            the row being processed
     * @return the receiver name, or an empty string if not available
     */
    public static String rowrcvrname(DataRow row) {
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }
        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }
        String value = refTransRow.getRcvrName();
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * called by generated omni code to extract the journal sequence number from
     * the log record (only applies to iSeries)
     * 
     * @param row
     *            the row being processed
     * @return the journal sequence number, or an empty string if not available
     */
    public static String rowjrnlseqno(DataRow row) {
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }
        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }
        String value = refTransRow.getJrnlSeqno();
        if (value == null) {
            return "";
        }
        return value;
    }

    /***************************************************************************
     * methods called while processing data for the user transformation expr code
     **************************************************************************/

    /**
     * Called by the generated code to return the ServerType
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the database type for the database
     *         server.
     */
    public static String senddbmstype(DataRow row) {
        MetaDataCollection metadata;
        OmniServer server;

        // get the source (or subscriber) server ID
        int serverid = row.getSourceServerID();

        metadata = MetaDataCollection.getInstance();
        // The placeholder is returned as a normal value, so expressions run in the test harness
        // see it as the DBMS type.
        if (metadata == null) {
            // In the test framework, MetaDataCollection is not instantiated
            // so return a message to advise of unsupported function
            return "<dbmstype not supported in test harness>";
        }

        // The source server ID must be known to the metadata, because the returned server is used
        // directly.
        server = metadata.getServer(serverid);

        return server.getServerType();
    }

    /**
     * Called by the generated code to return the ServerName.
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the name for the database server.
     */
    public static String sendserver(DataRow row) {
        MetaDataCollection metadata;
        // get the source (or subscriber) server ID
        int serverid = row.getSourceServerID();

        // Get the metadata instance, and return the source server name.
        metadata = MetaDataCollection.getInstance();
        if (metadata == null) {
            // In the test framework, MetaDataCollection is not instantiated
            // so return a message to advise of unsupported function
            return "<server not supported in test harness>";
        }

        // As in senddbmstype, the server ID must be registered in the metadata.
        OmniServer server = metadata.getServer(serverid);
        return server.getServerName();
    }

    /**
     * Called by the generated code to return the table name.
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the table name.
     */
    public static String sendtable(DataRow row) {
        return row.getTableName();

    }

    /**
     * Called by the generated code to return the FileMember name.
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the FileMember name. This is only
     *         supported on iSeries.
     */
    public static String sendfilemember(DataRow row) {
        if (row.getRowType() != Row.ROW_TYPE_CHANGE) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        String value = refTransRow.getFileMember();
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Called by the generated code to return the transaction ID.
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the transaction ID for the row, or
     *         "&lt;N/A&gt;" if no transaction information is available.
     */
    public static String tranid(DataRow row) {
        // Copy rows return "", but a replicated row without transaction info returns "<N/A>", so
        // the two cases can be told apart. The ID is returned as supplied, while trancommitseqno
        // maps a null value to "".
        if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "<N/A>";
        }

        return refTransRow.getTranId();
    }

    /**
     * Called by the generated code to return the commit sequence number.
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the Transaction Commit Sequence Number
     *         for the row, or "&lt;N/A&gt;" if no transaction information is
     *         available.
     */
    public static String trancommitseqno(DataRow row) {
        if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "<N/A>";
        }

        String tranCommitSeqNo = refTransRow.getTranCommitSeqNo();

        return tranCommitSeqNo == null ? "" : tranCommitSeqNo;
    }

    /**
     * Called by the generated code to return the row sequence number.
     * 
     * @param row
     *            the row being processed.
     * @return the row sequence number for the row, or 0 if not available.
     */
    public static long tranrowseq(DataRow row) {
        // 0 stands for copy rows and for rows without transaction info alike.
        if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
            return 0;
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return 0;
        }

        return refTransRow.getSequence();
    }

    /**
     * Called by the generated code to return the transaction timestamp.
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the transaction timestamp
     */
    public static String trantime(DataRow row) {
        if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
            return "";
        }

        return getTransactionTimestamp(row);
    }

    /**
     * Called by the generated code to return the transaction username.
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the transaction username
     */
    public static String tranusername(DataRow row) {
        String sUserName = "";
        if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        // Each link in the chain can be missing; any gap yields "" rather than "<N/A>", unlike
        // tranid.
        Transaction tran = refTransRow.getTransaction();
        if (tran == null) {
            return "";
        }

        sUserName = tran.getTransactionUserName();
        if (sUserName == null) {
            return "";
        }

        return sUserName;
    }

    /**
     * Called by the generated code to return the transaction timestamp with
     * punctuation between date and time fields , '-', ':', '.'.
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the transaction timestamp in the format
     *         YYYY-MM-DD HH:MM:SS.fraction
     */
    public static String trantimepunc(DataRow row) {
        String timeStamp = getTransactionTimestamp(row);
        // getTransactionTimestamp already returns "" for copy rows, for rows without transaction
        // info and for a null commit timestamp, so this one check covers all three. This reads the
        // commit timestamp, while rowoptimepunc reads the per-row timestamp.
        if (timeStamp.length() == 0) {
            return "";
        }

        String datetime = null;
        String fractional = null;

        try {
            // Same split as rowoptimepunc: shorter than 14 characters falls back to the fixed
            // value, and exactly 14 leaves an empty fraction.
            fractional = timeStamp.substring(14); // 15th char onwards is the
                                                  // fraction
            datetime = timeStamp.substring(0, 14); // yyyymmddhhmmss
        } catch (IndexOutOfBoundsException except) {
            // Invalid date format
            Object argMsg[] = { timeStamp, except.getMessage() };

            LOG.logError(omniMessages.invalidDateFormat(argMsg), except);
            return "1970-01-01 01:01:01.000000";
        }

        StringBuffer finalTimestamp;
        finalTimestamp = new StringBuffer(SystemDEMethods.dateformat(datetime,
                "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
        finalTimestamp.append('.');
        finalTimestamp.append(fractional);
        return finalTimestamp.toString();
    }

    /**
     * Called by the generated code to return the previous string column value.
     * 
     * @param row
     *            the row being processed.
     * @param column
     *            the ColumnIndex of the desired column value
     * @return Returns the value for the column from the before-image row only
     *         if the column value has changed for UPDATE rows otherwise returns
     *         a NULL char value.
     */
    public static String UpdateStringBeforeValue(DataRow row, int column) {
        // operations 1 (insert), 3 (delete) and 6 (truncate) have no before value
        int op = row.getRowOperation();
        // Any operation code other than these three, not only 2, goes on to read both images.
        if (op == 1 || op == 3
                || op == 6) {
            return ExprRuntime.nullCharValue();
        }

        // image 1: before image, image 2: after image
        StringColumnValue oldColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_OLD);
        // Both images are cast to StringColumnValue whatever the column type; the typed getters
        // convert from it. Image 1 is the before image, image 2 the after image.
        StringColumnValue newColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_NEW);

        // The null marker also covers a null before value when the after value is set. A value
        // that came from null is never returned here.
        if (isNullReturn(oldColValue, newColValue)) {
            return ExprRuntime.nullCharValue();
        }

        String oldValue = oldColValue.getColumnValueString();
        // A change to null counts as a change, so the old value is returned without comparing.
        if (newColValue.isNull()) {
            return oldValue;
        }

        String newValue = newColValue.getColumnValueString();
        // Exact comparison: case and trailing spaces count as differences.
        if (oldValue.equals(newValue)) {
            return ExprRuntime.nullCharValue();
        }

        return oldValue;
    }

    /**
     * Called by the generated code to return the previous double column value.
     * 
     * @param row
     *            the row being processed.
     * @param column
     *            the ColumnIndex of the desired column value
     * @return Returns the value for the column from the before-image row only
     *         if the column value has changed for UPDATE rows otherwise returns
     *         a NULL double value.
     */
    public static double UpdateDoubleBeforeValue(DataRow row, int column) {
        int op = row.getRowOperation();
        if (op == 1 || op == 3
                || op == 6) {
            return ExprRuntime.nullDoubleValue();
        }

        StringColumnValue oldColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_OLD);
        StringColumnValue newColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_NEW);

        if (isNullReturn(oldColValue, newColValue)) {
            return ExprRuntime.nullDoubleValue();
        }

        double oldValue = oldColValue.getColumnValueDouble();
        if (newColValue.isNull()) {
            return oldValue;
        }

        double newValue = newColValue.getColumnValueDouble();
        // Plain == on the converted doubles. 0.0 and -0.0 compare equal, and a NaN never equals
        // itself, so a NaN before value is always returned.
        if (oldValue == newValue) {
            return ExprRuntime.nullDoubleValue();
        }

        return oldValue;
    }

    /**
     * Called by the generated code to return the previous big decimal column
     * value.
     * 
     * @param row
     *            the row being processed.
     * @param column
     *            the ColumnIndex of the desired column value
     * @return Returns the value for the column from the before-image row only
     *         if the column value has changed for UPDATE rows otherwise returns
     *         a NULL decimal value.
     */
    public static BigDecimal UpdateDecimalBeforeValue(DataRow row, int column) {
        BigDecimal oldValue;
        BigDecimal newValue;
        StringColumnValue oldColValue;
        StringColumnValue newColValue;

        int op = row.getRowOperation();
        if (op == 1 || op == 3
                || op == 6) {
            return ExprRuntime.nullDecimalValue();
        }

        oldColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_OLD);
        newColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_NEW);
        if (isNullReturn(oldColValue, newColValue)) {
            return ExprRuntime.nullDecimalValue();
        }

        oldValue = oldColValue.getColumnValueBigDecimal();
        if (newColValue.isNull()) {
            return oldValue;
        }

        newValue = newColValue.getColumnValueBigDecimal();

        // compareTo ignores scale, so 1.0 before and 1.00 after count as unchanged and give the
        // null decimal.
        if (oldValue.compareTo(newValue) == 0) {
            return ExprRuntime.nullDecimalValue();
        }

        return oldValue;
    }

    /**
     * Called by the generated code to return the previous long column value.
     * 
     * @param row
     *            the row being processed.
     * @param column
     *            the ColumnIndex of the desired column value
     * @return Returns the value for the column from the before-image row only
     *         if the column value has changed for UPDATE rows otherwise returns
     *         a NULL long value.
     */
    public static long UpdateIntegerBeforeValue(DataRow row, int column) {
        int op = row.getRowOperation();
        if (op == 1 || op == 3
                || op == 6) {
            return ExprRuntime.nullLongValue();
        }

        StringColumnValue oldColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_OLD);
        StringColumnValue newColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_NEW);

        if (isNullReturn(oldColValue, newColValue)) {
            return ExprRuntime.nullLongValue();
        }

        long oldValue = oldColValue.getColumnValueLong();

        if (newColValue.isNull()) {
            return oldValue;
        }

        long newValue = newColValue.getColumnValueLong();
        if (oldValue == newValue) {
            return ExprRuntime.nullLongValue();
        }

        return oldValue;
    }

    /**
     * private utility function.
     * 
     * @param oldColValue
     *            The before change column value
     * @param newColValue
     *            The after change column value
     * @return Returns true if either column value is missing or the before
     *         change value is null
     */
    private static boolean isNullReturn(StringColumnValue oldColValue,
            StringColumnValue newColValue) {
        // Reference nulls are tested before any isNull() call. The second test is covered by the
        // third, so the result depends only on whether an image lacks the column or the before
        // value is null.
        if (oldColValue == null || newColValue == null) {
            return true;
        }

        if (oldColValue.isNull() && newColValue.isNull()) {
            return true;
        }

        if (oldColValue.isNull()) {
            return true;
        }

        return false;
    }

    /**
     * Called by the generated code to return whether or not the string column
     * value has changed.
     * 
     * @param row
     *            the row being processed.
     * @param column
     *            the ColumnIndex of the desired column value
     * @return Returns true if the string column value has changed
     */
    public static boolean hasStringColumnValueChanged(DataRow row, int column) {
        int op = row.getRowOperation();
        // Same operation rule as the before-value methods: inserts, deletes and truncates never
        // report a change, even though an insert has an after image.
        if (op == 1 || op == 3
                || op == 6) {
            return false;
        }

        StringColumnValue oldColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_OLD);
        StringColumnValue newColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_NEW);
        if (!isValueChanged(oldColValue, newColValue)) {
            return false;
        }

        // At this point at least one side is non-null, so a null on either side means the value
        // went to or came from null.
        if (oldColValue.isNull() || newColValue.isNull()) {
            return true;
        }

        String oldValue = oldColValue.getColumnValueString();
        String newValue = newColValue.getColumnValueString();
        if (oldValue.equals(newValue)) {
            return false;
        }

        return true;
    }

    /**
     * Called by the generated code to return whether or not the double column
     * value has changed.
     * 
     * @param row
     *            the row being processed.
     * @param column
     *            the ColumnIndex of the desired column value
     * @return Returns true if the double column value has changed
     */
    public static boolean hasDoubleColumnValueChanged(DataRow row, int column) {
        int op = row.getRowOperation();
        if (op == 1 || op == 3
                || op == 6) {
            return false;
        }

        StringColumnValue oldColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_OLD);
        StringColumnValue newColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_NEW);
        if (!isValueChanged(oldColValue, newColValue)) {
            return false;
        }

        if (oldColValue.isNull() || newColValue.isNull()) {
            return true;
        }

        double oldValue = oldColValue.getColumnValueDouble();
        double newValue = newColValue.getColumnValueDouble();
        // Same double rule: 0.0 to -0.0 is no change, and NaN on both sides still counts as a
        // change.
        if (oldValue == newValue) {
            return false;
        }

        return true;
    }

    /**
     * Called by the generated code to return whether or not the big decimal
     * column value has changed.
     * 
     * @param row
     *            the row being processed.
     * @param column
     *            the ColumnIndex of the desired column value
     * @return Returns true if the big decimal column value has changed
     */
    public static boolean hasDecimalColumnValueChanged(DataRow row, int column) {
        BigDecimal oldValue;
        BigDecimal newValue;
        StringColumnValue oldColValue;
        StringColumnValue newColValue;

        int op = row.getRowOperation();
        if (op == 1 || op == 3
                || op == 6) {
            return false;
        }

        oldColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_OLD);
        newColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_NEW);
        if (!isValueChanged(oldColValue, newColValue)) {
            return false;
        }

        if (oldColValue.isNull() || newColValue.isNull()) {
            return true;
        }

        oldValue = oldColValue.getColumnValueBigDecimal();
        newValue = newColValue.getColumnValueBigDecimal();
        // Scale is ignored here too: 1.0 to 1.00 is not reported as a change.
        if (oldValue.compareTo(newValue) == 0) {
            return false;
        }

        return true;
    }

    /**
     * Called by the generated code to return whether or not the long column
     * value has changed.
     * 
     * @param row
     *            the row being processed.
     * @param column
     *            the ColumnIndex of the desired column value
     * @return Returns true if the long column value has changed
     */
    public static boolean hasIntegerColumnValueChanged(DataRow row, int column) {
        int op = row.getRowOperation();
        if (op == 1 || op == 3
                || op == 6) {
            return false;
        }

        StringColumnValue oldColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_OLD);
        StringColumnValue newColValue = (StringColumnValue) row.getColumnValue(column, DataRow.COL_VALUE_NEW);
        if (!isValueChanged(oldColValue, newColValue)) {
            return false;
        }

        if (oldColValue.isNull() || newColValue.isNull()) {
            return true;
        }

        long oldValue = oldColValue.getColumnValueLong();
        long newValue = newColValue.getColumnValueLong();
        if (oldValue == newValue) {
            return false;
        }

        return true;
    }

    /**
     * This private utility function is used to return whether or not the column
     * value may have changed based on the current row being processed.
     * 
     * @param oldColValue
     *            The before change column value
     * @param newColValue
     *            The after change column value
     * @return Returns false if either column value is missing or both are null
     */
    private static boolean isValueChanged(StringColumnValue oldColValue,
            StringColumnValue newColValue) {
        // Unlike isNullReturn, a null on one side only counts as a possible change. The callers
        // then report true when exactly one side is null.
        if (oldColValue == null || newColValue == null) {
            return false;
        }

        if (oldColValue.isNull() && newColValue.isNull()) {
            return false;
        }

        return true;
    }

    /**
     * Pads on the right with '0' characters, or truncates keeping the leftmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cpljljpz(String input, double nTargetLength) {
        String sOutput;
        // For example, ("ab", 4) gives "ab00", and ("abcdef", 4) gives "abcd".
        sOutput = justifyPadOrTruncate(input, true, true, '0', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the right with '\0' characters, or truncates keeping the leftmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cpljljpn(String input, double nTargetLength) {
        String sOutput;
        sOutput = justifyPadOrTruncate(input, true, true, '\0', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the right with ' ' characters, or truncates keeping the leftmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cpljljpb(String input, double nTargetLength) {
        String sOutput;
        sOutput = justifyPadOrTruncate(input, true, true, ' ', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the left with '0' characters, or truncates keeping the leftmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cpljrjpz(String input, double nTargetLength) {
        String sOutput;
        // For example, ("42", 5) gives "00042", and ("abcdef", 3) gives "abc".
        sOutput = justifyPadOrTruncate(input, true, false, '0', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the left with ' ' characters, or truncates keeping the leftmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cpljrjpb(String input, double nTargetLength) {
        String sOutput;
        sOutput = justifyPadOrTruncate(input, true, false, ' ', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the left with '\0' characters, or truncates keeping the leftmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cpljrjpn(String input, double nTargetLength) {
        String sOutput;
        sOutput = justifyPadOrTruncate(input, true, false, '\0', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the right with '0' characters, or truncates keeping the rightmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cprjljpz(String input, double nTargetLength) {
        String sOutput;
        // For example, ("abc", 5) gives "abc00", and ("abcdef", 3) gives "def".
        sOutput = justifyPadOrTruncate(input, false, true, '0', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the right with '\0' characters, or truncates keeping the
     * rightmost characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cprjljpn(String input, double nTargetLength) {
        String sOutput;
        sOutput = justifyPadOrTruncate(input, false, true, '\0', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the right with ' ' characters, or truncates keeping the rightmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cprjljpb(String input, double nTargetLength) {
        String sOutput;
        sOutput = justifyPadOrTruncate(input, false, true, ' ', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the left with '0' characters, or truncates keeping the rightmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cprjrjpz(String input, double nTargetLength) {
        String sOutput;
        // For example, ("42", 5) gives "00042", and ("abcdef", 3) gives "def".
        sOutput = justifyPadOrTruncate(input, false, false, '0', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the left with ' ' characters, or truncates keeping the rightmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cprjrjpb(String input, double nTargetLength) {
        String sOutput;
        sOutput = justifyPadOrTruncate(input, false, false, ' ', nTargetLength);
        return sOutput;
    }

    /**
     * Pads on the left with '\0' characters, or truncates keeping the rightmost
     * characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String cprjrjn(String input, double nTargetLength) {
        String sOutput;
        // Same justification and truncation as cprjrjpb, but pads with '\0'.
        sOutput = justifyPadOrTruncate(input, false, false, '\0', nTargetLength);
        return sOutput;
    }

    /**
     * Right justify: pads on the left with white space, or truncates keeping
     * the rightmost characters.
     * 
     * @param input
     *            string to process
     * @param nTargetLength
     *            length to justify / pad / truncate
     * @return the padded or truncated string
     */
    public static String trrjcpy(String input, double nTargetLength) {
        String sOutput;
        // Same arguments as cprjrjpb, so trrjcpy and cprjrjpb always return the same string.
        sOutput = justifyPadOrTruncate(input, false, false, ' ', nTargetLength);
        return sOutput;
    }

    /**
     * Converts a CYYMMDD date, where C is a century digit (0 = 1900s), to a
     * YYYYMMDD date. Inputs shorter than 7 characters are left padded with
     * zeros.
     * 
     * @param sInput
     *            CYYMMDD string to process
     * @param nTargetLength
     *            target length, 0 means 8; values below 8 return null
     * @return the YYYYMMDD string, or null if the year, month or day field is
     *         out of range
     */
    public static String de_century_to_standard_date(String sInput,
            double nTargetLength) {
        int ni = 0;
        int nj = 0;
        int nTempi = 0;
        // The target length only guards entry and appears in log arguments. A successful result is
        // always eight characters whatever length is passed; 10 still yields YYYYMMDD.
        int nTgtLength = (int) nTargetLength;

        // Fractions are cut toward zero first, so 0.5 also means the default of 8.
        if (nTgtLength == 0) {
            nTgtLength = 8;
        }
        if (nTgtLength < 8) {
            return null;
        }

        String input = sInput;
        // Short inputs get leading zeros up to seven characters. A six-character YYMMDD is
        // therefore read with century digit 0, and a five-character value becomes "00" plus the
        // five. Longer inputs are accepted, and only their first seven characters are used. A null
        // input fails here.
        if (input.length() < 7) {

            StringBuffer padInput = new StringBuffer(sInput);

            for (int ii = 0, len = 7 - padInput.length(); ii < len; ii++) {
                padInput.insert(0, "0");
            }

            input = padInput.toString();

        }

        // range checks on YY, MM and DD only; days per month are not checked
        if (input.substring(1, 3).compareTo("00") >= 0 &&
                input.substring(1, 3).compareTo("99") <= 0) {

            // These range tests compare strings, not numbers. A pair such as "0A" passes the year
            // test, and it is rejected only when parseInt fails below, which throws instead of
            // returning null.
            if (input.substring(3, 5).compareTo("01") >= 0 &&
                    input.substring(3, 5).compareTo("12") <= 0) {

                if (input.substring(5, 7).compareTo("01") >= 0 &&
                        input.substring(5, 7).compareTo("31") <= 0) {

                    String sSource;

                    try {
                        // The first seven characters are parsed only to learn whether the century
                        // digit is zero. Characters parseInt cannot read raise
                        // NumberFormatException, which is logged and rethrown. So malformed digits
                        // throw, while out-of-range fields return null.
                        sSource = input.substring(0, 7);
                        nTempi = Integer.parseInt(sSource);

                    } catch (NumberFormatException except) {
                        Object argMsg[] = { input, except.getMessage() };

                        LOG.logError(omniMessages.invalidDateFormat(argMsg), except);

                        throw new RuntimeException(except.toString());
                    } catch (IndexOutOfBoundsException except) {
                        Object argMsg[] = { input, new Integer(0), new Integer(nTgtLength),
                                except.getMessage() };

                        LOG.logError(omniMessages.substringRuntimeError(argMsg), except);

                        throw new RuntimeException(except.toString());
                    }

                    // extra checks when the century digit is zero
                    if (nTempi < 1000000) {

                        // left justify with zeros
                        while (sSource.length() < 7) {
                            sSource = "0" + sSource;
                        }

                        // reject a day of 00 or a month of 00
                        if (sSource.charAt(6) == '0'
                                && sSource.charAt(5) == '0') {

                            Object argMsg[] = { sSource, new Integer(0),
                                    new Integer(nTgtLength), "Incorrect date format" };

                            LOG.logError(omniMessages.invalidDateFormat(argMsg));

                            throw new RuntimeException("Incorrect date format");
                        } else if (sSource.charAt(4) == '0'
                                && sSource.charAt(3) == '0') {

                            Object argMsg[] = { sSource, new Integer(0),
                                    new Integer(nTgtLength), "Incorrect date format" };

                            LOG.logError(omniMessages.invalidDateFormat(argMsg));

                            throw new RuntimeException("Incorrect date format");
                        }

                    }

                    // century digit 0..9 maps to year prefix 19..28
                    char firstChar = sSource.charAt(0);

                    try {
                        sSource = sSource.substring(1, 7);
                    } catch (IndexOutOfBoundsException except) {
                        Object argMsg[] = { input, new Integer(0), new Integer(nTgtLength),
                                except.getMessage() };

                        LOG.logError(omniMessages.substringRuntimeError(argMsg), except);

                        throw new RuntimeException(except.toString());
                    }

                    // For example, "1" followed by YYMMDD becomes "20" followed by YYMMDD. A first
                    // character outside '0'..'9' that still got past parseInt, such as a sign,
                    // throws rather than returning null.
                    if (firstChar == '0') {
                        sSource = "19" + sSource;
                    } else if (firstChar == '1') {
                        sSource = "20" + sSource;
                    } else if (firstChar == '2') {
                        sSource = "21" + sSource;
                    } else if (firstChar == '3') {
                        sSource = "22" + sSource;
                    } else if (firstChar == '4') {
                        sSource = "23" + sSource;
                    } else if (firstChar == '5') {
                        sSource = "24" + sSource;
                    } else if (firstChar == '6') {
                        sSource = "25" + sSource;
                    } else if (firstChar == '7') {
                        sSource = "26" + sSource;
                    } else if (firstChar == '8') {
                        sSource = "27" + sSource;
                    } else if (firstChar == '9') {
                        sSource = "28" + sSource;
                    } else {
                        throw new RuntimeException(
                                "CYYMMDD date cannot be converted:" + input);
                    }
                    return sSource;
                }// end day
            }// end month
        }// end year

        // Null means only that the YY, MM or DD field failed its range check; format errors throw
        // instead.
        return null;

    }

    /**
     * Shared worker for the cp* and trrjcpy wrappers. isLeftSource chooses which end survives
     * truncation: true keeps the leftmost characters. isLeftTarget chooses the justification: true
     * pads after the text. The double target length is cut toward zero, so 5.9 acts as 5. For
     * example, ("42", true, false, '0', 5) gives "00042", and ("abcdef", false, true, ' ', 3)
     * gives "def". A null source fails at length(). A negative target length always takes the
     * truncation branch and fails inside truncatestring.
     */
    static String justifyPadOrTruncate(String sSrcString,
            boolean isLeftSource, boolean isLeftTarget, char cPaddingCharacter,
            double nTargetLength) {
        int nSrcLength;
        String sWrkString;
        int nTgtLength = (int) nTargetLength;

        nSrcLength = sSrcString.length();
        sWrkString = "";

        if (nSrcLength < nTgtLength) {
            // The flag meaning flips on the way down. A left-justified target pads at the back
            // (isFront false), and keeping the left source cuts from the back.
            if (isLeftTarget) {
                sWrkString = padstring(sSrcString, cPaddingCharacter, false,
                        nTgtLength);
            } else {
                sWrkString = padstring(sSrcString, cPaddingCharacter, true,
                        nTgtLength);
            }
        } else if (nSrcLength > nTgtLength) {
            if (isLeftSource) {
                sWrkString = truncatestring(sSrcString, false, nTgtLength);
            } else {
                sWrkString = truncatestring(sSrcString, true, nTgtLength);
            }
        } else {
            sWrkString = sSrcString;
        }
        return sWrkString;
    }

    /**
     * Adds one pad character per pass until nLength is reached. An input already at or beyond
     * nLength comes back unchanged. With '\0' the padding is NUL characters, and they count toward
     * the length.
     */
    static String padstring(String sInput, char cPadChar, boolean isFront,
            int nLength) {
        String sOutput;
        sOutput = sInput;
        while (sOutput.length() < nLength) {
            if (isFront) {
                sOutput = cPadChar + sOutput;
            } else {
                sOutput = sOutput + cPadChar;
            }
        }
        return sOutput;
    }

    /**
     * With isFront true, the last nLength characters are kept (nFrom = length - nLength), so
     * ("abcdef", true, 2) gives "ef". With false, the first nLength are kept. Any failure is
     * logged with the source, start index and length. It is then rethrown as a RuntimeException
     * that carries only the message text, not the original exception.
     */
    private static String truncatestring(String sSrcString, boolean isFront,
            int nLength) {
        String sOutput = null;
        int nFrom = 0;
        int nTo = 0;

        try {
            if (isFront) {
                nFrom = sSrcString.length() - nLength;
                sOutput = sSrcString.substring(nFrom);
            } else {
                nFrom = 0;
                nTo = nLength;
                sOutput = sSrcString.substring(nFrom, nTo);
            }
        } catch (Exception except) {
            Object argMsg[] = { sSrcString, new Integer(nFrom), new Integer(nLength), except.getMessage() };
            LOG.logError(omniMessages.substringRuntimeError(argMsg), except);
            throw new RuntimeException(except.toString());
        }

        return sOutput;
    }

    /**
     * Returns the transaction commit timestamp for the row. This method is used
     * by other methods in this class, and not called by the generated expr
     * code.
     * 
     * @param row
     *            the row being processed.
     * @return return a string which is the transaction timestamp
     */
    private static String getTransactionTimestamp(DataRow row) {

        // Type 2 (copy) rows have no commit timestamp. Row types other than 1 and 2 still reach
        // the transaction info.
        if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
            return "";
        }

        TransactionRow refTransRow = row.getTransactionInfo();
        if (refTransRow == null) {
            return "";
        }

        String timeStamp = refTransRow.getCommitTimestamp();
        if (timeStamp == null) {
            return "";
        }

        return timeStamp;
    }

}
