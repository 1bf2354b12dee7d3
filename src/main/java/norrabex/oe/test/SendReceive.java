package norrabex.oe.test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.URLItf;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.ExprGenerateException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.OmniCore;
import norrabex.oe.RequestManager;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.support.ChannelIdCache;
import norrabex.oe.support.RequestCourse;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.pipe.RowWriter;
import norrabex.util.Globals;

/**
 *  A command line send/receive test harness.
 *
 */
public
	class SendReceive {

	/**
	 * An instance of OmniMessages from the MessageLoader.
	 */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	// initialize a logger
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SendReceive.class);

	/**
	 *  Name of the test run instance - for multiple instances to distinguish tests.
	 */
	protected String   m_sName = null;

	/**
	 *  The file containing the data the test controls.
	 */
	protected String   m_sInputFile = null;

	/**
	 *  The OmniMetaData model to be loaded for this test.
	 */
	protected OmniMetaData   m_omniMetaData = null;

	/**
	 *  The Sender Component uses this file to get data to write to pipes.
	 */
	protected String   m_sDataFile = null;

	/**
	 *  Name of the OmniMetaData model to be loaded for this test.
	 */
	protected String   m_sModelName = null;

	/**
	 *  The local or source host.
	 */
	protected OmniHost   m_refSourceHost = null;

	/**
	 *  The target host for row transmission.
	 */
	protected OmniHost   m_refTargetHost = null;

	/**
	 *  Initial number of rows queued before Senders component is started.
	 */
	protected int m_nInitialRows = 0;

	/**
	 *  Number of rows to process: in Senders, queued after component is started.
	 */
	protected int m_nProcessRows = 0;

	/**
	 *  Number of seconds to sleep between polling for results.
	 */
	protected int m_nSleep = 5;

	/**
	 *  Max sleeps before giving up.
	 */
	protected int m_nMaxSleeps = 5;

	/**
	 *  Indicates whether or not to interrupt the component at midpoint.
	 */
	protected boolean   m_bInterrupt = false;

	/**
	 *  Enable/disable debugging messages.
	 */
	protected boolean   m_bDebugging = false;

	protected String   m_sSourceHost = null;
	protected String   m_sSourcePort = null;
	protected String   m_sTargetHost = null;
	protected String   m_sTargetPort = null;

	/**
	 * Used to verify only that all four required input parameters were found.
	 */
	private short m_nMustHave = 0;

    private static ChannelIdCache m_channelIdCache = new ChannelIdCache();

	/**
	 * Used to differentiate sender and receiver processes.
	 */
	private boolean m_bSenderSection = false;

	/**
	 * Returns the Model Name.
	 */
	protected String     getModelName() { return m_sModelName; }
	protected String     getDataFileName() { return m_sDataFile; }
	protected OmniHost   getSourceHost() { return m_refSourceHost; }
	protected OmniHost   getTargetHost() { return m_refTargetHost; }
	protected int        getSleep() { return m_nSleep; }
	protected int        getMaxSleeps() { return m_nMaxSleeps; }
	protected int        getInitialRows() { return m_nInitialRows; }
	protected int        getProcessRows() { return m_nProcessRows; }
	protected boolean    isInterrupt() { return m_bInterrupt; }


	/**
	 * Reads the send/receive control file specified and sets up the
	 * source and target hosts and servers from it.
	 * @param  sFileName    Name of the data input file.
	 * @return boolean      true if succeeded; false if error encountered.
	 */
	protected boolean     readData(String sFileName) {

		boolean             bOK = true;
		String              pLine = null;
		BufferedReader      pInputFile = null;

		// A null name throws here. An empty name keeps whatever m_sInputFile already held, which
		// is null on a fresh instance.
		if (sFileName.length() > 0) {
			m_sInputFile = new String(sFileName);
		}

		System.out.println("Opening Send/Receive control file = " + m_sInputFile);

		try {
			pInputFile = new BufferedReader(new FileReader(m_sInputFile));
		}
		catch (IOException e) {
			System.out.println(e);                 // System error from Java
			System.out.println("ERROR: file failed to open; check file name and location.");
			bOK = false;
		}
		if (!bOK) return false;

		// The loop ends at end of file, at a line parseLine rejects, or at the first read or index
		// error, because each of these breaks or clears bOK.
		do {
			try {
				pLine = pInputFile.readLine();
				if (pLine == null) break;
				// Blank lines and lines starting with '#', '*' or ';' are skipped. The length test
				// must come first so charAt(0) is never called on an empty line.
				if ((pLine.length() == 0) || (pLine.charAt(0) == '#') || (pLine.charAt(0) == '*') || (pLine.charAt(0) == ';')) continue;

				// A section header switches between the Sender and Receiver sections
                if (pLine.startsWith("[Sender]")) { m_bSenderSection = true; continue; }
                if (pLine.startsWith("[Receiver]")) { m_bSenderSection = false; continue; }

				// Lines before any section header are parsed as the Receiver section, because
				// m_bSenderSection starts false.
				if (parseLine(pLine) == false) {bOK = false; break;}
			}
			catch (IOException e) {
				System.out.println("ERROR: reading control file.");
				System.out.println(e);
				bOK = false;
			}
			catch (IndexOutOfBoundsException except) {
				System.out.println("ERROR: parsing a control data line.");
				System.out.println(except);
				bOK = false;
			}
		}  while (bOK && (pLine != null));

		// Every host= and port= line in either section adds one to m_nMustHave. The run continues
		// only when exactly four such lines were seen in total.
		if (!bOK)    return false;
		else if (m_nMustHave != 4) {
			System.out.println("ERROR: source and target host name and port MUST be specified and each only once.");
			return false;
		}

		System.out.println("Source Host is (" + m_sSourceHost + ") using port (" + m_sSourcePort + ")");
		System.out.println("Target Host is (" + m_sTargetHost + ") using port (" + m_sTargetPort + ")");

		// ensure ports are integers
		int nSrcPort = 0;
		int nTrgPort = 0;
		// Ports outside int range or with surrounding spaces fail here. The strings themselves
		// still go to getConnectionURL below; the ints are used only for the OmniHost ports.
		try {
			nSrcPort = Integer.parseInt(m_sSourcePort);
			nTrgPort = Integer.parseInt(m_sTargetPort);
		}
		catch (NumberFormatException except) {
			System.out.println("ERROR parsing port number.");
			bOK = false;
		}
		if (!bOK) return false;

		// This is printed after the whole file is read, so it shows the final value of each
		// setting, including defaults that were never overridden.
		printTestParms();

		// make the necessary objects to start the test
		m_refSourceHost = new OmniHost(m_sSourceHost + "Lbl", m_sSourceHost, "1", null, nSrcPort);
		m_refTargetHost = new OmniHost(m_sTargetHost + "Lbl", m_sTargetHost, "2", null, nTrgPort);

		URLItf myURL = null;
		URLItf trgURL = null;
		try {
		// Each host gets one server. src_server and trg_server are the names SenderTest later
		// looks up with getServer.
		myURL = GdbcConnectionFactory.getConnectionURL("OS390", m_sSourceHost, m_sSourcePort, "src_server", "");
		trgURL = GdbcConnectionFactory.getConnectionURL("OS390", m_sTargetHost, m_sTargetPort, "trg_server", "");
		} catch (GdbcSqlException except) {
			System.out.println("ERROR - unable to construct URL for server: " + except.toString());
			return false;
		}
		OmniServer myServer = new OmniServer("src_server", 1, "dbms_type", "srcsid", myURL,
												"connection", "9.9", "", "");
		OmniServer trgServer = new OmniServer("trg_server", 2, "dbms_type", "trgsid", trgURL,
												"connection", "9.9", "", "");
		m_refSourceHost.addServer(myServer);
		m_refTargetHost.addServer(trgServer);

		return bOK;
	}


	/**
	 *  Reads and parses a line of control data, setting member data values accordingly.
	 *
	 * @param pLine String to be processed - known to be text and have >0 length.
	 *
	 *  @return boolean
	 */
	private boolean     parseLine(String pLine) {

		boolean  bOK = true;
		String   pValue;
		// Tokens split on every '='. For example, "host=a=b" yields "a" as the value, and "host="
		// with no value throws NoSuchElementException at the second nextToken.
		StringTokenizer     parser = new StringTokenizer(pLine, "=");
		try {
			pValue = null;
			// A line made only of '=' characters has no tokens and throws here.
			parser.nextToken();            // ignore first keyword token

			// Keywords must match exactly, including the '=' and with no spaces, so "host = x"
			// falls through to the warning.
			if (m_bSenderSection) {
				// source data
				if (pLine.startsWith("input=")) { m_sDataFile = parser.nextToken(); return true; }
				else if (pLine.startsWith("model=")) { m_sModelName = parser.nextToken(); return true; }
				else if (pLine.startsWith("host=")) {
					m_sSourceHost = parser.nextToken();
					// The count goes up even when the value was already set; see the check in
					// readData.
					m_nMustHave++;
					return true;
				}
				else if (pLine.startsWith("port=")) {
					m_sSourcePort = parser.nextToken() ;
					m_nMustHave++;
					return true;
				}
			} else {
				// target data
				if (pLine.startsWith("host=")) {
					m_sTargetHost = parser.nextToken();
					m_nMustHave++;
					return true;
				}
				else if (pLine.startsWith("port=")) {
					m_sTargetPort = parser.nextToken();
					m_nMustHave++;
					return true;
				}
			}

			// the remaining settings only apply to the section matching this test
			if (m_bSenderSection && (!m_sName.equals("SenderTest"))) return true;
			// m_sName must be set before readData, since equals is called on it. The row, sleep,
			// interrupt and debug settings are taken only from the section named after this test
			// and skipped in the other. Input, model, host and port are applied before this check.
			if ((!m_bSenderSection) && (!m_sName.equals("ReceiverTest"))) return true;

			// advance to next token to get the value for the keyword
			if (pLine.startsWith("initial_rows=")) {
				pValue = parser.nextToken();
				try {
					// Any int is accepted, including zero and negative counts.
					m_nInitialRows = Integer.parseInt(pValue);
					return true;
				}
				catch (NumberFormatException except) {
					System.out.println("ERROR: invalid initial row count; \"" + pLine + "\"");
					return false;
				}
			}
			else if (pLine.startsWith("process_rows=")) {
				pValue = parser.nextToken();
				try {
					m_nProcessRows = Integer.parseInt(pValue);
					return true;
				}
				catch (NumberFormatException except) {
					System.out.println("ERROR: invalid process row count; \"" + pLine + "\"");
					return false;
				}
			}
			else if (pLine.startsWith("sleep=")) {
				pValue = parser.nextToken() ;
				try {
					m_nSleep= Integer.parseInt(pValue);
					return true;
				}
				catch (NumberFormatException except) {
					System.out.println("ERROR: invalid sleep time; \"" + pLine + "\"");
					return false;
				}
			}
			else if (pLine.startsWith("max_sleeps=")) {
				pValue = parser.nextToken();
				try {
					m_nMaxSleeps = Integer.parseInt(pValue);
					return true;
				}
				catch (NumberFormatException except) {
					System.out.println("ERROR: invalid max sleeps time; \"" + pLine + "\"");
					return false;
				}
			}
			else if (pLine.startsWith("interrupt=")) {
				pValue = parser.nextToken() ;
				// Only lowercase y or n is accepted; anything else fails the whole control file.
				if (pValue.equals("y")) { m_bInterrupt = true;  return true; }
				else if (pValue.equals("n")) { m_bInterrupt = false; return true; }
				else {
					System.out.println("ERROR: invalid interrupt value; \"" + pLine + "\" - must be y or n.");
					return false;
				}
			}
			else if (pLine.startsWith("debug=")) {
				pValue = parser.nextToken();
				if (pValue.equals("y")) { m_bDebugging = true;  return true; }
				else if (pValue.equals("n")) { m_bDebugging = false; return true; }
				else {
					System.out.println("ERROR: invalid debug value; \"" + pLine + "\" - must be y or n.");
					return false;
				}
			}
		}
		catch (NoSuchElementException except) {
			System.out.println("ERROR: invalid keyword encountered; \"" + pLine + "\"");
			bOK = false;
		}

		// Every path that does not return above ends here with a warning and a true result, so the
		// line does not stop readData.
		System.out.println("WARNING: unrecognized control parameter encountered; \"" + pLine + "\"");
		bOK = true;

		return bOK;
	}

	/**
	 *   Prints the settings for this test run to ensure correctness/ avoidance of bad assumptions.
	 */
	private void     printTestParms() {

		System.out.println("This test is running with the following settings:");
		System.out.println("  input=" + getDataFileName());
		System.out.println("  model=" + getModelName());

		// base class stuff
		System.out.println("  initial_rows=" + getInitialRows());
		System.out.println("  process_rows=" + getProcessRows());
		System.out.println("  sleep=" + getSleep());
		System.out.println("  max_sleeps=" + getMaxSleeps());
		System.out.println("  interrupt=" + m_bInterrupt);
		System.out.println("  debug=" + m_bDebugging);

	}


	/**
	* This method is used by test drivers to create the ThreadManager, refresh the
	* local host from the loaded metadata and then create the RequestManager.
	*
	*/
	protected void startManagers() {
		System.out.println("Initializing the ThreadManager . . .");
		// Order matters: the ThreadManager is created and the local host is refreshed from
		// m_omniMetaData, which loadMetadata sets, before the RequestManager is built with that
		// host.
		ThreadManager.createInstance();
		OmniCore.refreshLocalHost(m_omniMetaData);

		System.out.println("Initializing the RequestManager . . .");
		RequestManager.createInstance(OmniCore.getLocalHost(), null);
	}


	protected static void stopManagers() {
		System.out.println("Stopping RequestManager . . .");
		RequestManager.getInstance().stop();
		return;
	}


	/**
	*  Builds a single-column test row keyed by rowkey and assigned to the channel
	*  for the source and target servers.
	*/
	private static DataRow generateRow(int rowkey, OmniServer src, OmniServer trg) {

		// Every row carries request req1 and the same source and target ids, so all rows for one
		// server pair look up the cache with equal RequestCourse values.
		String sReq = "req1";
		int nCols = 1;

		RequestCourse reqCourse = new RequestCourse(sReq, src.getServerId(), trg.getServerId());
		String sChannelID = m_channelIdCache.getChannelId(reqCourse);

		DataRow myRow = new DataRow("MyTable", 2, 1, nCols, sReq,
										src.getServerId(), trg.getServerId(),"dummy");
		myRow.assignChannel(sChannelID);

		StringColumnValue colvalue = new StringColumnValue();
		// The row key becomes the text of column (1, 2), the same position printRow reads back;
		// for example, rowkey 7 gives "7".
		colvalue.setColumnValue(String.valueOf(rowkey));
		myRow.setColumnValue(1, DataRow.COL_VALUE_NEW, colvalue);

		return myRow;
	}


	/**
	 * Writes "numrows" generated rows to the pipe, stopping at the first row the writer refuses.
	 */
	static boolean addRowsToPipe(DataPipe mypipe, RowWriter rowWriter, int numrows, OmniServer myServer, OmniServer trgServer) {

		// Zero returns before the pipe is checked, so an invalid pipe still gives true here. A
		// negative count writes nothing and returns true.
		if (numrows == 0) return true;

		if (! mypipe.isValid()) {
			System.out.println("Pipe is now invalid; rows not written to pipe.");
			return false;
		}

		boolean bResult = true;
		DataRow myRow = null;
		final int nRows = numrows;
		int nWritten = 0;
		// Keys run from 0 to numrows - 1, so repeated calls produce the same keys again.
		for (int ii=0; ii<nRows; ii++) {
			myRow = generateRow(ii, myServer, trgServer);
			// A false return from writeRow stops the loop and makes the result false. A
			// BrokenChannelException only skips that row, which then counts as not written while
			// the loop goes on.
			try {
				if (! rowWriter.writeRow(myRow)) { bResult = false; break; }
				else { nWritten++; }
			} catch (BrokenChannelException e) {}
		}
		// For example, 10 requested with a refusal at the 4th row gives written 3 and not written
		// 7.
		System.out.println("Rows written to pipe = " + nWritten + " -  not written = " + (nRows - nWritten) +
							" - rows left (" + mypipe.getRowCount() + ").");

		return bResult;

	}

	/**
	 * Reads "numrows" rows from the supplied DataPipe.
	 *
	 * @param mypipe the Datapipe to read
	 * @param numrows the number of rows to read
	 * @param rowReader the reader used to read the rows
	 * @return true if it succeeded, false if there were problems
	 */
	protected static boolean getRowsFromPipe(DataPipe mypipe, int numrows, RowReader rowReader) {

		if (numrows == 0) return true;

		if (! mypipe.isValid()) {
			System.out.println("Pipe is now invalid; rows not read from pipe.");
			return false;
		}

		DataRow myRow = null;

		final int nRows = numrows;
		int notRead = 0;
		int nRead = 0;
		for (int ii=0; ii < nRows; ii++) {
			try {
				// Each read is given a 500 timeout. A null result counts as not read, and the loop
				// still makes numrows attempts.
				myRow =(DataRow) rowReader.readRow(500L);
			}  catch (InterruptedException e) { System.out.println("...readRow interrupted..."); }

			if (myRow != null) { nRead++; }
			else { notRead++; }
		}
		System.out.println("Rows read from pipe = " + nRead + " -  not read = " + notRead +
							" - rows left (" + mypipe.getRowCount() + ").");

		// This is true whenever the pipe was valid at the start; short reads show only in the
		// printed counts.
		return true;
	}



	/**
	 * Initializes the test harness.
	 *
	 */
	protected boolean  initializeTest() {

		if (! initializeTestHarness()) return false;

		return true;
	}


	/**
	 * This method contains all the necessary steps to load the Metadata model, if found..
	 *
	 * 1. Load the test Metadata Model, if necessary.
	 * 2. perform expression generation.
	 *
	 */
	protected boolean  loadMetadata() {

		boolean bSucceed = false;
		LOG.logInfo("Test is using model = " + m_sModelName);

		Object[] messageArgs = { m_sModelName };

		try {
			String sLocalHostname = System.getProperty("host.name");
			// The host name comes from the host.name system property, which is null unless that
			// property has been set.
			m_omniMetaData = OmniMetaData.createInstance(m_sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_SINGLEHOST, OmniMetaData.DP_ALL, sLocalHostname);

			ModelInfo modelInfo = m_omniMetaData.getModelInfo();
			Object[] model_info = new Object[] { modelInfo.getModelName(), modelInfo.getModelVersion(), modelInfo.getModelTimeStamp() };
			LOG.logInfo(omniMessages.validationDone(model_info));

			m_omniMetaData.generateExpression();
			display("Expression processing completed.");
			bSucceed = true;
		}
		catch (DupeInstanceException e) {
			// An existing instance of the model is treated as success, and the instance already
			// held by OmniMetaData is used.
			bSucceed = true;
			display("Metadata instance of this model already exists (why?).");
			m_omniMetaData = OmniMetaData.getInstance();
		}
		catch (OmniModelParseException e)
		{
			display("ERROR encountered processing the model. Reason=" + e.toString());
		}
		catch (IOException e)
		{
			display("ERROR encountered processing the model. Reason=" + e.toString());
		}
		catch (DirectoryException e)
		{
			display("ERROR locating model. Reason: " + e.getMessage());
		}
		catch (InterruptedException e) { display("INTERRUPTED while loading model"); }
		catch (ExprGenerateException e) { System.out.println ("Error generating expressions. " + e.getMessage());}

		// Only a fresh load with expression generation, or an existing instance, counts as
		// success. After an ExprGenerateException, m_omniMetaData is already assigned but false is
		// returned.
		if (! bSucceed)	return false;

		display("Metadata loaded OK!");
		return true;
	}

	void display(String message)
	{
		System.out.println(message);

	}

	/**
	* This method is used by test drivers to load the OMNIMESSAGE SUPPORT INFRASTRUCTURE.
	*/
	private static boolean initializeTestHarness()
	{
		System.out.println("Loading OmniMessages . . .");
		if (! Globals.initializeResources())
		{
			return false;
		}

		return true;
	}


	/**
	 * Suspends execution for the specified number of seconds.
	 *
	 * @param sleep_secs int seconds to sleep
	 * @return false if the sleep was interrupted
	 */
	protected boolean    sleep(int sleep_secs) {

		boolean   bOK = true;

		System.out.println(m_sName + " main - sleeping for " + sleep_secs + " seconds . . . ");
		// The product is an int, so sleep_secs above 2147483 overflows the millisecond count.
		try {Thread.sleep(sleep_secs * 1000);}
		catch (InterruptedException except) {bOK = false;}

		return bOK;
	}


	protected void       printRow(DataRow row) {
		// Rows are expected to hold a StringColumnValue at column (1, 2), as rows from generateRow
		// do; any other value type fails the cast.
		StringColumnValue colvalue = (StringColumnValue) row.getColumnValue(1, DataRow.COL_VALUE_NEW);
		System.out.println("Row: table(" + row.getTableName()
							+ ") Col_count(" + row.getColumnCount()
							+ ") 1st Col_VALUE(" + colvalue.getColumnValueString() + ").");
	}

}
