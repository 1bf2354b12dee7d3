package norrabex.oe.applier.datastage;

import com.ascentialsoftware.jds.Column;
import com.ascentialsoftware.jds.LinkErrorException;
import com.ascentialsoftware.jds.Row;
import com.ascentialsoftware.jds.Stage;

import java.util.Date;
import java.util.StringTokenizer;

import norrabex.data.ByteArrayColumnValue;
import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.version.OmniReplicatorVersion;

/**
 *  Implements the DataStage server job stage to apply changes to the target
 */
public final class ApplyStage extends Stage {

    /** i18n message loader containing both generic and highly technical log messages */
    private static final OmniMessages omniMessages =
                                MessageLoader.getInstance().getOmniMessages();

    /**
     * The number of tokens expected to be passed in by the custom stage properties.
     */
    private static final int NUM_TOKENS_EXPECTED = 1;
    /**
     * The position of the port listen input property.
     */
    private static final int TOKEN_PORT_NO = 0;

    /**
     * Parm to use to display log statistics to the logs.
     */
    private static final String STATS_TOKEN = "stats=";

    private static final String MSG_COMMIT         = "+Commit";
    private static final String MSG_ROW_TRACE_ON   = "+Row-trace-on";
    private static final String MSG_ROW_TRACE_OFF  = "+Row-trace-off";
    private static final String MSG_END_REQUEST    = "+End-Of-Request";


    /**
     * Our kernel connection.
     */
    private KernelConnection  m_connKernel = null;

    //////////////////////////////////////////////////////////////////
    // The user input properties
    //////////////////////////////////////////////////////////////////

    /**
     * The property that we use for the port for the server connection.
     */
    private int  m_portListen = 0;

    /**
     * Interval at which the statistics are displayed.
     */
    private long  m_statsEveryMilliseconds   = 0L;

    //////////////////////////////////////////////////////////////////
    // Other needed member data
    //////////////////////////////////////////////////////////////////

    /**
     * Control use of the statistics.
     */
    private Date  m_dateStatsDisplayedNext  = null;

    /**
     * Counter for the number of rows applied.
     */
    private long  m_cntRowsApplied          = 0L;

    /**
     * Counter for the number of transactions applied.
     */
    private long  m_cntTransactionsApplied  = 0L;

    /**
     * Transaction id of the last transaction applied to this target.  Used
     * for transaction counting.
     */
    private String   m_sLastTransactionId   = "";

    /**
     * Set to true when the +End-Of-Request message is received from kernel.
     */
    private boolean  m_bEndRequest     = false;

    /**
     * set to true when row tracing is on.
     */
    private boolean  m_bRowTracing     = false;


    /*******************************************************************************************************
     * Initializes the stage based on the user input.  The user input properties are read and validated;
     * a validation error is logged as fatal.
     */
    public void initialize() {
        info(OmniReplicatorVersion.getString());
        try {
            getApplyProperties();
        }
        catch(DsApplyException e) {
            // Both messages are logged at fatal level. Properties parsed before the failing token
            // keep the values already assigned.
            fatal(e.getMessage());
            fatal( omniMessages.AS_ERROR_INITIALIZING() );
        }
    }

    /*********************************************************************************
     * Normal termination.
     */
    public void terminate() {
        trace( omniMessages.AS_TERMINATING() );
        // close any open connections
        if (m_connKernel != null) {
            // Cleared after closing so that terminate followed by abort, or the reverse, closes
            // only once.
            m_connKernel.close();
            m_connKernel = null;
        }
    }

    /*********************************************************************************
     * Abnormal termination.
     */
    public void abort() {
        trace( omniMessages.AS_ABORTING() );
        // close any open connections
        if (m_connKernel != null) {
            m_connKernel.close();
            m_connKernel = null;
        }
    }

