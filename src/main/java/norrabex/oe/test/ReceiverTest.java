package norrabex.oe.test;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import norrabex.data.DataRow;
import norrabex.metadata.OmniHost;
import norrabex.msg.OmniLogger;
import norrabex.oe.FeedbackSender;
import norrabex.oe.Receiver;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.util.AutoIncrement;
import norrabex.util.Globals;
import norrabex.util.SafeBufferedReader;

/**
 * Test harness that listens on a server socket for a connection from a sender.
 *
 * This class is a test harness for development and testing of the Receiver.
 */
public class ReceiverTest extends SendReceive
{
	/**
	 * Assigned in main only after Globals.initializeResources has run.
	 */
	private static OmniLogger LOG;

	private ReceiverTest()
	{
		super.m_sName = "ReceiverTest";
	}

	/**
	 * Instantiates a ReceiverTest object and call its methods to perform the test.
	 *
	 * On the command line, argv[0] can be an optional test folder name; if no test name
	 * is specified on the command line then an empty name is passed on. Examples:
	 *    ReceiverTest
	 *    ReceiverTest C:\misc\temp\Test16
	 */
	static public void main(String[] argv)
	{
		ReceiverTest receiverTest = new ReceiverTest();

		// have to do this now to initialize messages for logger
		System.out.println("Initialing messages.");
		Globals.initializeResources();

		// have to do this now to initialize logger
		LOG = OmniLogger.getOmniLogger(ReceiverTest.class);

		if (!receiverTest.initializeTest()) {
			return;
		}

		System.out.println("Initializing logger.");

		System.out.println("Messaging setup1.");

		System.out.println("Messaging setup2.");

		LOG.logInfo("Begin ReceiverTest.");
		LOG.logInfo("Initializing test harness . . .");

		// Give folder with test data
		String fileName = null;
		// Only exactly one argument is used; no arguments or more than one both give an empty
		// folder name.
		if (argv.length == 1) { // if entered parm
			fileName = argv[0];
		}
		else {
			fileName = "";
		}

		// Set test data folder
		if (!receiverTest.readData(fileName)) // base class readData
		{
			return;
		}

		// load metadata from dbms
		if (!receiverTest.loadMetadata())
		{
			return;
		}

		// get the host
		OmniHost myHost = receiverTest.getTargetHost();

		// get the port to listen on
		int port = myHost.getListenerPort();
		String sPort = String.valueOf(port);

		// get the omni host we want to receive from
		OmniHost rmtHost = receiverTest.getSourceHost();

		// Start sending and receiving messages
		receiverTest.startManagers(); // from base class

		// start a server socket to wait for connections on
		ServerSocket server = null;
		Socket socClient = null;

		// sleep interval and count
		int sleep_secs;
		int sleeps_max;
		int sleeps;

		try {
			System.out.println("Starting server . . .");
			server = new ServerSocket(port);

			// wait for connection from client
			System.out.println("Accepting connections to server (" +
							   myHost.getHostName() + ") at port (" + port + ") . . . START SENDER");
			// This blocks until a sender connects, with no timeout, so the test waits here
			// indefinitely.
			socClient = server.accept();

			// did socket connect?
			if (socClient != null)
			{
				System.out.println("Socket accepted on port (" +
								   socClient.getLocalPort() + ").");

				// create Receiver on the accepted socket
				System.out.println("Creating Receiver . . .");
				Receiver receiver = new Receiver(1, rmtHost, socClient, true);

				// get the pipe that the Receiver writes into
				DataPipe testPipe = receiver.getInputPipe();
				System.out.println("The PIPE (" + testPipe.toString() +
			  ") was created and is being used by the Receiver as its output pipe.");

				// start the reader
				System.out.println("Starting Receiver . . .");
				receiver.start();

				// add SourceSink to get rows from the Receiver
				// when no initial rows are configured
				if (receiverTest.m_nInitialRows == 0)
				{
					String sSinkName = "Sink";
					SourceSink sink = new
						SourceSink(sSinkName + AutoIncrement.getNext(),
								   2,
								   new DataPipeRowSource(testPipe),
								   null);

					sink.setInputPipe(testPipe); // hook up the output

					// now have the Sink start to read from the pipe
					// that the Receiver thread is writing to
					LOG.logInfo("Starting Receiver's sink.");
					sink.start();
				}

				// periodically check the status of the Receiver
				sleeps = 0;
				sleep_secs = receiverTest.getSleep();
				sleeps_max = receiverTest.getMaxSleeps();

				// The loop ends through the max-sleeps check or an exception. The check runs after
				// each sleep, so with 5-unit sleeps and a maximum of 4, it breaks on the 6th
				// sleep, after 30 units.
				while (true) { // wait up to - max sleeps or for interrupt signal
					receiverTest.sleep(sleep_secs);

					String sStatus = receiver.getStatus();
					System.out.println(". . . Receiver status (" + sStatus + ") . . .");

					if (sleeps > sleeps_max) {
						System.out.println("Test has exceeded max time.");
						receiver.stop();
						break;
					}

					if (receiverTest.isInterrupt()) // interrupt with stop at specfic time
					{
						// This fires once, on the pass where sleeps equals half the maximum by
						// integer division. With a maximum of 5 that is the third pass. The loop
						// keeps running until the maximum is passed.
						if (sleeps == sleeps_max / 2) {
							System.out.println("! Interrupting Receiver and closing server socket ! . . .");
							receiver.stop();
							// This closes only the listening socket; the accepted client socket
							// stays open.
							server.close();
						}
					}

					sleeps++;
				} // end while loop

			}
			else {
				System.out.println("ERROR: Socket to remote host is null!");
				throw new RuntimeException("Ending test.");
			}

		}
		catch (IOException except) {
			System.out.println("ERROR processing sockets:" + except.toString());
		}
		finally {
			// The finally block runs on a normal exit, on an IOException and on the
			// RuntimeException above, so the server socket is closed in each case. Closing an
			// already closed ServerSocket has no effect.
			try {
				if (server != null) {
					System.out.println("Closing server . . .");
					server.close();
				}
			}
			catch (IOException except) {
				System.out.println("ERROR closing server socket:" + except.toString());
			}
		}

		// Stop the FeedbackSender registered for the remote host
		System.out.println("Stopping FeedbackSender . . .");

		ThreadManager threadMgr = ThreadManager.getInstance();
		// The template holds the remote host and serves as the lookup key. A null result means
		// nothing is registered to stop.
		FeedbackSender template = FeedbackSender.createTemplate();
		template.setTemplateRemoteHost(rmtHost);

		AbstractComponent fs = threadMgr.getComponent(template);

		if (fs != null) {
			fs.stop();
		}

		// The managers are stopped only after the Receiver and FeedbackSender have been told to
		// stop.
		receiverTest.stopManagers();

		// The argument is in the same unit as the getSleep interval used in the loop above.
		receiverTest.sleep(8);
		System.out.println("End   ReceiverTest.");

	} // end main method


