/*
 * Holds a fixed table of eleven named manual tests and the code that runs each one, writing
 * progress to OeTest's display and the class logger. A caller takes entries from getTestSet or
 * locateTest and hands them to runTests. runTests walks them in order, prints a banner, dispatches
 * on the name to a private runTestN method and then pauses. Most tests get or create the
 * ThreadManager singleton, wire servers, pipes and components, start them, sleep a fixed time and
 * request shutdown of all threads. Test 5 instead drives one ProgressMeter with transactions and
 * feedback messages sent through OmniMessageCenter.
 */
package norrabex.oe.test;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.ExprGenerateException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.ApplyDispatcher;
import norrabex.oe.ChangeRetriever;
import norrabex.oe.CopyRetriever;
import norrabex.oe.DataMovementComponent;
import norrabex.oe.Preparer;
import norrabex.oe.RequestManager;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.support.OmniMessageCenter;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterManager;
import norrabex.oe.support.ServerNotFoundException;
import norrabex.oe.support.TranFeedbackMessage;
import norrabex.oe.support.TranHwmFeedbackMessage;
import norrabex.oe.support.TransactionStatus;
import norrabex.parser.OmniModelParseException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.SimpleDataPipe;
import norrabex.pipe.test.RowSourceIF;
import norrabex.pipe.test.RowTargetIF;
import norrabex.security.Scramble;
import norrabex.security.ScrambleException;

/**
 * This is a collection of individual test invoked by OeTest
 * 
 * @see OeTest
 */
class TestCollection {