    /**************************************************************************
     * Check for a message arriving on the connection with the kernel.  Takes
     * appropriate actions based on the message received.
     * <p>
     * <table border="1">
     * <tr>
     * <td>Loop Control..: </td>
     * <td>One message is processed per call.  Called repeatedly by datastage.</td>
     * </tr>
     * <tr>
     * <td>Row tracing...: </td>
     * <td>Display info msgs to the job log for each message read. </td>
     * </tr>
     * <tr>
     * <td>Return status.: </td>
     * <td>
     *  <ul>
     * <li>1 when a row is sent over the link</li>
     * <li>2 when no row was sent and the request has not ended</li>
     * <li>3 when finished </li>
     * </ul>
     * </td>
     * </tr>
     * <tr>
     * <td>Special commands in the message stream: </td>
     * <td>
     * <ul>
     * <li>+End-Of-Request</li>
     * <li>+Commit</li>
     * <li>+Row-trace-on</li>
     * <li>+Row-trace-off</li>
     * <li>otherwise....log a warning msg unrecognized command.</li>
     * </ul>
     * </td>
     * </tr>
     * <tr>
     * <td>Statistics...: </td>
     * <td>After processing a message, the statistics are displayed, if the display time has elapsed.</td>
     * </tr>
     * </table>
     * <p>
     *
     * @return int map to stagecontrol to indicate the stage status.
     * @throws LinkErrorException
     *          A link error occurred and the kernel connection is closed.
     */
    public int process() {

        // default return value
        int bStageStatus = 2;

        try {
            //////////////////////////////////////////////////////////////////
            // Check to see if we have finished this stage.  DO NOT
            // OPEN the kernel connection and process messages since we
            // don't need to.
            //////////////////////////////////////////////////////////////////
            if (m_bEndRequest) {
                // Once end of request has been seen, every later call returns 3 without reading
                // from the kernel.
                bStageStatus = 3;
            } // end -- if end of request.
            //////////////////////////////////////////////////////////////////
            // check to see if we are connected to kernel.
            //////////////////////////////////////////////////////////////////
            else {
                // The kernel connection is created on the first call after it has been cleared. If
                // it fails to open, DsApplyException is caught below and the stage ends with
                // status 3.
                if (m_connKernel == null) {
                    waitForKernelConnection();
                }
                // OK - we are opened, do message processing now.
                if (m_connKernel.isOpen()) {
                    bStageStatus = processKernelMessages();
                }
            }

            //////////////////////////////////////////////////////////////////////////////////////////////
            // Check for shutdown - if so, do it now.
            //////////////////////////////////////////////////////////////////////////////////////////////
            if (bStageStatus == 3) {
                // Display shutdown disconnect message
                info( omniMessages.AS_SHUTTING_DOWN() );
                // close the kernel connection
                if (m_connKernel != null) {
                    m_connKernel.close();
                    // Cleared so that a later terminate or abort does not close the same connection
                    // again.
                    m_connKernel = null;
                }
            }

        } // end of try block
        catch (LinkErrorException e) {
            warn( omniMessages.AS_LINK_ERROR_EXCEP() );
            m_connKernel.close();
            m_connKernel = null;
            // The connection is closed before rethrowing, so the link error still reaches
            // DataStage.
            throw (e);
        }
        catch (DsApplyException e) {
            warn( e.getMessage() );
            warn( omniMessages.AS_ERROR_APPLYING() );
            // Any DsApplyException from message handling ends the stage: status 3 is returned and
            // the connection is dropped instead of being retried.
            bStageStatus = 3;
            // on any kernel message processing exception, close the interface.
            // reset the kernel connection object so latest state is known.
            m_connKernel.close();
            m_connKernel = null;
        } // end catch

        return bStageStatus;
    } // end -- process


    /**
     * This method processes the next message from the kernel and the return value
     * is dependent on the message received.
     *
     * @return int map to stagecontrol to indicate the stage status.
     * @throws DsApplyException  when a severe problem occurs.
     */
    private int processKernelMessages()
    throws DsApplyException   {

        boolean   bRowSent = false;

        // Read the next message from the kernel and process it.
        Object  obj = m_connKernel.getNextMessage();
        // Statistics are checked after every message, including control messages and empty reads,
        // so a due display is not held back until a row arrives.
        bRowSent   = processOneMessage(obj);

        displayStatistics();

        // return appropriate code.
        if (bRowSent) {
            // indicate that a row was processed and sent over the link.
            return 1;
        }

        // Return results based on whether the end has been reached (i.e. eor)
        if (m_bEndRequest) {
            // finished.
            return 3;
        }

        // wait in anticipation of more messages.
        return 2;
    } // end -- processKernelMessages


    /**
     * This method dispatches a message to handleMessage or applyRow based on if it is a row or normal msg.
     *
     * @param aObj Object to process
     * @return  boolean true when a send row occurs indicating the need to format for datastage link.
     * @throws DsApplyException  when a severe problem occurs.
     */
    private boolean processOneMessage(Object aObj)
    throws DsApplyException  {

        // Return value (indicates that a row was processed for the link).
        boolean   bWroteRowOnLink = false;


        // Nothing to process when no message is available.
        if (aObj != null) {
            // identify type of object we recieved - string means 'message' else its a row.
            if (aObj instanceof java.lang.String) {
                // handle a message object.
                handleMessage( (String)aObj );
            }
            // handle a row object!  the cast exception will cause problems if not valid...
            else {
                // process basic row - DATA ROW will either be insert, update, delete or truncate.
                bWroteRowOnLink = applyRow( (DataRow)aObj );
            }
        }

        return bWroteRowOnLink;
    } // end -- processOneMessage

