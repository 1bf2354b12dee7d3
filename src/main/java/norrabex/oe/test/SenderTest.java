package norrabex.oe.test;

import java.io.IOException;
import java.net.Socket;

import norrabex.data.DataRow;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.Sender;
import norrabex.pipe.DataPipe;
import norrabex.pipe.Packet;
import norrabex.pipe.PacketReader;
import norrabex.pipe.RowReader;
import norrabex.pipe.test.RowSourceIF;
import norrabex.pipe.test.RowTargetIF;
import norrabex.util.AutoIncrement;
import norrabex.util.Globals;
import norrabex.util.RowTimer;

/**
 *
 * Test the Sender by transferring data to a Receiver.
 *
 */
public
	class SenderTest
	extends SendReceive {

	/**
	 * This hides SendReceive.LOG and stays null until main has called initializeLogger.
	 */
	private static OmniLogger LOG;

	RowSourceIF   m_rowSource = null;

	private
		SenderTest(RowSourceIF inputRows)
	{
		// parseLine compares this name, so only values from the [Sender] section for rows, sleep,
		// interrupt and debug take effect.
		m_sName = "SenderTest";
		m_rowSource = inputRows;
	}

	// argv[0] is the control file, argv[1] the row data source.
	public static void main(String[] argv) {

		System.out.println("Begin SenderTest.");

		RowSourceIF rowSource = TextRowSource.getInstance(argv[1]);
		rowSource.initialize();

		SenderTest     senderTest;

		senderTest = new SenderTest(rowSource);

		Globals.initializeResources();

		// Initialize the Logger
		norrabex.msg.OmniLogger.initializeLogger("", "norrabex/msg/log4jC.properties");
		LOG = norrabex.msg.OmniLogger.getOmniLogger(SenderTest.class);

		String   fileName = null;
		if (argv.length == 0) fileName = "sendrecv.in";
		if (argv.length <= 2) fileName = argv[0];


		if (! senderTest.readData(fileName)) return;

		System.out.println("Initializing test harness . . .");
		if (! senderTest.loadMetadata()) return;

		OmniHost myHost = senderTest.getSourceHost();
		OmniHost trgHost = senderTest.getTargetHost();

		// Start the local ThreadManager and Request Manager
		senderTest.startManagers();

		int     nPort = trgHost.getListenerPort();
		String  portname = String.valueOf(nPort);
		String  hostname = trgHost.getHostName();

		Sender   sender = new Sender(trgHost);
		DataPipe mypipe = sender.getInputPipe();           // get pipe out to Sender

		System.out.println("Sender's pipe=" + mypipe.toString());

		int nInitialRows = senderTest.getInitialRows();

		OmniServer myServer = myHost.getServer("src_server");

		OmniServer trgServer = trgHost.getServer("trg_server");

		// The filler is started before the Sender, so the pipe begins receiving rows first. It
		// runs as its own component alongside the loop below.
		senderTest.sendersPipeFiller(mypipe);

		System.out.println("Starting OmniSender . . .");
		sender.start();

		Socket client = null;

		int   sleep_secs = senderTest.getSleep();
		int   sleeps_max = senderTest.getMaxSleeps();
		boolean   bResult = false;
		int   sleeps = 0;


		// Loop until done, giving up after the max number of seconds is exceeded
		while (true) {

			// Each pass sleeps before checking, and the limit test runs before sleeps is
			// incremented. With sleep 5 and max_sleeps 5, the test gives up on the 7th pass, after
			// about 35 seconds.
			senderTest.sleep(sleep_secs);

			System.out.println(". . . Sender status (" + sender.getStatus() + ") . . .");

			if (sleeps > sleeps_max) {
				System.out.println("Test has exceeded max time.");
				break;
			}

			if (! mypipe.isValid()) {
				System.out.println("Pipe is no longer valid: ending test.");
				break;
			}
			else if (mypipe.getRowCount() == 0) {
				System.out.println("No more rows in pipe (rows have been sent): ending test.");
				break;
			}
			else if (sender.isStopped()) break;

			if (senderTest.isInterrupt()) {         // flag is set
				// Interrupt the thread at a time halfway through sleeps
				if (sleeps == (sleeps_max / 2)) {
					System.out.println("! Interrupting Sender ! . . .");
					sender.stop();
				}
			}

			sleeps++;
		}   // while not stopped or timed out

		// This is called even when the Sender already stopped or was interrupted in the loop.
		sender.stop();

		senderTest.stopManagers();

		// Ensure other threads stop
		senderTest.sleep(5);

		System.out.println("End   SenderTest.");
	}


	/**
	 * Starts a SourceSink component that copies the source rows into the pipe.
	 *
	 * @param outPipe the pipe to fill
	 */
	private void sendersPipeFiller(DataPipe outPipe) {

		// The SourceSink copies rows from m_rowSource into outPipe through this target.
		// AutoIncrement makes each component name distinct.
		RowTargetIF rowTarget = new DataPipeRowTarget(outPipe);
		SourceSink sourceComponent = new SourceSink("SourceSink" + AutoIncrement.getNext(), 1, m_rowSource, rowTarget);

		sourceComponent.start();

	}

	/**
	 * @param client
	 * @param host
	 * @param port
	 */
	private void testConnect(Socket client, String host, int port) {

		try {
			System.out.println("Connecting to server . . .");
			// Assigning to the parameter does not change the caller's reference. The socket is
			// opened and closed here only to show the target accepts a connection.
			client = new Socket(host, port);
			System.out.println("Connection successful.");

			System.out.println("Closing client . . .");
			client.close();            // make a connection and then hang up

		} catch (IOException except) {
			System.out.println("ERROR starting client:" + except.toString());
		}
	}

	/**
	 * Read rows and print out the row info.
	 *
	 * @param mypipe
	 */
	private void testRowReader(DataPipe mypipe) {
		// Read rows out of the pipe using readRow
		int numrows = mypipe.getRowCount();        // number of rows in pipe originally

		RowReader rowReader = mypipe.getRowReader();

		// The count is taken once, before reading, and each readRow is called with a zero timeout.
		for (int ii = 0; ii < numrows; ii++) {
			DataRow row = null;
			try {
				row = (DataRow) rowReader.readRow(0L);
			} catch (InterruptedException except) {
				System.out.println(except.toString());
			}

			printRow(row);
		}
	}

	/**
	 * Read rows with the PacketReader and echo read info to System.out.println()
	 *
	 * @param mypipe
	 */
	private void testPacketReader(DataPipe mypipe) {

		// Read rows out of the pipe using readPacket
		PacketReader pktReader = mypipe.getPacketReader(1);

		int ii = 0;
		while (true) {

			Packet pkt = null;
			System.out.println("Read a Packet ...");
			try {
				// A new timer is made and reset for each packet read. The loop ends at the first
				// null packet, which also follows an interrupted read.
				RowTimer inTimer = new RowTimer(1);
				inTimer.reset();
				pkt = pktReader.readPacket(1000L, inTimer);
			} catch (InterruptedException e) {
			}

			if (pkt == null) break;

			System.out.println("  got a packet back!");
			ii++;
		}
	}
}