    // OmniLogger reference
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TestCollection.class);

    /**
     * Eleven entries, named test1 to test11. runTests dispatches on these same names, so a new
     * test needs both an entry here and a matching branch there; without the branch, runTests
     * skips the entry. When the whole array is passed to runTests, array order is run order.
     */
    private static SingleTest[] m_testSet = { 
                                      new SingleTest("test1", "Tests startup and shutdown of components"),
                                      new SingleTest("test2", "Tests automatic restart of components"),
                                      new SingleTest("test3", "Tests the real copy retriever"),
                                      new SingleTest("test4", "Tests error handling when Request Manager is started up without other setup"),
                                      new SingleTest("test5", "Tests the Progress Meter"),
                                      new SingleTest("test6", "Tests the ChannelSavvySourceSink component and the ChannelTestDirector"),
                                      new SingleTest("test7", "Tests the change retriever's behavior to the broken/restored channel notifications"),
                                      new SingleTest("test8", "Tests the copy retriever's behavior to the broken/restored channel notifications"),
                                      new SingleTest("test9", "Tests the preparer's behavior to the broken/restored channel notifications"),
                                      new SingleTest("test10","Tests the preparer's behavior to the broken/restored channel notifications in broadcast"),
                                      new SingleTest("test11","Tests the apply dispatcher's behavior to the broken/restored channel notifications in broadcast")
                                    };


    /**
     * Returns the array of SingleTest objects
     */
    static SingleTest[] getTestSet( )
    {
        // Returns the array itself, not a copy. If a caller replaces an element, later calls to
        // locateTest and runTests see the replacement.
        return m_testSet;
    }

    /**
     * Locate SingleTest associated with the given testCmd
     *
     * @param testName the name of the test being tested.
     * @return the SingleTest associated with the given testCmd if found, otherwise null
     */
    static SingleTest locateTest( String testName )
    {
        // Linear scan in array order, and the first entry whose name matches ignoring case is
        // returned, so "TEST3" finds test3. A null testName never matches, because
        // equalsIgnoreCase returns false for null, and the loop then falls through to return null.
        for( int i=0; i<m_testSet.length; i++ )
        {
            if ( m_testSet[i].m_testName.equalsIgnoreCase(testName) )
                return m_testSet[i];
        }

        // Given testCmd not found.
        return null;

    }

    /**
     * Do the actual work of running the tests
     */
    static void runTests( SingleTest[] testSet )
    {
        //
        // Loop through each test cases and execute it accordingly
        // based on the test name
        //
        for( int i=0; i<testSet.length; i++ )
        {
            // Each test's output is framed by a blank line, the test's name and description, and a
            // rule line before anything the test itself prints.
            OeTest.display( ""  );
            OeTest.display( testSet[i].m_testName + ": " + testSet[i].m_testDescription );
            OeTest.display( "============================================================");

            // The names are compared ignoring case, as locateTest does, so an entry named "Test2"
            // still runs runTest2. No runTestN declares a checked exception, but an unchecked one
            // raised inside a test leaves this loop, and the tests after it in the array do not
            // run.
            if ( "test1".equalsIgnoreCase(testSet[i].m_testName) )
                runTest1();
            else if ( "test2".equalsIgnoreCase(testSet[i].m_testName) )
                runTest2();
            else if ( "test3".equalsIgnoreCase(testSet[i].m_testName) )
                runTest3();
            else if ( "test4".equalsIgnoreCase(testSet[i].m_testName) )
                runTest4();
            else if ( "test5".equalsIgnoreCase(testSet[i].m_testName) )
                runTest5();
            else if ( "test6".equalsIgnoreCase(testSet[i].m_testName) )
                runTest6();
            else if ( "test7".equalsIgnoreCase(testSet[i].m_testName) )
                runTest7();
            else if ( "test8".equalsIgnoreCase(testSet[i].m_testName) )
                runTest8();
            else if ( "test9".equalsIgnoreCase(testSet[i].m_testName) )
                runTest9();
            else if ( "test10".equalsIgnoreCase(testSet[i].m_testName) )
                runTest10();
            else if ( "test11".equalsIgnoreCase(testSet[i].m_testName) )
                runTest11();
            else
                continue;   // unknown test names are skipped without the trailing pause

            // Only tests that matched a branch get here. Two blank lines and a 3000 ms pause come
            // before the next test's banner.
            OeTest.display( ""  );
            OeTest.display( ""  );
            
            OeTest.sleep( 3000 );

 
        }

    }


    /**
     * Starts two dummy retrievers that share one server object, plus a dummy preparer, then lets
     * them run 4 seconds. It then prints the ThreadManager's detailed status of every managed
     * thread and asks them all to shut down. It checks nothing itself; the printed status is the
     * result.
     */
    private static void runTest1()
    {
        // When getInstance yields null a manager is created here. Otherwise the instance left by
        // an earlier test in the same run is reused, which is why removeAll is called next to
        // clear the threads that test registered.
        ThreadManager threadManager = ThreadManager.getInstance();

        if ( threadManager == null )
        {
            threadManager = ThreadManager.createInstance();
        }

        //
        // Remove all existing threads
        //
        threadManager.removeAll();

        URLItf url = null;

        // A failing getConnectionURL only prints a line. url then stays null, and the OmniServer
        // below is still built with that null, so the test carries on either way.
        try
        {
            url = GdbcConnectionFactory.getConnectionURL("oracle", "DummyHost", "0", "DummyServer", "");
        }
        catch( GdbcSqlException e )
        {
            System.out.println("getConnectionURL failed for host=DummyHost port=0 server=DummyServer");
        }

        // A single server object is shared by both retrievers. Apart from the name, the id 1 and
        // the URL, its constructor arguments are null or empty strings.
        OmniServer server = new OmniServer( "DummyServer", 1, null, null, url, null, null, "", "" );

        // Both retrievers get 1 as the second argument and differ only in their names; the
        // preparer below gets 2.
        DummyRetriever retriever1 = 
                new DummyRetriever( "Retriever1", 1, null, server );
        DummyRetriever retriever2 = 
                new DummyRetriever( "Retriever2", 1, null, server );

        DummyPreparer preparer = 
                new DummyPreparer( "DummyPreparer", 2 );

        // The three starts run back to back with no wait between them. The 4000 ms sleep
        // afterwards is all the running time they get before the status dump.
        retriever1.start();
        retriever2.start();

        preparer.start();

        OeTest.sleep(4000);

        // getDetailedStatusAll returns one string covering all managed threads. It is only
        // displayed, with no pass or fail decision.
        String status = threadManager.getDetailedStatusAll();
        OeTest.display( status );

        // The test returns right after this request, and runTests then adds its own 3000 ms pause
        // before the next test.
        threadManager.requestShutdownAll();
    }

    /**
     * Same setup as runTest1, but after 2 seconds retriever1 and the preparer are stopped while
     * retriever2 keeps running. Status is dumped 2 seconds after the stops and again 11 seconds
     * later. Comparing the two dumps shows whether the stopped components came back, which is what
     * the table entry for test2 describes.
     */
    private static void runTest2()
    {
        // Same get-or-create step as runTest1, followed by removeAll so the dumps below only show
        // this test's three components.
        ThreadManager threadManager = ThreadManager.getInstance();

        if ( threadManager == null )
        {
            threadManager = ThreadManager.createInstance();
        }

        //
        // Remove all existing threads
        //
        threadManager.removeAll();

        URLItf url = null;

        try
        {
            url = GdbcConnectionFactory.getConnectionURL("oracle", "DummyHost", "0", "DummyServer", "");
        }
        catch( GdbcSqlException e )
        {
            System.out.println("getConnectionURL failed for host=DummyHost port=0 server=DummyServer");
        }

        OmniServer server = new OmniServer( "DummyServer", 1, null, null, url, null, null, "", "" );

        DummyRetriever retriever1 = 
                new DummyRetriever( "Retriever1", 1, null, server );
        DummyRetriever retriever2 = 
                new DummyRetriever( "Retriever2", 1, null, server );

        DummyPreparer preparer = 
                new DummyPreparer( "DummyPreparer", 2 );

        retriever1.start();
        retriever2.start();

        preparer.start();

        // Timeline from the starts, ignoring time spent inside the calls: stops at about 2 s,
        // first dump at about 4 s, second dump at about 15 s and the shutdown request at about 17
        // s.
        OeTest.display("Sleeping for 2 seconds..." );
        OeTest.sleep(2000);

        //
        // Kill the retriever and preparer
        //
        retriever1.stop();
        // retriever2 is left alone, so each dump also shows a component that was never stopped
        // next to the two that were.
        preparer.stop();

        OeTest.display("Sleeping for 2 seconds..." );
        OeTest.sleep(2000);

        String status = threadManager.getDetailedStatusAll();
        OeTest.display( status );

        OeTest.display("Sleeping for 11 seconds..." );
        // This 11-second wait is the window between the two dumps in which a stopped component
        // could be started again by the manager.
        OeTest.sleep(11000);

        status = threadManager.getDetailedStatusAll();
        OeTest.display( status );

        OeTest.display("Sleeping for 2 seconds..." );
        OeTest.sleep(2000);

        // OK now go ahead and shut everything down
        threadManager.requestShutdownAll();
    }

    /**
     * True Data Retriever Test.
     */
    private static void runTest3()
    {
        //- Read the config file
        Properties configOptions = new Properties();
        // Reads retriever.cfg from the working directory. loadConfig returns 0 only after a
        // successful load; any other value ends the test here, with only the I/O message that
        // loadConfig printed.
        if ( 0 != loadConfig( configOptions, "retriever.cfg" ) )
        {
            return;
        }

        // The keys read are host, server, port, dbmstype, dbmsversion, serverid, modelname,
        // requestname and repuser. A key absent from the file comes back as null from getProperty.
        String sHost = configOptions.getProperty( "host" );
        String sServer = configOptions.getProperty( "server" );
        String sPort = configOptions.getProperty( "port" );
        // new Integer parses the text as a decimal int, so port=5000 gives 5000. A missing or
        // non-numeric port, or serverid below, throws NumberFormatException. This method does not
        // catch it, so it ends runTests as well.
        int nPort = ( new Integer( sPort ) ).intValue();
        String sDbmsType = configOptions.getProperty( "dbmstype" );
        String sDbmsVersion = configOptions.getProperty( "dbmsversion" );
        int nServerID = ( new Integer( configOptions.getProperty( "serverid" ) ) ).intValue();
        String sModelName = configOptions.getProperty( "modelname" );
        String sRequestName = configOptions.getProperty( "requestname" );
        String sRepUser = configOptions.getProperty( "repuser" );

        // Printed as a quick sign that the config file was read and the host key found; a null
        // here means the key is missing.
        System.out.println( "found host = " + sHost  );
        //
        // Get DataMine's ThreadManager instance
        //
        ThreadManager threadManager = ThreadManager.getInstance();
        // Same get-or-create and removeAll as tests 1 and 2, so threads left from earlier tests
        // are dropped from the manager before the retriever starts.
        if ( threadManager == null )
        {
            threadManager = ThreadManager.createInstance();
        }

        //
        // Remove all existing threads
        //
        threadManager.removeAll();

        URLItf url = null;

        try
        {
            // The URL is built from the raw port text. The failure message below prints the parsed
            // nPort instead, so both show the same number for a valid port.
            url = GdbcConnectionFactory.getConnectionURL( sDbmsType, sHost, sPort, sServer, "" );
        }
        catch( GdbcSqlException e )
        {
            System.out.println( "getConnectionURL failed for host=" + sHost + "port=" + nPort + "server=" + sServer );
        }
        // Create Datamine's OmniServer instance
        OmniServer server = new OmniServer( sServer, nServerID, sDbmsType, sServer, url, null, "", sDbmsVersion, "" );
        // If Scramble throws, the empty catch leaves the server without the replication user and
        // the test goes on regardless.
        try
        {
            server.addUser( new DBMSUser(sRepUser, Scramble.enScrambleToBA(sRepUser), true, false) );
        }
        catch ( ScrambleException e )
        {
        }
        // Create Datamine's OmniHost instance
        OmniHost host = new OmniHost( sHost, sHost, "1", null, nPort );
        // The host holds the server. The host, not the server, is what
        // RequestManager.createInstance receives further down.
        host.addServer( server );

        OmniMetaData m_metaData = null;
        try
        {
            // A DupeInstanceException means a metadata singleton already exists, and the existing
            // one is taken from getInstance instead. Each other failure prints a message and ends
            // the test before any pipe, component or thread is created.
            m_metaData = OmniMetaData.createInstance( sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "" );
        }
        catch( DupeInstanceException except )
        {
            //- humm - pretty strange we got one already
            m_metaData = OmniMetaData.getInstance();
        }
        catch ( OmniModelParseException modelExcept )
        {
            System.out.println( "error parsing the model " + sModelName );
            return;
        }
        catch ( IOException ioExcept )
        {
            System.out.println( "error reading the model " + sModelName );
            return;
        }
        catch( InterruptedException e )
        {
            System.out.println( "inrterrupted while reading model" );
            return;
        }
        catch( DirectoryException e )
        {
            System.out.println( "error locating model. Reason: " + e.getMessage() );
            return;
        }

        // Dynamically create a new data pipe
        DataPipe pipe = new SimpleDataPipe( "TestPipe" );

        // create the request manager.
        RequestManager.createInstance( host, pipe );

        // Create Datamine's Data Retriever instance
        ChangeRetriever retriever = new ChangeRetriever(1, sRequestName, server, true, null);

        // Replace the RowMiddleM with an input end of a data pipe
        RowSourceIF dataMiddleSrc = new DataPipeRowSource( pipe );
        boolean bAppendRows = false;

        // Create Data Sink that writes to a text file
        RowTargetIF dataTarget = null;
        // If the output file cannot be opened the catch is empty, so dataTarget stays null and is
        // passed to SourceSink as it is.
        try
        {
            dataTarget = TextRowTarget.getInstance( "RetrieverOut.dat", bAppendRows );
        }
        catch( IOException e )
        { // ignore file error
        }
        // Create Data Sink instance
        SourceSink sinkComponent = new SourceSink("PreparerTarget", 2, dataMiddleSrc, dataTarget  );
        // Finally connect the pipe to the source-sink
        sinkComponent.setInputPipe( pipe );

        // The sink is started, and given 2 seconds, before the retriever, so the reading end of
        // the pipe is already running when the retriever starts.
        sinkComponent.start();

        OeTest.display("Sleeping for 2 seconds..." );
        OeTest.sleep(2000);

        // The retriever never receives the pipe directly. The pipe reaches it only through
        // RequestManager, which was created with this same pipe.
        retriever.start();

        OeTest.display("Sleeping for 2 seconds..." );
        OeTest.sleep(2000);

        // hang around for a little while and watch the data flow in
        while( ! retriever.isStopped() )
        {
            // Polls every 2 seconds until the retriever reports that it has stopped. There is no
            // time limit, so the test only moves on to the shutdown request once the retriever
            // stops.
            OeTest.display("Sleeping for 2 seconds..." );
            OeTest.sleep(2000);
        }

        // OK now go ahead and shut everything down
        threadManager.requestShutdownAll();


    }

    /**
     * Tests error handling when the Request Manager is started up without other setup
     */
    private static void runTest4()
    {
        // Same get-or-create and removeAll as the earlier tests. Then the no-argument
        // RequestManager.createInstance is called without host or pipe, and the test waits 5
        // seconds before requesting shutdown. It checks nothing itself.
        ThreadManager threadManager = ThreadManager.getInstance();

        if ( threadManager == null )
        {
            threadManager = ThreadManager.createInstance();
        }

        //
        // Remove all existing threads
        //
        threadManager.removeAll();

        //- Create the request manager.
        //- note there is no DataPipe to write to. This should generate a error
        //- since we are testing this, the error is ok.
        RequestManager.createInstance();
        OeTest.display("Sleeping for 5 seconds..." );
        OeTest.sleep(5000);

        // OK now go ahead and shut everything down
        threadManager.requestShutdownAll();
    }


    /**
     * Loads key=value pairs from the named file into configOptions and reports the result as an
     * int: 0 after a successful load, 1 when opening or reading throws IOException. A missing file
     * raises FileNotFoundException, a subclass of IOException, and so also gives 1 plus a printed
     * line naming the file.
     */
    private static int loadConfig ( Properties configOptions, String sConfigfile )
    {
        // Starts at 1 so that any exception before the success assignment leaves the failure code
        // in place.
        int nError = 1; //1 means error, 0 says it loaded the file
        //Get option:
        try
        {
            BufferedInputStream inStream =
                new BufferedInputStream( new FileInputStream( sConfigfile) );
            configOptions.load( inStream );
            // Set only after load returns normally. A read error part way through can still leave
            // some pairs in configOptions while 1 is returned.
            nError = 0; //indicate success
        }
        catch ( IOException ie )
        {
            System.out.println( " IOerror loading file " + sConfigfile );
        }

        return nError;
    }

    /**
     * Test Progress Meter 
     */
    private static void runTest5()
    {
        // Unlike the other tests, this one starts no threads at all. It builds a ProgressMeter for
        // one server, feeds it transactions and feedback, and prints its toString after each stage
        // for comparison.
        URLItf url = null;

        try
        {
            url = GdbcConnectionFactory.getConnectionURL("oracle", "DummyHost", "0", "DummyServer", "");
        }
        catch( GdbcSqlException e )
        {
            System.out.println("getConnectionURL failed for host=DummyHost port=0 server=DummyServer");
        }

        // Here the third argument is "oracle" where test 1 passes null. request stays null and is
        // passed to getInstance as it is.
        OmniServer server = new OmniServer( "DummyServer", 1, "oracle", null, url, null, "", null, "" );
        Request request = null;

        // Asking twice with the same server and request must give the very same object. The check
        // below compares references with !=, not equals, and ends the test as failed if they
        // differ.
        ProgressMeter pm = ProgressMeterManager.getInstance( server, request );
        ProgressMeter pm2 = ProgressMeterManager.getInstance( server, request );
        // pm is never handed feedback directly. Every TranFeedbackMessage and
        // TranHwmFeedbackMessage below goes to msgCenter.dispatch, and pm is printed after each
        // batch to show the effect.
        OmniMessageCenter msgCenter = OmniMessageCenter.getInstance();

        //- create a session ID as long since epoch 
        int requestId = 5;
        // The session id is the current time in milliseconds as a decimal string, so each run uses
        // a fresh id. The same session id and resync id 1 go into every feedback message in this
        // test.
        String sSessionId = Long.toString( System.currentTimeMillis() );
        long nResyncId = 1;

        // On failure the test returns before any transaction is added, so pm is left untouched.
        if ( pm != pm2 ) {
            OeTest.display("Test failed. Got two different instances of Progress Meter for the same server");
            return;
        }

        try {
            OeTest.display("\nThe Progress Meter just after creation...");
            OeTest.display( pm.toString() );

            // Twenty slots, ts[0] to ts[19]. Several slots are later overwritten by re-adding a
            // transaction, so a slot refers to the most recent addTransaction result stored in it.
            TransactionStatus[] ts = new TransactionStatus[20];


            //-----------------------------------------------------------
            // Add a few transactions
            //-----------------------------------------------------------

            //
            // Transaction 1 - Send to a single target
            //
            ts[0] = pm.addTransaction( new Transaction("5749585035", 1, "20020207123456789"), 1 );
            // Each transaction follows the same steps. addTransaction registers it and returns its
            // TransactionStatus, addTarget records each target id, and completeTransaction is
            // called once all targets are in place.
            ts[0].addTarget( 2 );
            pm.completeTransaction( ts[0] );

            //
            // Transaction 2 - Send to two targets but one becomes unsendable
            //
            ts[1] = pm.addTransaction( new Transaction("5749585036", 1, "20020207123456789"), 1 );
            ts[1].addTarget( 2 );
            ts[1].addTarget( 4 );
            ts[1].setUpdateable(true);      // - must be updateable to allow setting unsendables
            ts[1].setUnsendable( 4 );
            // Updateable is switched off again before completeTransaction, so ts[1] is completed
            // in the same updateable state as the other transactions.
            ts[1].setUpdateable(false);
            pm.completeTransaction( ts[1] );

            //
            // Transaction 3 - Send to two targets
            //
            ts[2] = pm.addTransaction( new Transaction("5749585037", 1, "20020207123456790"), 1 );
            ts[2].addTarget( 3 );
            ts[2].addTarget( 4 );
            pm.completeTransaction( ts[2] );

            //
            // Transaction 4 - Send to a single target
            //
            ts[3] = pm.addTransaction( new Transaction("5749585038", 1, "20020207123456791"), 1 );
            ts[3].addTarget( 5 );
            pm.completeTransaction( ts[3] );

            //
            // Transaction 5 - All targets except the source!
            //
            ts[4] = pm.addTransaction( new Transaction("5749585039", 1, "20020207123456792"), 1 );
            ts[4].addTarget( 2 );
            ts[4].addTarget( 3 );
            ts[4].addTarget( 4 );
            // Eleven targets, ids 2 through 12. This is the widest fan-out in the test, and ts[4]
            // collects feedback piecemeal later on: target 12, then target 4.
            ts[4].addTarget( 5 );
            ts[4].addTarget( 6 );
            ts[4].addTarget( 7 );
            ts[4].addTarget( 8 );
            ts[4].addTarget( 9 );
            ts[4].addTarget( 10 );
            ts[4].addTarget( 11 );
            ts[4].addTarget( 12 );
            pm.completeTransaction( ts[4] );

            //
            // Transaction 6 - Send to two targets - same timestamp as transaction 5
            //
            ts[5] = pm.addTransaction( new Transaction("5749585040", 1, "20020207123456792"), 1 );
            // ts[5] repeats ts[4]'s timestamp under a different id, so pm holds two transactions
            // with equal timestamps.
            ts[5].addTarget( 2 );
            ts[5].addTarget( 4 );
            pm.completeTransaction( ts[5] );

            //
            // Transaction 7 - Send to two targets 
            //
            ts[6] = pm.addTransaction( new Transaction("5749585041", 1, "20020207123456793"), 1 );
            ts[6].addTarget( 4 );
            ts[6].addTarget( 5 );
            pm.completeTransaction( ts[6] );

            //
            // Transaction 8 - Send to three targets 
            //
            ts[7] = pm.addTransaction( new Transaction("5749585042", 1, "20020207123456794"), 1 );
            ts[7].addTarget( 6 );
            ts[7].addTarget( 5 );
            ts[7].addTarget( 4 );
            pm.completeTransaction( ts[7] );

            OeTest.display("\nThe Progress Meter after transactions have been added...");
            OeTest.display( pm.toString() );

            //-----------------------------------------------------------
            // Send a few feedback messages
            //-----------------------------------------------------------
            msgCenter.dispatch(new TranFeedbackMessage( ts[0].getTransaction(),
                                                 1, 2, 5, sSessionId, nResyncId, true ) );
            // The third argument is the target id that the feedback is for. ts[1] is answered only
            // for target 2, since its target 4 was marked unsendable when it was built.
            msgCenter.dispatch(new TranFeedbackMessage( ts[1].getTransaction(),
                                                 1, 2, 5, sSessionId, nResyncId, true ) );
            // ts[2] is answered for target 3 only. Its target 4 stays open until the dispatch just
            // before the first hwm message.
            msgCenter.dispatch(new TranFeedbackMessage( ts[2].getTransaction(),
                                                 1, 3, 5, sSessionId, nResyncId, false ) );
            msgCenter.dispatch(new TranFeedbackMessage( ts[3].getTransaction(),
                                                 1, 5, 5, sSessionId, nResyncId, false ) );
            msgCenter.dispatch(new TranFeedbackMessage( ts[5].getTransaction(),
                                                 1, 2, 5, sSessionId, nResyncId, true ) );
            msgCenter.dispatch(new TranFeedbackMessage( ts[5].getTransaction(),
                                                 1, 4, 5, sSessionId, nResyncId, true ) );

            msgCenter.dispatch(new TranFeedbackMessage( ts[6].getTransaction(),
                                                 1, 4, 5, sSessionId, nResyncId, true ) );
            msgCenter.dispatch(new TranFeedbackMessage( ts[6].getTransaction(),
                                                 1, 5, 5, sSessionId, nResyncId, true ) );
            // ts[7] is answered for targets 6 and 5 but not 4, so it is still open for one target
            // when its duplicate is added below.
            msgCenter.dispatch(new TranFeedbackMessage( ts[7].getTransaction(),
                                                 1, 6, 5, sSessionId, nResyncId, true ) );
            msgCenter.dispatch(new TranFeedbackMessage( ts[7].getTransaction(),
                                                 1, 5, 5, sSessionId, nResyncId, true ) );


            // State after this batch: ts[0], ts[3], ts[5] and ts[6] have feedback for every target
            // they list. ts[1] has it for 2, with 4 unsendable. ts[2] and ts[7] each still lack
            // target 4, and ts[4] has no feedback at all.
            OeTest.display("\nThe Progress Meter after sending TranFeedbackMessage...");
            OeTest.display( pm.toString() );

            //-----------------------------------------------------------
            // Add duplicate transactions
            //-----------------------------------------------------------
            ts[7] = pm.addTransaction( new Transaction("5749585042", 1, "20020207123456794"), 1 );

            // The transaction just re-added repeats ts[7]'s id and timestamp. ts[7] now holds
            // whatever status addTransaction returned for this duplicate, and no targets or
            // completeTransaction are applied to it.
            OeTest.display("\nThe Progress Meter after adding a duplicate transaction with targets already applied ...");
            OeTest.display( pm.toString() );

            //-----------------------------------------------------------
            // Cleanup applied transactions
            //-----------------------------------------------------------

            List<Transaction> listApplied = pm.getAppliedTranList();

            // The list returned by getAppliedTranList is printed and then handed back to
            // cleanupAppliedTransactions, so cleanup works on exactly the entries shown.
            OeTest.display("\nList of applied transactions to all targets are...");
            Iterator<Transaction> iter = listApplied.iterator();
            while( iter.hasNext() ) {
                Transaction tran = iter.next();
                OeTest.display( "\n  " + tran.toString() );
            }

            //- Cleanup applied list
            pm.cleanupAppliedTransactions( listApplied );
            // Dropping the reference does not touch pm; the variable is reused for the next two
            // cleanups.
            listApplied = null;

            OeTest.display("\nThe Progress Meter after cleaning up applied & completed transactions...");
            OeTest.display( pm.toString() );



            //-----------------------------------------------------------
            // Add a few additional transactions 
            //-----------------------------------------------------------
            ts[8] = pm.addTransaction( new Transaction("5749585043", 1, "20020207123456795"), 1 );
            // ts[8] and ts[9] both go to targets 6, 5 and 4. Of the two, only ts[8] then gets
            // feedback, for target 5.
            ts[8].addTarget( 6 );
            ts[8].addTarget( 5 );
            ts[8].addTarget( 4 );
            pm.completeTransaction( ts[8] );

            ts[9] = pm.addTransaction( new Transaction("5749585044", 1, "20020207123456796"), 1 );
            ts[9].addTarget( 6 );
            ts[9].addTarget( 5 );
            ts[9].addTarget( 4 );
            pm.completeTransaction( ts[9] );

            //- send some feedback
            msgCenter.dispatch(new TranFeedbackMessage( ts[8].getTransaction(),
                                                 1, 5, 5, sSessionId, nResyncId, true ) );
            // This is ts[4]'s first feedback, for target 12, the highest of its targets 2 to 12.
            msgCenter.dispatch(new TranFeedbackMessage( ts[4].getTransaction(),
                                                 1, 12, 5, sSessionId, nResyncId, true ) );


            //-----------------------------------------------------------
            // Reset Target #5 - Only applied list in ts[8] should change
            //-----------------------------------------------------------
            pm.resetTargetState( 5 );

            // Before the reset, target 5 had feedback from ts[3], ts[6], ts[7] and, just above,
            // ts[8]. ts[9] lists target 5 but has had no feedback for it.
            OeTest.display("\nThe Progress Meter after a target reset...");
            OeTest.display( pm.toString() );

            //-----------------------------------------------------------
            // Add a few additional transactions 
            //-----------------------------------------------------------
            ts[10] = pm.addTransaction( new Transaction("5749585045", 1, "20020207123456797"), 1 );
            // ts[10] and ts[11] repeat the shapes of ts[0] and ts[1]. Both are answered for target
            // 2 only near the end of the test.
            ts[10].addTarget( 2 );
            pm.completeTransaction( ts[10] );

            //
            // Send to two targets but one becomes unsendable - same setup as ts[1]
            //
            ts[11] = pm.addTransaction( new Transaction("5749585046", 1, "20020207123456798"), 1 );
            ts[11].addTarget( 2 );
            ts[11].addTarget( 4 );
            ts[11].setUpdateable(true);      // - must be updateable to allow setting unsendables
            ts[11].setUnsendable( 4 );
            ts[11].setUpdateable(false);
            pm.completeTransaction( ts[11] );



            // The hwm lists are built from fresh Transaction objects that repeat ids and
            // timestamps, not from the objects returned by getTransaction on the stored statuses.
            ArrayList<Transaction> listApplied2 = new ArrayList<Transaction>();
            
            //- construct an real hwm which will be applied to target #4
            listApplied2.add( new Transaction( "5749585039", 1, "20020207123456792" ) ); // - ts[4]
            listApplied2.add( new Transaction( "5749585043", 1, "20020207123456795" ) ); // - ts[8]
            // Ids 5749585056 and 5749585057 are not registered with pm at this point. ts[13] and
            // ts[14] are added later with exactly these ids and timestamps.
            listApplied2.add( new Transaction( "5749585056", 1, "20020207123456851" ) ); // bogus feedback will time out

            //- construct a non applied list which will be applied to target #4
            ArrayList<Transaction> listNotApplied = new ArrayList<Transaction>();
            // 5749585044 repeats ts[9], which is re-added further down. Ids 5749585048, 5749585050
            // and 5749585053 return later as ts[19], ts[18] and ts[17], but with timestamps other
            // than the ones listed here.
            listNotApplied.add( new Transaction( "5749585044", 1, "20020207123456796" ) ); // - ts[9]
            listNotApplied.add( new Transaction( "5749585048", 1, "20020207123456810" ) ); // - for future transaction
            listNotApplied.add( new Transaction( "5749585050", 1, "20020207123456840" ) ); // - for future transaction
            listNotApplied.add( new Transaction( "5749585053", 1, "20020207123456843" ) ); // - for future transaction - auto restart apply
            listNotApplied.add( new Transaction( "5749585057", 1, "20020207123456852" ) ); // bogus feedback will time out


            //- send some feedback to target #4 - this should cause all ts[0]-ts[4] to move to target #4 applied list
            msgCenter.dispatch(new TranFeedbackMessage( ts[2].getTransaction(),
                                                 1, 4, 5, sSessionId, nResyncId, true ) );

            //- send target hwm feedback message to target #4 this will set hwm and applied & not applied list from above
            //-NOTE - bogus transactions will also get this hwm
            msgCenter.dispatch(new TranHwmFeedbackMessage( new Transaction( "5749585055", 1, "20020207123456850" ),
                                                 1, 4, 5, sSessionId, nResyncId, true, listApplied2, listNotApplied ) );


            // The hwm message above names transaction 5749585055, which was never added to pm, and
            // carries both lists for target 4. Together with the feedback dispatched just before
            // it, ts[2] now has feedback for both of its targets, 3 and 4.
            OeTest.display("\nThe Progress Meter after setting hwm & applied/not applied lists...");
            OeTest.display( pm.toString() );


            //-----------------------------------------------------------------------------------------------------
            // Send feedback for ts[8] to target #4
            //-----------------------------------------------------------------------------------------------------
            msgCenter.dispatch(new TranFeedbackMessage( ts[8].getTransaction(),
                                                 1, 4, 5, sSessionId, nResyncId, true ) );


            //-------------------------------------------------------------------------------------------------------
            // Add a couple of transactions which are below and above hwm 
            //-------------------------------------------------------------------------------------------------------
            ts[9] = pm.addTransaction( new Transaction("5749585044", 1, "20020207123456796"), 1 );
            // ts[9] is re-added with its original id and timestamp, the same pair already placed
            // in listNotApplied, and given the same three targets. The slot now holds the status
            // from this call.
            ts[9].addTarget( 6 );
            ts[9].addTarget( 5 );
            ts[9].addTarget( 4 );
            pm.completeTransaction( ts[9] );

            // ts[12] to ts[16] all go to targets 4 and 6. ts[12] is a new id whose timestamp falls
            // between ts[8]'s and the earlier ts[9] entries.
            ts[12] = pm.addTransaction( new Transaction("5749585049", 1, "20020207123456800"), 1 );
            ts[12].addTarget( 4 );
            ts[12].addTarget( 6 );
            pm.completeTransaction( ts[12] );

            // ts[13] repeats the last applied-list entry of the hwm message. It is also the
            // transaction named by the final hwm message below.
            ts[13] = pm.addTransaction( new Transaction("5749585056", 1, "20020207123456851"), 1 );
            ts[13].addTarget( 4 );
            ts[13].addTarget( 6 );
            pm.completeTransaction( ts[13] );

            // ts[14] repeats the last not-applied entry. ts[15] and ts[16] are new ids above
            // everything listed in the hwm message.
            ts[14] = pm.addTransaction( new Transaction("5749585057", 1, "20020207123456852"), 1 );
            ts[14].addTarget( 4 );
            ts[14].addTarget( 6 );
            pm.completeTransaction( ts[14] );

            ts[15] = pm.addTransaction( new Transaction("5749585058", 1, "20020207123456853"), 1 );
            ts[15].addTarget( 4 );
            ts[15].addTarget( 6 );
            pm.completeTransaction( ts[15] );

            ts[16] = pm.addTransaction( new Transaction("5749585059", 1, "20020207123456854"), 1 );
            ts[16].addTarget( 4 );
            ts[16].addTarget( 6 );
            pm.completeTransaction( ts[16] );


            OeTest.display("\nThe Progress Meter after adding transactions below & above hwm...");
            OeTest.display( pm.toString() );

            //-------------------------------------------------------------------------------------------------------
            // Send feedback for a couple of transactions which are below and above hwm 
            //-------------------------------------------------------------------------------------------------------
            msgCenter.dispatch(new TranFeedbackMessage( ts[4].getTransaction(),
                                                 1, 4, 5, sSessionId, nResyncId, true ) );

            // ts[9] is answered for target 4 here. Its targets 5 and 6 are only answered near the
            // end.
            msgCenter.dispatch(new TranFeedbackMessage( ts[9].getTransaction(),
                                                 1, 4, 5, sSessionId, nResyncId, true ) );

            //- final set hwm
            msgCenter.dispatch(new TranHwmFeedbackMessage( 
                                new Transaction( "5749585056", 1, "20020207123456851" ), // - this sets the hwm
                                                 1, 4, 5, sSessionId, nResyncId, false, null, null ) ); // - null lists doesn't pull ts[13] or ts[3] to hwm

            // The hwm message above carries ts[13]'s id and timestamp, passes null for both lists
            // and false as its flag, and names target 4 only.
            OeTest.display("\nThe Progress Meter after setting new hwm...");
            OeTest.display( pm.toString() );


            //- Cleanup applied list
            listApplied = pm.getAppliedTranList();

            // This is the second print-and-cleanup pass, taken after the hwm was moved to ts[13]'s
            // transaction.
            OeTest.display("\nList of applied transactions to all targets are...");
            iter = listApplied.iterator();
            while( iter.hasNext() )
            {
                Transaction tran = iter.next();
                OeTest.display( "\n  " + tran.toString() );
            }

            //- Cleanup applied list
            pm.cleanupAppliedTransactions( listApplied );
            listApplied = null;

            //- send 3 selected additional feedbacks which will cause the hmq to be cleaned out of pre-hwm transaction
            msgCenter.dispatch(new TranFeedbackMessage( ts[16].getTransaction(),
                                                 1, 4, 5, sSessionId, nResyncId, false ) );

            // Feedback for target 4 arrives newest first: ts[16], then ts[15], then ts[14], the
            // reverse of the order they were added. Each of them also lists target 6, which has no
            // feedback yet.
            msgCenter.dispatch(new TranFeedbackMessage( ts[15].getTransaction(),
                                                 1, 4, 5, sSessionId, nResyncId, false ) );

            msgCenter.dispatch(new TranFeedbackMessage( ts[14].getTransaction(),
                                                 1, 4, 5, sSessionId, nResyncId, false ) );


            OeTest.display("\nThe Progress Meter after cleaning out applied list 2nd time...");
            OeTest.display( pm.toString() );

            //-------------------------------------------------------------------------------------------------------
            //--- above hwm transactions that are on the hmq list, but not on the applied list should go away too
            //-------------------------------------------------------------------------------------------------------
            ts[19] = pm.addTransaction( new Transaction("5749585048", 1, "20020207123456833"), 1 );
            // ts[19], ts[18] and ts[17] are filled from the highest slot down. Each gets only
            // target 4, and its feedback is dispatched right after completeTransaction rather than
            // in a later batch.
            ts[19].addTarget( 4 );
            pm.completeTransaction( ts[19] );
            msgCenter.dispatch(new TranFeedbackMessage( ts[19].getTransaction(),
                                    1, 4, 5, sSessionId, nResyncId, true ) );

            ts[18] = pm.addTransaction( new Transaction("5749585050", 1, "20020207123456835"), 1 );
            ts[18].addTarget( 4 );
            pm.completeTransaction( ts[18] );
            msgCenter.dispatch(new TranFeedbackMessage( ts[18].getTransaction(),
                                    1, 4, 5, sSessionId, nResyncId, true ) );

            ts[17] = pm.addTransaction( new Transaction("5749585053", 1, "20020207123456840"), 1 );
            ts[17].addTarget( 4 );
            pm.completeTransaction( ts[17] );
            msgCenter.dispatch(new TranFeedbackMessage( ts[17].getTransaction(),
                                    1, 4, 5, sSessionId, nResyncId, true ) );


            // ts[14], ts[15] and ts[16] are added a second time with the same ids and timestamps
            // as before, now with target 4 only, and each is answered for 4 at once.
            ts[14] = pm.addTransaction( new Transaction("5749585057", 1, "20020207123456852"), 1 );
            ts[14].addTarget( 4 );
            pm.completeTransaction( ts[14] );
            msgCenter.dispatch(new TranFeedbackMessage( ts[14].getTransaction(),
                                    1, 4, 5, sSessionId, nResyncId, true ) );

            ts[15] = pm.addTransaction( new Transaction("5749585058", 1, "20020207123456853"), 1 );
            ts[15].addTarget( 4 );
            pm.completeTransaction( ts[15] );
            msgCenter.dispatch(new TranFeedbackMessage( ts[15].getTransaction(),
                                    1, 4, 5, sSessionId, nResyncId, true ) );

            ts[16] = pm.addTransaction( new Transaction("5749585059", 1, "20020207123456854"), 1 );
            ts[16].addTarget( 4 );
            pm.completeTransaction( ts[16] );
            msgCenter.dispatch(new TranFeedbackMessage( ts[16].getTransaction(),
                                    1, 4, 5, sSessionId, nResyncId, true ) );


            OeTest.display("\nThe Progress Meter after adding transactions below & above hwm...");
            OeTest.display( pm.toString() );



            //-------------------------------------------------------------------------------------------------------
            // Send feedback for above all remaining transactions to take all states to completion  
            //-------------------------------------------------------------------------------------------------------
            msgCenter.dispatch(new TranFeedbackMessage( ts[11].getTransaction(),
                                                 1, 2, 5, sSessionId, nResyncId, true ) );

            // The closing batch answers targets still open from the steps above. For example,
            // ts[8] already had feedback for 5 and 4 and now gets it for 6.
            msgCenter.dispatch(new TranFeedbackMessage( ts[8].getTransaction(),
                                                 1, 6, 5, sSessionId, nResyncId, true ) );
            // ts[13] never got a TranFeedbackMessage for target 4; its transaction only appears in
            // the final hwm message. This target 6 feedback is the only direct feedback it
            // receives.
            msgCenter.dispatch(new TranFeedbackMessage( ts[13].getTransaction(),
                                                 1, 6, 5, sSessionId, nResyncId, true ) );

            // ts[10] and ts[11] are answered for target 2 only. ts[11]'s other target, 4, was
            // marked unsendable when it was built.
            msgCenter.dispatch(new TranFeedbackMessage( ts[10].getTransaction(),
                                                 1, 2, 5, sSessionId, nResyncId, true ) );
            msgCenter.dispatch(new TranFeedbackMessage( ts[15].getTransaction(),
                                                 1, 6, 5, sSessionId, nResyncId, true ) );
            msgCenter.dispatch(new TranFeedbackMessage( ts[12].getTransaction(),
                                                 1, 6, 5, sSessionId, nResyncId, true ) );


            // ts[9]'s remaining targets, 5 and 6, are answered here. Target 4 was answered before
            // the final hwm message.
            msgCenter.dispatch(new TranFeedbackMessage( ts[9].getTransaction(),
                                                 1, 5, 5, sSessionId, nResyncId, true ) );
            msgCenter.dispatch(new TranFeedbackMessage( ts[9].getTransaction(),
                                                 1, 6, 5, sSessionId, nResyncId, true ) );


            // The status in ts[14] now is the second one for that transaction, which lists only
            // target 4. The feedback names target 6, which only the first add, with targets 4 and
            // 6, listed.
            msgCenter.dispatch(new TranFeedbackMessage( ts[14].getTransaction(),
                                                 1, 6, 5, sSessionId, nResyncId, true ) );


            //- Cleanup applied list
            listApplied = pm.getAppliedTranList();
            // Third cleanup pass. Unlike the first two, the list is not printed before it is
            // cleaned up.
            pm.cleanupAppliedTransactions( listApplied );

            OeTest.display("\nThe Progress Meter after clearing out transactions...");
            OeTest.display( pm.toString() );

            //---------------------------------------------------------------
            //- test hmq to hmq when not all members on hmw are setup yet
            //---------------------------------------------------------------

            ts[10] = pm.addTransaction( new Transaction("5749585060", 1, "20020207123456860"), 1 );
            // Two new transactions with timestamps beyond all earlier ones, each going to target 4
            // only, and no hwm message follows them.
            ts[10].addTarget( 4 );
            pm.completeTransaction( ts[10] );


            ts[11] = pm.addTransaction( new Transaction("5749585061", 1, "20020207123456861"), 1 );
            ts[11].addTarget( 4 );
            pm.completeTransaction( ts[11] );

            //- send some feedback out of strict order - ts[11] then ts[10]
            msgCenter.dispatch(new TranFeedbackMessage( ts[11].getTransaction(),
                                    1, 4, 5, sSessionId, nResyncId, false ) );
            // ts[10] is answered last, so while ts[11]'s feedback is handled, the earlier ts[10]
            // still has target 4 open.
            msgCenter.dispatch(new TranFeedbackMessage( ts[10].getTransaction(),
                                    1, 4, 5, sSessionId, nResyncId, false ) );

            OeTest.display("\nThe Progress Meter after clearing out transactions...");
            OeTest.display( pm.toString() );



        }
        catch ( ServerNotFoundException e ) {
            // On this exception the test prints a failure line and returns. The transactions
            // already added stay in pm, with no cleanup.
            OeTest.display("Unexpected ServerNotFoundException. Test failed");
        }
    }

    /**
     * Test ChannelSavvySourceSink Component
     */
    private static void runTest6()
    {
        try
        {
            // Unlike tests 1 to 4, this test calls createInstance without first checking
            // getInstance and without calling removeAll.
            ThreadManager thrMgr = ThreadManager.createInstance();
    
            //============================================================================
            // Setup the test components.
            // 
            // ChannelTestDirector -- Coordinates the events of the test
            // SinkComponent       -- Pulls rows from a DataPipe and sends them to a TextRowTarget
            // SourceComponent     -- Pulls rows from a TextRowSource and sends them to a DataPipe
            //
            //============================================================================
            ChannelTestDirector testDirector = ChannelTestDirector.getInstance();
    
            // A single pipe links the two components. The source component reads parts_rows.in and
            // writes rows into the pipe through DataPipeRowTarget. The sink component reads them
            // back through DataPipeRowSource and writes channeltest.out.
            DataPipe pipe = new SimpleDataPipe( "ChannelTestPipe" );
            RowSourceIF sinkRowSource = new DataPipeRowSource( pipe );
            RowTargetIF sinkRowTarget = TextRowTarget.getInstance( "channeltest.out", false );
            ChannelSavvySourceSink sinkComponent = 
                        new ChannelSavvySourceSink( "SinkComponent", sinkRowSource, sinkRowTarget, 50 );
            
            RowTargetIF srcRowTarget = new DataPipeRowTarget( pipe );
            RowSourceIF srcRowSource = TextRowSource.getInstance( "parts_rows.in" );
            ChannelSavvySourceSink sourceComponent = 
                        new ChannelSavvySourceSink( "SourceComponent", srcRowSource, srcRowTarget, 35, true );
            // setOutputPipe gets the same pipe that the source's DataPipeRowTarget already wraps.
            // Only the source component receives this call; the sink only reads.
            sourceComponent.setOutputPipe( pipe );
    
    
            //============================================================================
            // Setup the events in the test. The sink component disables all channels,
            // sleeps for 20 seconds and then enables channel copy.4. Later all
            // channels are enabled again.
            //============================================================================
    
            SourceSinkCommandSet sinkCmdSet1 = new SourceSinkCommandSet( "SinkComponent", 200 );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "DISABLEALL" ) );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "SLEEP 20000" ) );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "ENABLE copy.4" ) );
            // Both command sets are keyed by "SinkComponent", the exact name the sink component
            // was constructed with, and both are added before any component starts.
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet1 );
    
            SourceSinkCommandSet sinkCmdSet2 = new SourceSinkCommandSet( "SinkComponent", 400 );
            sinkCmdSet2.addCommand( new SourceSinkCommand( "ENABLEALL" ) );
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet2 );

    
            //============================================================================
            // Start the source sink components up then just wait for the test to 
            // finish by itself 
            //============================================================================
    
            sinkComponent.start();
            // The sink starts before the source, so the reading end of the pipe is running before
            // rows are written into it.
            sourceComponent.start();
    
            LOG.logInfo( "Letting the test run for 180 seconds." );
            // The test ends on time, not on completion: after 180 seconds shutdown is requested
            // whatever state the components are in. An interrupt during the sleep lands in the
            // catch below and skips the shutdown request.
            Thread.sleep( 180000 );
            //shut down the entire application
            thrMgr.requestShutdownAll();
    
        }
        catch ( IOException e ) {
            // Both row files are opened before any start call, so an IOException from opening them
            // arrives before any component is running.
            LOG.logError( "I/O error running test 6: " + e.getMessage() );
        }
        catch ( InterruptedException e ) {
            LOG.logError( "Thread was interrupted" );
        }
    }

    /**
     * Test Broken/Restored Channel Notifications with Change Retriever
     */
    private static void runTest7()
    {

        // The flag is false, so the check below returns at once and none of the model, channel or
        // retriever steps after it run.
        boolean bIsTestReady   = false;
        String  sModelName     = "somemodelname";
        String  sRequestID     = "SomeTestRequestID";
        String  sSrcServerLabel = "SomeTestSourceServerLabel";
        String  sOutputFileName = "retrievertest.out";
        int     nTestRunTime   = 30; // secs

        if ( ! bIsTestReady )
        {
            LOG.logError( "This test is not yet ready!" );
            return;
        }

        // Unlike runTest3, a DupeInstanceException here is only logged and ends the test. This
        // test therefore needs no metadata instance to exist yet in the same run.
        try
        {
            // Parse the Omni model so we can locate the source server
            OmniMetaData metaData = OmniMetaData.createInstance( sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "" );
            
            // Locates the local host by reading the host.label system property
            OmniHost localHost = locateLocalHost( metaData );
            if( localHost == null ) {
                LOG.logError( "Unable to locate the local host in the model " + sModelName );
                return;
            }
            
            // Locates the source server from the local host
            OmniServer srcServer = localHost.getServer( sSrcServerLabel );
            if( srcServer == null ) {
                LOG.logError( "Unable to locate the source server " + sSrcServerLabel + " in the model " + sModelName );
                return;
            }
            
            // The channel id is the request id, a dot, then the source server's id. For example, a
            // server id of 3 gives "SomeTestRequestID.3". The DISABLE command below targets
            // exactly this string.
            String sChannelID = sRequestID + "." + srcServer.getServerId();

            ThreadManager thrMgr = ThreadManager.createInstance();
            ChannelTestDirector testDirector = ChannelTestDirector.getInstance();

            SimpleDataPipe pipe = new SimpleDataPipe( "RetrieverTestPipe" );
            // RequestManager gets the same pipe that the sink reads from.
            RequestManager.createInstance( localHost, pipe );

            //============================================================================
            // Create the SinkComponent which takes rows from the pipe and writes them
            // into a file.
            //============================================================================

            RowSourceIF sinkRowSource = new DataPipeRowSource( pipe );
            RowTargetIF sinkRowTarget = TextRowTarget.getInstance( sOutputFileName, false );
            ChannelSavvySourceSink sinkComponent = new ChannelSavvySourceSink( "SinkComponent", 
                                                                               sinkRowSource, 
                                                                               sinkRowTarget, 
                                                                               50 );

            // Create the ChangeRetriever
            DataMovementComponent chgRetriever = new ChangeRetriever( 3, sRequestID, srcServer, null );

            //================================================
            // Setup the events in the test. 
            //================================================
            
            // Break the channel, hang out for 30 secs then restore the channel
            SourceSinkCommandSet sinkCmdSet = new SourceSinkCommandSet( "SinkComponent", 300 );
            // The commands run in the order added: disable this one channel, sleep 30000 ms, then
            // ENABLEALL, which names all channels rather than only the disabled one.
            sinkCmdSet.addCommand( new SourceSinkCommand( "DISABLE " + sChannelID ) );
            sinkCmdSet.addCommand( new SourceSinkCommand( "SLEEP 30000" ) );
            sinkCmdSet.addCommand( new SourceSinkCommand( "ENABLEALL" ) );
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet );
            
            //- Start the sink component
            sinkComponent.start();
            chgRetriever.start();

            LOG.logInfo( "Letting the test run for " + nTestRunTime + " seconds." );
            
            // The 30 seconds of run time equal the 30000 ms SLEEP in the command set, so that
            // pause alone can span the whole run once the set fires.
            Thread.sleep( nTestRunTime*1000 );

            //shut down the entire application
            thrMgr.requestShutdownAll();
        }
        catch( OmniModelParseException e ) {
            LOG.logError( "Error parsing the model: " + e.getMessage() );
        }
        catch ( IOException e ) {
            LOG.logError( "I/O error parsing the model: " + e.getMessage() );
        }
        catch ( DupeInstanceException e ) {
            LOG.logError( "Huh? Duplicate instance of the metabase: " + e.getMessage() );
        }
        catch ( InterruptedException e ) {
            LOG.logError( "Test was interrupted" );
        }
        catch( DirectoryException e ) {
            LOG.logError( "Error locating model. Reason: " + e.getMessage() );
        }
        
    }

    /**
     * Test Broken/Restored Channel Notifications with Copy Retriever
     */
    private static void runTest8()
    {
        // False, so the method returns at the check below and the copy retriever setup does not
        // run.
        boolean bIsTestReady   = false;
        String  sModelName     = "channeltest";
        String  sRequestID     = "copy";
        String  sSrcServerLabel = "ORANT";
        // The only table handed to the CopyRetriever is DBUSER.UNPROT_SRC.
        String[] arSourceTables = new String[] {"DBUSER.UNPROT_SRC"};
        String  sOutputFileName = "retrievertest.out";
        int     nTestRunTime   = 180; // secs

        if ( ! bIsTestReady )
        {
            LOG.logError( "This test is not yet ready!" );
            return;
        }

        try
        {
            // Parse the Omni model so we can locate the source server
            OmniMetaData metaData = OmniMetaData.createInstance( sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "" );
            
            // Locates the local host by reading the host.label system property
            OmniHost localHost = locateLocalHost( metaData );
            if( localHost == null ) {
                LOG.logError( "Unable to locate the local host in the model " + sModelName );
                return;
            }
            
            // Locates the source server from the local host
            OmniServer srcServer = localHost.getServer( sSrcServerLabel );
            if( srcServer == null ) {
                LOG.logError( "Unable to locate the source server " + sSrcServerLabel + " in the model " + sModelName );
                return;
            }
            
            // Built the same way as in runTest7. With request id "copy" and a server id of 4, for
            // example, it gives "copy.4".
            String sChannelID = sRequestID + "." + srcServer.getServerId();

            ThreadManager thrMgr = ThreadManager.createInstance();
            ChannelTestDirector testDirector = ChannelTestDirector.getInstance();

            SimpleDataPipe pipe = new SimpleDataPipe( "RetrieverTestPipe" );
            RequestManager.createInstance( localHost, pipe );

            //============================================================================
            // Create the SinkComponent which takes rows from the pipe and writes them
            // into a file.
            //============================================================================

            RowSourceIF sinkRowSource = new DataPipeRowSource( pipe );
            RowTargetIF sinkRowTarget = TextRowTarget.getInstance( sOutputFileName, false );
            // The last constructor argument is 0 here, where the sink in tests 6, 7, 9, 10 and 11
            // is given 50.
            ChannelSavvySourceSink sinkComponent = new ChannelSavvySourceSink( "SinkComponent", 
                                                                               sinkRowSource, 
                                                                               sinkRowTarget, 
                                                                               0 );

            // Create the CopyRetriever
            DataMovementComponent copyRetriever = new CopyRetriever( 3, sRequestID, srcServer, arSourceTables );
            
            // Break the channel, hang out for 30 secs then restore the channel
            SourceSinkCommandSet sinkCmdSet = new SourceSinkCommandSet( "SinkComponent", 5 );
            // The command set is created with 5, where test 7 uses 300. Its three commands are the
            // same as test 7's.
            sinkCmdSet.addCommand( new SourceSinkCommand( "DISABLE " + sChannelID ) );
            sinkCmdSet.addCommand( new SourceSinkCommand( "SLEEP 30000" ) );
            sinkCmdSet.addCommand( new SourceSinkCommand( "ENABLEALL" ) );
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet );
            
            //- Start the sink component
            sinkComponent.start();
            copyRetriever.start();

            LOG.logInfo( "Letting the test run for " + nTestRunTime + " seconds." );
            
            // 180 seconds of run time against the same 30000 ms SLEEP used in test 7, which runs
            // for only 30 seconds.
            Thread.sleep( nTestRunTime*1000 );

            //shut down the entire application
            thrMgr.requestShutdownAll();
        }
        catch( OmniModelParseException e ) {
            LOG.logError( "Error parsing the model: " + e.getMessage() );
        }
        catch ( IOException e ) {
            LOG.logError( "I/O error parsing the model: " + e.getMessage() );
        }
        catch ( DupeInstanceException e ) {
            LOG.logError( "Huh? Duplicate instance of the metabase: " + e.getMessage() );
        }
        catch ( InterruptedException e ) {
            LOG.logError( "Test was interrupted" );
        }
        catch( DirectoryException e ) {
            LOG.logError( "Error locating model. Reason: " + e.getMessage() );
        }
    }

    /**
     * Test Broken/Restored Channel Notifications with Preparer
     */
    private static void runTest9()
    {
        // True, so unlike tests 7, 8 and 11 this test runs past the readiness check.
        boolean bTestReady   = true;
        String  sModelName    = "msss_ora_mslave";
        String  sInFileName   = "parts_rows.in";
        String  sOutFileName  = "preparertest.out";
        String  sSrcServerLabel = "msss_sampleuser";

        if( !bTestReady ) {
            LOG.logError( "This test is not ready!" );
            return;
        }

        // Info logging is switched on first, before the ThreadManager is created and the model is
        // parsed.
        OmniLogger.setInfoLogging();

        try
        {
            ThreadManager thrMgr = ThreadManager.createInstance();

            // Parse and process the modelfile
            OmniMetaData metaData = OmniMetaData.createInstance( sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "" );
            // generateExpression runs right after the model is created and before the host lookup.
            // An ExprGenerateException from it ends the test in the last catch.
            metaData.generateExpression();
            
            OmniHost localHost = locateLocalHost( metaData );
            if( localHost == null ) {
                LOG.logError( "Unable to locate the local host in the model " + sModelName );
                return;
            }
            
            OmniServer srcServer = localHost.getServer( sSrcServerLabel );
            if( srcServer == null ) {
                LOG.logError( "Unable to locate the source server " + sSrcServerLabel + " in the model " + sModelName );
                return;
            }

            ChannelTestDirector testDirector = ChannelTestDirector.getInstance();

            //============================================================================
            // Create the SinkComponent which will take rows from the preparer and
            // insert them into a file.
            //============================================================================
            DataPipe sinkInputPipe = new SimpleDataPipe( "PreparerTestPipe" );
            // The sink reads sinkInputPipe, the same pipe handed to RequestManager.createInstance
            // below.
            RowSourceIF sinkRowSource = new DataPipeRowSource( sinkInputPipe );
            RowTargetIF sinkRowTarget = TextRowTarget.getInstance( sOutFileName, false );
            ChannelSavvySourceSink sinkComponent = 
                        new ChannelSavvySourceSink( "SinkComponent", sinkRowSource, sinkRowTarget, 50 );

            //============================================================================
            // Create the request manager (doesn't matter if only to see errors)
            //============================================================================
            RequestManager.createInstance( localHost, sinkInputPipe );

            //============================================================================
            // Create the preparer. Breakup oncoming transactions from the SourceComponent
            // so that it sends each of the updates one at a time.
            //============================================================================
            Preparer preparer = new Preparer( 5, srcServer, "DummyRequest", "DummySession" );
    
            //============================================================================
            // Get the input pipe on the preparer and connect the SourceComponent
            // to it and allow it to send data to the preparer.
            //============================================================================
            DataPipe preparerInputPipe = preparer.getInputPipe();
            // Data path: parts_rows.in is read by the source component, written into the
            // preparer's own input pipe and consumed by the preparer. The preparer must already
            // exist here, because the pipe comes from preparer.getInputPipe.
            RowTargetIF srcRowTarget = new DataPipeRowTarget( preparerInputPipe );
            RowSourceIF srcRowSource = TextRowSource.getInstance( sInFileName );
            ChannelSavvySourceSink sourceComponent = 
                        new ChannelSavvySourceSink( "SourceComponent", srcRowSource, srcRowTarget, 35, true );
            sourceComponent.setOutputPipe( preparerInputPipe );

            //============================================================================
            // Setup the events in the test.
            //============================================================================
    
            // Hang out until a transaction is about to be inserted, then "break" the channel
            SourceSinkCommandSet sinkCmdSet1 = new SourceSinkCommandSet( "SinkComponent", 200 );
            // The first set disables all channels for 5000 ms and then enables them all. The
            // second set, created with 400, enables only the channel copy.3.4.
            sinkCmdSet1.addCommand( new SourceSinkCommand( "DISABLEALL" ) );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "SLEEP 5000" ) );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "ENABLEALL" ) );
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet1 );
    
            // Now "un-break" the channel
            SourceSinkCommandSet sinkCmdSet2 = new SourceSinkCommandSet( "SinkComponent", 400 );
            sinkCmdSet2.addCommand( new SourceSinkCommand( "ENABLE copy.3.4" ) );
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet2 );

            //============================================================================
            // Now start everything up and let it run
            //============================================================================
            sinkComponent.start();
            // Start order runs downstream first: sink, then preparer, then the source that feeds
            // the preparer. Each consumer is therefore running before its producer starts.
            preparer.start();
            sourceComponent.start();

            LOG.logInfo( "Letting the test run for 120 seconds." );
            // A fixed 120-second run, after which shutdown is requested. An interrupt logs an
            // error and skips the shutdown request.
            Thread.sleep( 120000 );
            //shut down the entire application
            thrMgr.requestShutdownAll();
        }
        catch( DupeInstanceException e ) {
            LOG.logError( "Duplicate instance of the metabase! Huh?" );
        }
        catch( OmniModelParseException e ) {
            LOG.logError( "Error parsing the model " + sModelName );
        }
        catch ( IOException e ) {
            LOG.logError( "I/O error running test 9: " + e.getMessage() );
        }
        catch ( InterruptedException e ) {
            LOG.logError( "Thread was interrupted" );
        }
        catch( DirectoryException e ) {
            LOG.logError( "Error locating model. Reason: " + e.getMessage() );
        }
        catch( ExprGenerateException e ) {
            LOG.logError( "Error generating expressions. Reason " + e.getMessage() );
        }

    }


    /**
     * Test Broken/Restored Channel Notifications with Preparer in broadcast
     */
    private static void runTest10()
    {
        // Same wiring as runTest9 but against model msss_ora, with other request and session
        // strings for the preparer and a different command schedule.
        boolean bTestReady   = true;
        String  sModelName    = "msss_ora";
        String  sInFileName   = "parts_rows.in";
        String  sOutFileName  = "preparertest.out";
        String  sSrcServerLabel = "msss_sampleuser";

        if( !bTestReady ) {
            LOG.logError( "This test is not ready!" );
            return;
        }

        OmniLogger.setInfoLogging();
    
        try
        {
            ThreadManager thrMgr = ThreadManager.createInstance();

            // Parse and process the modelfile
            OmniMetaData metaData = OmniMetaData.createInstance( sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "" );
            metaData.generateExpression();
            
            OmniHost localHost = locateLocalHost( metaData );
            if( localHost == null ) {
                LOG.logError( "Unable to locate the local host in the model " + sModelName );
                return;
            }
            
            OmniServer srcServer = localHost.getServer( sSrcServerLabel );
            if( srcServer == null ) {
                LOG.logError( "Unable to locate the source server " + sSrcServerLabel + " in the model " + sModelName );
                return;
            }

            ChannelTestDirector testDirector = ChannelTestDirector.getInstance();

            //============================================================================
            // Create the SinkComponent which will take rows from the preparer and
            // insert them into a file.
            //============================================================================
            DataPipe sinkInputPipe = new SimpleDataPipe( "PreparerTestPipe" );
            RowSourceIF sinkRowSource = new DataPipeRowSource( sinkInputPipe );
            RowTargetIF sinkRowTarget = TextRowTarget.getInstance( sOutFileName, false );
            ChannelSavvySourceSink sinkComponent = 
                        new ChannelSavvySourceSink( "SinkComponent", sinkRowSource, sinkRowTarget, 50 );

            //============================================================================
            // Create the request manager (doesn't matter if only to see errors)
            //============================================================================
            RequestManager.createInstance( localHost, sinkInputPipe );

            //============================================================================
            // Create the preparer. Breakup oncoming transactions from the SourceComponent
            // so that it sends each of the updates one at a time.
            //============================================================================
            Preparer preparer = new Preparer( 5, srcServer, "request", "session" );
    
            //============================================================================
            // Get the input pipe on the preparer and connect the SourceComponent
            // to it and allow it to send data to the preparer.
            //============================================================================
            DataPipe preparerInputPipe = preparer.getInputPipe();
            RowTargetIF srcRowTarget = new DataPipeRowTarget( preparerInputPipe );
            RowSourceIF srcRowSource = TextRowSource.getInstance( sInFileName );
            ChannelSavvySourceSink sourceComponent = 
                        new ChannelSavvySourceSink( "SourceComponent", srcRowSource, srcRowTarget, 35, true );
            sourceComponent.setOutputPipe( preparerInputPipe );

            //============================================================================
            // Setup the events in the test.
            //============================================================================
    
            // Hang out until the transactions are about to be inserted, then "break" the channel
            SourceSinkCommandSet sinkCmdSet1 = new SourceSinkCommandSet( "SinkComponent", 200 );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "DISABLEALL" ) );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "SLEEP 5000" ) );
            // Unlike test 9, the pause is followed by enabling the single channel copy.3.6 instead
            // of ENABLEALL. The second set enables copy.3.8 and is created with 100 in place of
            // 400.
            sinkCmdSet1.addCommand( new SourceSinkCommand( "ENABLE copy.3.6" ) );
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet1 );

            // Now "un-break" channel copy.3.8
            SourceSinkCommandSet sinkCmdSet2 = new SourceSinkCommandSet( "SinkComponent", 100 );
            sinkCmdSet2.addCommand( new SourceSinkCommand( "ENABLE copy.3.8" ) );
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet2 );

            //============================================================================
            // Now start everything up and let it run
            //============================================================================
            sinkComponent.start();
            preparer.start();
            sourceComponent.start();

            LOG.logInfo( "Letting the test run for 240 seconds." );
            // A fixed 240-second run, the longest fixed sleep in this class, before shutdown is
            // requested.
            Thread.sleep( 240000 );
            //shut down the entire application
            thrMgr.requestShutdownAll();
        }
        catch( DupeInstanceException e ) {
            LOG.logError( "Duplicate instance of the metabase! Huh?" );
        }
        catch( OmniModelParseException e ) {
            LOG.logError( "Error parsing the model " + sModelName );
        }
        catch ( IOException e ) {
            LOG.logError( "I/O error running test 10: " + e.getMessage() );
        }
        catch ( InterruptedException e ) {
            LOG.logError( "Thread was interrupted" );
        }
        catch( DirectoryException e ) {
            LOG.logError( "Error locating model. Reason: " + e.getMessage() );
        }
        catch( ExprGenerateException e ) {
            LOG.logError( "Error generating expressions. Reason " + e.getMessage() );
        }

    }

    /**
     * Test Broken/Restored Channel Notifications with ApplyDispatcher
     */
    private static void runTest11()
    {
        // False, so the method returns at the check below and the ApplyDispatcher setup after it
        // does not run.
        boolean bTestReady   = false;
        String  sModelName    = "channeltest";
        String  sInFileName   = "channeltest.in";
        String  sOutFileName  = "applydispatchertest.out";

        if( !bTestReady ) {
            LOG.logError( "This test is not ready!" );
            return;
        }

        OmniLogger.setInfoLogging();

        try
        {
            ThreadManager thrMgr = ThreadManager.createInstance();

            // Parse and process the modelfile
            OmniMetaData metaData = OmniMetaData.createInstance( sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "" );
            metaData.generateExpression();
            
            OmniHost localHost = locateLocalHost( metaData );
            if( localHost == null ) {
                LOG.logError( "Unable to locate the local host in the model " + sModelName );
                return;
            }
            
            ChannelTestDirector testDirector = ChannelTestDirector.getInstance();

            //============================================================================
            // Create the SinkComponent which will take rows from the dispatcher and
            // insert them into a file.
            //============================================================================
            DataPipe sinkInputPipe = new SimpleDataPipe( "ApplyDispatcherTestPipe" );
            RowSourceIF sinkRowSource = new DataPipeRowSource( sinkInputPipe );
            RowTargetIF sinkRowTarget = TextRowTarget.getInstance( sOutFileName, false );
            ChannelSavvySourceSink sinkComponent = 
                        new ChannelSavvySourceSink( "SinkComponent", sinkRowSource, sinkRowTarget, 50 );

            //============================================================================
            // Create the request manager (doesn't matter if only to see errors)
            //============================================================================
            RequestManager.createInstance( localHost, sinkInputPipe );

            //============================================================================
            // Create the applyDispatcher. 
            //============================================================================
            ApplyDispatcher applyDispatcher = new ApplyDispatcher( 5, localHost, null, "reqId" );

            //============================================================================
            // Get the input pipe on the dispatcher and connect the SourceComponent
            // to it and allow it to send data to the applyDispatcher.
            //============================================================================
            DataPipe applyDispatcherInputPipe = applyDispatcher.getInputPipe();
            // The ApplyDispatcher is given the local host and supplies its own input pipe, which
            // the source component writes into. As in tests 9 and 10, the sink reads the pipe that
            // was handed to RequestManager.
            RowTargetIF srcRowTarget = new DataPipeRowTarget( applyDispatcherInputPipe );
            RowSourceIF srcRowSource = TextRowSource.getInstance( sInFileName );
            ChannelSavvySourceSink sourceComponent = 
                        new ChannelSavvySourceSink( "SourceComponent", srcRowSource, srcRowTarget, 35, true );
            sourceComponent.setOutputPipe( applyDispatcherInputPipe );

            //============================================================================
            // Setup the events in the test.
            //============================================================================
    
            // Hang out until a transaction is about to be inserted, then "break" the channel
            SourceSinkCommandSet sinkCmdSet1 = new SourceSinkCommandSet( "SinkComponent", 200 );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "DISABLEALL" ) );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "SLEEP 5000" ) );
            sinkCmdSet1.addCommand( new SourceSinkCommand( "ENABLE copy.1.1" ) );
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet1 );
    
            // Now "un-break" the channel
            SourceSinkCommandSet sinkCmdSet2 = new SourceSinkCommandSet( "SinkComponent", 400 );
            sinkCmdSet2.addCommand( new SourceSinkCommand( "ENABLE copy.1.2" ) );
            testDirector.addCommandSet( "SinkComponent", sinkCmdSet2 );

            //============================================================================
            // Now start everything up and let it run
            //============================================================================
            sinkComponent.start();
            // Same downstream-first start order as tests 9 and 10: sink, then dispatcher, then
            // source.
            applyDispatcher.start();
            sourceComponent.start();

            LOG.logInfo( "Letting the test run for 180 seconds." );
            Thread.sleep( 180000 );
            //shut down the entire application
            thrMgr.requestShutdownAll();
        }
        catch( DupeInstanceException e ) {
            LOG.logError( "Duplicate instance of the metabase! Huh?" );
        }
        catch( OmniModelParseException e ) {
            LOG.logError( "Error parsing the model " + sModelName );
        }
        catch ( IOException e ) {
            LOG.logError( "I/O error running test 11: " + e.getMessage() );
        }
        catch ( InterruptedException e ) {
            LOG.logError( "Thread was interrupted" );
        }
        catch( DirectoryException e ) {
            LOG.logError( "Error locating model. Reason: " + e.getMessage() );
        }
        catch( ExprGenerateException e ) {
            LOG.logError( "Error generating expressions. Reason " + e.getMessage() );
        }

    }

    /**
     * Locates the local host in the model using the host.label system property
     * @param metaData The model to search
     * @return the local host from the model, or null if the host.label system property is not set
     * @throws IOException if an I/O error occurs
     * @throws OmniModelParseException if error parsing the model
     */
    private static OmniHost locateLocalHost( OmniMetaData metaData )
        throws IOException, OmniModelParseException
    {
        // Get the host label
        String sHostLabel = System.getProperty( "host.label", "" );
        // The property defaults to an empty string, so an unset property and an explicitly empty
        // one are treated alike: an error is logged and null returned without touching the model.
        // Pass it on the JVM command line as -Dhost.label followed by the host's label.
        if( "".equals( sHostLabel ) ) {
            LOG.logError( "System property host.label needs to be set." );
            return null;
        }

        // Whatever getHost returns is passed straight through. Every caller checks for null and
        // logs the same message whether the property was unset or the lookup gave null.
        OmniHost localHost = metaData.getHost( sHostLabel );

        return localHost;
    }
}