	/**
	* Writes to and reads from the in and out streams established
	* with the client.
	*/
	private boolean converseWithClient(Socket socClient, String sPort)
	{
		boolean bOK = true;
		String sReply = null;
		String sSend = null;
		SafeBufferedReader strListenerIn = null;
		PrintWriter strListenerOut = null;

		try {
			System.out.println("Creating input stream  . . .");
			strListenerIn =
				new SafeBufferedReader(new InputStreamReader(socClient.getInputStream(), "UTF8"));

			System.out.println("Creating output stream  . . .");
			// Autoflush is on, so each println goes out to the client at once.
			strListenerOut =
				new PrintWriter(new OutputStreamWriter(socClient.getOutputStream(), "UTF8"),
								true);

			// send hello, read reply . . .

			sSend = "+HELLO";

			System.out.println("Send:" + sSend);
			strListenerOut.println(sSend);
			// This blocks until the client sends a line. The reply is printed but not compared
			// with anything.
			sReply = strListenerIn.readLineDebug(false);

			System.out.println("Recd:" + sReply);

			// send model . . .
			String sURL = "\"FakeModel\"";
			// For port 5000 this sends: +STARTED Core "FakeModel" 5000
			sSend = "+STARTED Core " + sURL + " " + sPort;

			System.out.println("Send:" + sSend);
			strListenerOut.println(sSend);
			strListenerOut.flush();
		}
		catch (IOException except) {
			System.out.println("ERROR processing sockets:" + except.toString());
			bOK = false;
		}


		return bOK;
	}


	/**
	 * Helper method to check results put into a pipe and print only (5)
	 * rows of the result set.
	 */
	private boolean checkResults(DataPipe mypipe)
	{
		// Check results in the pipe
		if (!mypipe.isValid()) {
			System.out.println("Receiver's pipe is not longer accessiable.");
			return false;

		}

		int max_rows = 5; // To print in results . . .
		int rows = mypipe.getRowCount();
		System.out.println("Checking results for pipe (" + mypipe.getName() +
						   ") - pipe contains rows = " + rows);

		// An empty pipe counts as a failed check.
		if (rows == 0) {
			return false;
		}

		// Get the input stream from the pipe
		RowReader rowReader = mypipe.getRowReader();

		if (rowReader == null) {
			return false;
		}

		System.out.println("Print only (" + max_rows + ") of rows from the pipe: ");

		// DataRow could be null
		DataRow row = null;
		for (int ii = 0; ii < max_rows; ii++) {
			row = null;
			try {
				// Without a wait, a null row means fewer than five rows were ready. The method
				// then returns false even if some rows were already printed.
				row = (DataRow)rowReader.readRow(0); // 0 is don't wait

				if (row == null) {
					return false;
				}
			}
			catch (InterruptedException except) {
				System.out.println(except.toString());
			}

			printRow(row);
		}

		return true;
	}

}