    /**
     * This method handles a single message from the DS Kernel - dispatches to specific methods.
     *
     * @param aMessage String message to process
     * @throws DsApplyException  when a severe problem occurs.
     */
    private void handleMessage(String  aMessage)
    throws DsApplyException  {

        // CHECK -- must handle "+end-of-request", "+commit", row tracing and other unrecognized
        if (MSG_END_REQUEST.compareTo(aMessage) == 0)  {
            // The flag is only raised here. processKernelMessages then returns 3 for this call,
            // and process stops reading on later calls.
            m_bEndRequest = true;  // raise flag indicating end of request and termination is appropriate
            if (m_bRowTracing || isTraceOn())  {
                info( omniMessages.AS_READ_STRING_FROM_KERNEL( new Object[] { aMessage } ) );
            }
        }
        // check for commit message.
        else if (MSG_COMMIT.compareTo(aMessage) == 0)  {
            // return a reply message to the kernel.
            m_connKernel.sendMessage(MSG_COMMIT);
            if (m_bRowTracing || isTraceOn() )  {
                info( omniMessages.AS_COMMIT_LAST_TRANS( new Object[] { m_sLastTransactionId } ) );
            }
        }
        // check for toggle of row tracing variable - set flag to do row tracing.
        else if (MSG_ROW_TRACE_ON.compareTo(aMessage) == 0)   {
            m_bRowTracing = true;
            info( omniMessages.AS_ROW_TRACING_ON() );

            /////////////////////////////////
            // display all column information.
            /////////////////////////////////
            Row      dsRow = createOutputRow();
            int      dsRowCnt = dsRow.getColumnCount();
            Column   dsColumn = null;
            StringBuffer  sb = new StringBuffer(2000);
            String   sNewline = System.getProperty("line.separator");
            // accumualate display string into a buf for easier display.
            sb.append( omniMessages.AS_COLUMNS_HDR_INFO() );
            for (int colIdx = 0; colIdx < dsRowCnt; colIdx++)   {
                dsColumn = dsRow.getColumn(colIdx);
                Object[]  args = new Object[] { dsColumn.getName(),
                        Column.getSQLTypeName(dsColumn.getSQLType()),
                        new Integer( dsColumn.getSQLPrecision() ),
                        new Integer( dsColumn.getSQLScale() ),
                        new Boolean( dsColumn.isKey() ),
                        new Boolean( dsColumn.nullAllowed() )
                        };
                sb.append(sNewline + omniMessages.AS_COLUMN_INFO(args));
            }
            info( sb.toString() );
            /////////////////////////////////
        }
        // check to see if turning off row tracing
        else if (MSG_ROW_TRACE_OFF.compareTo(aMessage) == 0)   {
            m_bRowTracing = false;
            info( omniMessages.AS_ROW_TRACING_OFF() );
        }
        // handle all unrecognized types of messages - just log it.
        else {
            warn( omniMessages.AS_UNRECOGNIZED_KERNEL_MSG( new Object[] { aMessage } ) );
        }

    } // end -- handleMessage



    /***********************************************************************************
     * Apply the row to the target based on the type of operation to be performed.
     * Note:  pass back true when a row was written to the link.
     *
     * @param aDataRow data row holding a complete set of row column data for a change.
     * @return boolean true on successful processing and formatting of DataStage row.
     * @throws DsApplyException  when a severe problem occurs.
     */
    private boolean applyRow(DataRow   aDataRow)
    throws DsApplyException {

        boolean  bRowWritten = false;

        // check for trace.
        if (m_bRowTracing || isTraceOn())  {
            traceRow(aDataRow);
        }

        // pass on to a specific operation method for processing of the specific row change.
        switch (aDataRow.getRowOperation()) {

        case DataRow.ROWOP_INSERT: // insert
            bRowWritten = applyInsertRow(aDataRow);
            break;

        case DataRow.ROWOP_UPDATE: // update
            bRowWritten = applyUpdateRow(aDataRow);
            break;

        case DataRow.ROWOP_DELETE: // delete
            bRowWritten = applyDeleteRow(aDataRow);
            break;

        // Code 6 goes through the delete path, so a truncate sends image 1 values on the link just
        // as a delete does.
        case DataRow.ROWOP_TRUNCATE: // truncate
            // truncate is sent like a delete.
            bRowWritten = applyDeleteRow(aDataRow);
            break;

        default:
            String  sMsg = omniMessages.AS_UNKNOW_OPERATION( new Object[] { aDataRow.toString() } );
            // An unknown operation code ends the stage through the DsApplyException handler in
            // process.
            throw (new DsApplyException(sMsg));
        }

        return bRowWritten;
    } // end -- applyRow

    /**
     * This method takes the insert row and sends it to datastage.
     *
     * @param aDataRow data row holding a complete set of row column data for a change.
     * @return boolean true on successful processing and formatting of DataStage row.
     */
    private boolean applyInsertRow(DataRow   aDataRow){

        // Fetch a DataStage row and use DataStage methods to write data to link.
        Row   dsRow = createOutputRow();
        // Iterate over all the columns in the data row, obtain name,
        // type and value and use methods in datastage Row to handle the column.
        int     numCols = aDataRow.getColumnCount();
        int     numDsCols = dsRow.getColumnCount();
        ColumnValue    colValue = null;
        Object    objValue = null;

        // iterate over the columns, formatting them to accomodate the wierdness known as sql operation types on columns.
        for (int colIdx = 0; ((colIdx < numCols) && (colIdx < numDsCols)); colIdx++) {

            // get column value from image 2 for insert.
            colValue = aDataRow.getColumnValue( (colIdx+1), DataRow.COL_VALUE_NEW );
            if (colValue != null) {

                // take image 2 values as NEW values on insert
                if (colValue.isNull()) {
                    // A SQL null is written as a null string value rather than through the typed
                    // setter.
                    dsRow.setValueAsString(colIdx, null);
                    objValue = "null";
                }
                else {
                    // get col value
                    objValue = getColumnValue(colValue);
                    // set value in ds row.
                    dsRow.setValueAsSQLTyped(colIdx, objValue);
                }
            }
        } // end -- colIdx loop

        return sendDsRow(dsRow, aDataRow);
    } // end -- applyInsertRow


    /**
     * This method applies the values in the update row for the update in DataStage.
     *
     * @param aDataRow data row holding a complete set of row column data for a change.
     * @return boolean true on successful processing and formatting of DataStage row.
     */
    private boolean applyUpdateRow(DataRow   aDataRow){

        // Fetch a DataStage row and use DataStage methods to write data to link.
        Row   dsRow = createOutputRow();
        // Iterate over all the columns in the data row, obtain name,
        // type and value and use methods in datastage Row to handle the column.
        int     numCols = aDataRow.getColumnCount();
        int     numDsCols = dsRow.getColumnCount();
        ColumnValue    colValue = null;
        Object    objValue = null;

        // iterate over the columns, formatting them to accomodate the wierdness known as sql operation types on columns.
        for (int colIdx = 0; ((colIdx < numCols) && (colIdx < numDsCols)); colIdx++) {

            // get column value from image 2, falling back to image 1 when image 2 has no value.
            colValue = aDataRow.getColumnValue( (colIdx+1), DataRow.COL_VALUE_NEW );
            if (colValue ==  null) {
                colValue = aDataRow.getColumnValue( (colIdx+1), DataRow.COL_VALUE_OLD );
            }
            if (colValue != null) {

                if (colValue.isNull()) {
                    dsRow.setValueAsString(colIdx, null);
                }
                else {
                    // get col value
                    objValue = getColumnValue(colValue);
                    // set value in ds row.
                    dsRow.setValueAsSQLTyped(colIdx, objValue);
                }
            }
        } // end -- colIdx loop

        return sendDsRow(dsRow, aDataRow);
    } // end -- applyUpdateRow


    /**
     * This method applies the values in the delete row for the delete in DataStage.
     *
     * @param aDataRow data row holding a complete set of row column data for a change.
     * @return boolean true on successful processing and formatting of DataStage row.
     */
    private boolean applyDeleteRow(DataRow   aDataRow){

        /////////////////////////////////////////////////////////////////////////////
        // Fetch a DataStage row and use DataStage methods to write data to link.
        /////////////////////////////////////////////////////////////////////////////
        Row   dsRow = createOutputRow();

        // Iterate over all the columns in the data row, obtain name,
        // type and value and use methods in datastage Row to handle the column.
       int     numCols = aDataRow.getColumnCount();
       int     numDsCols = dsRow.getColumnCount();
       ColumnValue    colValue = null;
       Object    objValue = null;

       // iterate over the columns, formatting them to accomodate the wierdness known as sql operation types on columns.
       for (int colIdx = 0; ((colIdx < numCols) && (colIdx < numDsCols)) ; colIdx++) {
           // deletes get image 1 only!!!
           colValue = aDataRow.getColumnValue( (colIdx+1), DataRow.COL_VALUE_OLD );
           if (colValue != null) {

               if (colValue.isNull()) {
                   dsRow.setValueAsString(colIdx, null);
               }
               else {
                   // get col value
                   objValue = getColumnValue(colValue);
                   // set value in ds row.
                   dsRow.setValueAsSQLTyped(colIdx, objValue);
               }
           }
       } // end -- for colIdx loop

       return sendDsRow(dsRow, aDataRow);
    } // end -- applyDeleteRow



    /**
     * This method sends a Data Stage Row over the output link.
     *
     * @param aDsRow    DataStage Row Object to send over the link
     * @param aDataRow  original data row (before it was converted to a link format)
     * @return  boolean true when row is written to the output link.
     */
    private boolean sendDsRow(Row   aDsRow, DataRow   aDataRow) {

        // Return value (indicates that a row was processed for the link).
        boolean  bRowWritten = false;

        // send the row to the stage and stash off a return value.
        writeRow(aDsRow);
        bRowWritten = true;

        // inc stats for row.
        m_cntRowsApplied++;
        // count transactions when transaction id changes.
        String  sCurrTransactionId = aDataRow.getTransactionInfo().getTranId();
        // Transactions are counted by changes of id between consecutive rows, not by distinct ids.
        // Rows from transactions A, B, A in that order count as 3 transactions, and a transaction
        // whose rows arrive without interruption counts as 1.
        if ( !sCurrTransactionId.equals(m_sLastTransactionId) )  {
            m_cntTransactionsApplied++;
            m_sLastTransactionId = sCurrTransactionId;
        }

        return bRowWritten;
    } // end -- sendDsRow


    /**
     * This method takes the column value and returns the plain Java object type.  Data types other
     * than string and byte array give null.
     *
     * @param  aColValue column holding data for processing on the row
     * @return  Object Column value converted to a java object type
     */
    private Object getColumnValue(ColumnValue  aColValue)
    {
        Object     objValue = null;

        // process value based on data type of this column.
        switch (aColValue.getDataType())  {

        // build a string column value.
        case 1:
            objValue = ((StringColumnValue)aColValue).getColumnValueString();
            break;

            // build a byte array column value.
        case 2:
            objValue = ((ByteArrayColumnValue)aColValue).getColumnValue();
            break;

        default:
            break;
        }

        return objValue;
    } // end -- getColumnValue


    /**
     * Create and open the connection to the kernel.
     *
     * @throws DsApplyException  when unable to open the kernel connection.
     */
    private void waitForKernelConnection()
    throws DsApplyException {

        ////////////////////////////////////////
        // Establish connection to kernel.
        // bail out of apply on bad connect.
        ////////////////////////////////////////
        trace( omniMessages.AS_CREATING_KERNEL_CONN() );
        try {
            m_connKernel = new KernelConnection(this, m_portListen);
            // Open the connection to the kernel
            m_connKernel.open();
        }
        catch (DsApplyException  e) {
            warn( omniMessages.AS_KERNEL_OPEN_CONN_ERROR() );
            throw e;
        }
    } // end -- waitForKernelConnection


    /**
     * Display a row in the jobs logs.
     *
     * @param  aDataRow The row to be displayed
     */
    void traceRow(DataRow   aDataRow)
    {
        // applyRow already checks the same condition before calling. The check is repeated here
        // because this method is not private.
        if ( !(m_bRowTracing || isTraceOn()) )  {
            return;
        }

        // display a different message depending on what type of row it is.
        switch (aDataRow.getRowOperation()) {

        case DataRow.ROWOP_INSERT: // insert
            info( omniMessages.AS_APPLYING_INSERT( new Object[] { aDataRow.toString() } ) );
            break;

        case DataRow.ROWOP_UPDATE: // update
            info( omniMessages.AS_APPLYING_UPDATE( new Object[] { aDataRow.toString() } ) );
            break;

        case DataRow.ROWOP_DELETE: // delete
            info( omniMessages.AS_APPLYING_DELETE( new Object[] { aDataRow.toString() } ) );
            break;

        case DataRow.ROWOP_TRUNCATE: // truncate
            info( omniMessages.AS_APPLYING_TRUNCATE( new Object[] { aDataRow.toString() } ) );
            break;

        default:
            break;
        }
    } // end -- traceRow

    /**
     * Get the properties for the plugin from the DataStage environment and validate them appropriately.
     * @throws DsApplyException  when a severe problem occurs.
     */
    private void getApplyProperties()
    throws DsApplyException
    {
        String        sMsg;
        ////////////////////////////////////////
        // Get the properties and validate.  bomb out if not valid.
        ////////////////////////////////////////
        String  sProperties = getUserProperties();
        StringTokenizer  strToken = new StringTokenizer(sProperties);
        int     tokIdx = 0;

        // validate the expected number of tokens.
        if (strToken.countTokens() < NUM_TOKENS_EXPECTED)  {
            Object[]  args = new Object[] { new Integer(NUM_TOKENS_EXPECTED), new Integer(strToken.countTokens()), sProperties };
            sMsg = omniMessages.AS_EXPECTED_TOKEN_CNT(args);
            throw new DsApplyException(sMsg);
        }

        while (strToken.hasMoreTokens()) {
            String   sToken = strToken.nextToken();
            // The first token is always taken as the port, whatever it looks like. Every later
            // token must start with stats=, or the whole property string is rejected. If stats=
            // appears more than once, the last one wins.
            switch (tokIdx) {

            // Listen port for the replication server to send changes to us.
            case TOKEN_PORT_NO:
                sToken = sToken.trim();
                try  {
                    m_portListen = Integer.parseInt(sToken);
                } catch (NumberFormatException e) {
                    Object[]  args = new Object[] { sToken, e.toString() };
                    sMsg = omniMessages.AS_INVALID_PORT_NO(args);
                    throw (new DsApplyException(sMsg));
                }
                info( omniMessages.AS_USING_SERVER_PORT( new Object[] { new Integer(m_portListen) } ));
                break;

            default:
                if (sToken.startsWith(STATS_TOKEN)) {

                    long  numMins = 0;
                    try  {
                        // The minutes are parsed with int range and then widened. A value outside
                        // int range is rejected as invalid rather than truncated.
                        numMins = Integer.parseInt( sToken.substring(STATS_TOKEN.length()) );
                    } catch (NumberFormatException e) {
                        Object[]  args = new Object[] { sToken, e.toString() };
                        sMsg = omniMessages.AS_INVALID_STAT_MINS(args);
                        throw (new DsApplyException(sMsg));
                    }

                    // compute the waiting interval in milliseconds.
                    m_statsEveryMilliseconds  = (numMins * 60 * 1000);
                    Date  currTime = new Date();
                    // compute the due date/time for the stats display
                    m_dateStatsDisplayedNext = new Date( currTime.getTime() + m_statsEveryMilliseconds );
                    info( omniMessages.AS_DISPLAY_STATS_EVERY( new Object[] { new Long(numMins) } ) );
                }
                // do not know what it is...scream at the user.
                else {
                    sMsg = omniMessages.AS_BAD_INPUT_PARM( new Object[] { sToken } );
                    throw (new DsApplyException(sMsg));
                }
                break;
            }
            tokIdx++;
        }
    } // end -- getApplyProperties


    /**
     * Displays statistics.
     */
    private void displayStatistics()
    {
        // display only at end of request or when statistics are enabled.
        if (m_bEndRequest || m_statsEveryMilliseconds > 0)  {
            // check to see if we have past the mark yet.
            Date  currTime = new Date();
            // Due times are set from the moment of display, not from the previous due time, so
            // gaps between messages push the schedule later. For example, with a 5 minute interval
            // and a display at 10:07, the next display comes at the first message after 10:12. At
            // end of request the statistics are shown whatever the due time.
            if (m_bEndRequest || currTime.after(m_dateStatsDisplayedNext))  {
                // write to the job log.
                Object[]  args = new Object[] {
                        new Long(m_cntTransactionsApplied),
                        new Long(m_cntRowsApplied),
                        m_sLastTransactionId
                };
                info( omniMessages.AS_STATISTICS_MSG(args) );

                // compute the next stats dislay date/time.
                m_dateStatsDisplayedNext = new Date( currTime.getTime() + m_statsEveryMilliseconds );
            }
        }
    } // end -- displayStatistics


} // -- end -- class ApplyStage
