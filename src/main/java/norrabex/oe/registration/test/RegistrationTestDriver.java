package norrabex.oe.registration.test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.oe.AlertHandler;
import norrabex.oe.RegistrationComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.registration.CaptureAlertSender;
import norrabex.oe.registration.RegistrationTask;
import norrabex.oe.registration.RegistrationTaskList;
import norrabex.oe.test.OeTester;
import norrabex.template.SimpleTemplateEnvironment;
import norrabex.template.TemplateEnvironmentIF;

/**
 * This class runs the RegistrationComponent and then executes tasks to
 * register and deregister tables
 */
public class RegistrationTestDriver extends OeTester {
	/**
	 * The model location is the optional fourth argument. When it is absent it stays null.
	 */
	private final static String m_sUSAGE = 
		"USAGE: RegistrationTestDriver model server " +
		"command_file [model_location]";					

	// Number of seconds to wait on initialization		
	private final static int INITIAL_WAIT_SECS = 5 ; 
	// Number of seconds to wait between tasks
	private final static int TASK_WAIT_SECS    = 5 ; 
	
	// Shutdown priority of the registration components
	private final static int SHUT_PRIORITY_REGISTRATION_COMPONENT  = 9; 


	/**
	 * This class represents a single test task
	 */
	class TestTask {
		// Sleep X seconds
		final static int TASK_SLEEP = 1 ;
		// Register a table
		final static int TASK_REGISTER_TABLE = 2 ;
		// Deregister a table
		final static int TASK_DEREGISTER_TABLE = 3 ;
		// Register a Request
		final static int TASK_REGISTER_REQUEST = 4;
		// Deregister a Request
		final static int TASK_DEREGISTER_REQUEST = 5 ;
		
		// Type of the task
		int m_nTaskType ;
		// Request that is applicable to the task
		String m_sRequestLabel ;
		// (optional) Parameter
		String m_sTaskParam ;

		/**
		 * sRequestLabel is null for SLEEP, and sTaskParam is null for request tasks.
		 */
		TestTask(int nTaskType, String sRequestLabel, String sTaskParam) {
			m_nTaskType = nTaskType ;
			m_sRequestLabel = sRequestLabel ;
			m_sTaskParam = sTaskParam ;
		}

		/** Returns the type of this task */
		int getTaskType() {
			return m_nTaskType ;
		}
		/** Returns the request label (if applicable to this task) */
		String getRequestLabel() {
			return m_sRequestLabel ;
		}
		/** Returns an (optional) parameter (if applicable) */
		String getTaskParam() {
			return m_sTaskParam ;
		}

		/** Returns whether this is a registration task */
		boolean isRegistrationTask() {
			// Every type except SLEEP needs a request, and run looks that request up in the
			// metadata.
			return ((m_nTaskType == TASK_REGISTER_TABLE)                ||
			 				(m_nTaskType == TASK_DEREGISTER_TABLE)              ||
							(m_nTaskType == TASK_REGISTER_REQUEST)              ||
							(m_nTaskType == TASK_DEREGISTER_REQUEST)     
 					    )  ;
  	}


		/**
		 * Request tasks have a null parameter, so StringBuffer appends the text "null". An example
		 * is "REGISTER_REQUEST null".
		 */
		public String toString() {
			StringBuffer sbTask = new StringBuffer(32) ;
			switch (m_nTaskType) {
				case TASK_SLEEP : {
						sbTask.append("SLEEP ") ;
						break ;
					}
				case TASK_REGISTER_TABLE : {
						sbTask.append("REGISTER_TABLE ") ;
						break;
					}
				case TASK_DEREGISTER_TABLE : {
						sbTask.append("DEREGISTER_TABLE ") ;
						break ;
					}
				case TASK_REGISTER_REQUEST : {
						sbTask.append("REGISTER_REQUEST ") ;
						break ;
					}
				case TASK_DEREGISTER_REQUEST : {
						sbTask.append("DEREGISTER_REQUEST ") ;
						break ;
					}	
				default : {
						sbTask.append("UNKNOWN ") ;
	  			}
			}
			sbTask.append(m_sTaskParam) ;
			return sbTask.toString() ;
		}

	}   // End of class TestTask

	// The model name
	private String m_sModelName  ;
	// The server label
	private String m_sServerLabel ;
	// Name of file containing the commands for this test
	private String m_sCmdFileName ;	
	// Location of the model (can be null)
	private String m_sModelLoc ;





	private RegistrationTestDriver(String sModelName, String sServerLabel,
															   String sCmdFileName, String sModelLoc
															  ) {
		m_sModelName = sModelName ;
		m_sServerLabel = sServerLabel ;
		m_sCmdFileName = sCmdFileName ;
		m_sModelLoc = sModelLoc ;
	}

	public static void main(String[] arArgs) {

		// The model location is optional. Usage errors exit with code 1, and a logger failure
		// exits with code 2.
		if ((arArgs.length != 3) && (arArgs.length != 4)) {
			System.err.println(m_sUSAGE) ;
			System.exit(1) ;
		}

		String sModelName = arArgs[0] ;
		String sServerLabel = arArgs[1] ;
		String sCmdFile = arArgs[2] ;
		String sModelLoc = null ; 
		if (arArgs.length == 4) {
			sModelLoc = arArgs[3] ;
		}
	
		
		//------------------------------------------------------
		//  Create the test
		//------------------------------------------------------
		RegistrationTestDriver testDriver = new RegistrationTestDriver(sModelName, 
																																	 sServerLabel, 
																																	 sCmdFile, 
																																	 sModelLoc) ;
		//------------------------------------------------------
		// Initialize the test environment
		//------------------------------------------------------	
		final String LOG_FILE_NAME = "regtest.log" ;
		// Logging must work before anything else, since every later error is reported only through
		// LOG.
		if (!testDriver.initializeTestHarness(LOG_FILE_NAME)) {
			System.err.println(
			    "Error initalizing OmniLogger; cannot continue.") ;
			System.exit(2) ;
		}


		// Brief summary of inputs
		LOG.logInfo("Tester is executing with the following input parameters:");
		LOG.logInfo("  MODEL NAME   = " + sModelName ) ;
		LOG.logInfo("  SERVER LABEL = " + sServerLabel) ; 
		LOG.logInfo("  INPUT FILE   = " + sCmdFile) ;
		LOG.logInfo("  MODEL LOC.   = " + sModelLoc) ; 

		//------------------------------------------------------
		// Execute the test
		//------------------------------------------------------
		testDriver.run() ;
	}

	private void run() {
		boolean bError = true ;
		String sError = "Unknown error" ;

		//------------------------------------------------------
		//  Load the metadata
		//------------------------------------------------------
		OmniMetaData metadata = null ;
		OmniHost localHost = null ;
		OmniServer srcServer = null ;
		TestTask[] arTestTasks = null ;
        
		// Each lookup runs only if the previous one succeeded, so sError holds the first failure.
		// Any failure ends the process with exit code 1.
		if (!loadMetadata(m_sModelLoc, m_sModelName)) {
			sError = "Error locading metadata for model " + m_sModelName ;
		} else {
			metadata = getMetadata() ;
			// Locate the host that we'll be connecting to
			localHost = getLocalHost(metadata) ;
			if (localHost == null) {
				sError = "Unable to locate OmniHost for local host in model " +
					 m_sModelName ;
			} else {
				// Locate the server that we'll be connecting to
				srcServer = localHost.getServer(m_sServerLabel) ;
				if (srcServer == null) {
					sError = "Unable to locate the server " + 
						 m_sServerLabel + " on host " + localHost.getLabel() ;
				} else {
					// Load the commands to execute for this test
					arTestTasks = loadTestTasks(m_sCmdFileName ) ; 					
					if (arTestTasks == null) {
						sError = "Error loading registration test tasks from the file " +
										 m_sCmdFileName ;
					} else {
						// We're good to go !
						bError = false ;
					}
				}
			}
		}
		if (bError) {
			LOG.logError(sError) ;
			System.exit(1);
		}


    ThreadManager thrMgr = null ;
		try {
			thrMgr = ThreadManager.createInstance() ;
			//-------------------------------------------------------
			//  Create the list of registration tasks
			//-------------------------------------------------------
			RegistrationTaskList regTaskList = new RegistrationTaskList(srcServer) ;

			//------------------------------------------------------
			// Create template environment for capture instance
			// Needs to exist
			//------------------------------------------------------
			getTemplateEnvironment(srcServer) ;
			//-----------------------------------------------------
			//  Create the capture alert manager
			//-----------------------------------------------------
			CaptureAlertSender.createInstance(AlertHandler.getInstance()) ;

			//-------------------------------------------------------
			//  Create, initialize and start the registration 
			//  component
			//-------------------------------------------------------
			RegistrationComponent regComponent = new RegistrationComponent(
																				SHUT_PRIORITY_REGISTRATION_COMPONENT,
																				srcServer,
																				regTaskList) ; 
			// Tasks are queued only after the component has started and had INITIAL_WAIT_SECS
			// (5000 ms) to get ready.
			regComponent.start() ;
			LOG.logInfo(
				 "Waiting " + INITIAL_WAIT_SECS + 
				 " secs for registration component to start . . .") ;
			Thread.sleep(INITIAL_WAIT_SECS*1000) ;					
			//---------------------------------------------------------
			// Loop & process each task
			//---------------------------------------------------------
			Request request = null ;
			for (int j = 0 ; j < arTestTasks.length ; j++) {
				// Get the current task
			  TestTask currTask = arTestTasks[j];
				// If this is a registration task, validate and get the
				// request that the task applies to
				if (currTask.isRegistrationTask()) {
					String sRequestLabel = currTask.getRequestLabel() ;
					// The request needs to exist in the model
					request = metadata.getRequest(sRequestLabel) ;
					// An unknown request label skips only this task; the remaining tasks still
					// run.
					if (request == null) {
						LOG.logError("Invalid request: " + sRequestLabel) ;
						continue ;
					}
				}

				// Request tasks reach here only with a non-null request found for their own label;
				// SLEEP tasks do not use it.
				switch (currTask.getTaskType()) {
					case TestTask.TASK_SLEEP : {
							try{
								// The parameter was checked to be a positive long in getTestTask.
								// For example, "3" sleeps 3000 ms.
								long lSleepTime = Long.parseLong(currTask.getTaskParam()) ;
								lSleepTime *= 1000 ;
								Thread.sleep(lSleepTime) ;
							} catch (NumberFormatException e) {} 	
							break ;
						}
					case TestTask.TASK_REGISTER_TABLE : {
							// Parse the name of the table
							DbmsEntityName name = DbmsEntityName.parseName(
															 currTask.getTaskParam(), null,null) ;
							// The table register and deregister cases build the same task and
							// differ only in the code passed here.
							RegistrationTask regTask = new RegistrationTask(
																					request,
																					name,
																					2) ;
							regTaskList.addTask(regTask) ;
							break ;							
						}
					case TestTask.TASK_DEREGISTER_TABLE : {
							// Parse the name of the table
							DbmsEntityName name = DbmsEntityName.parseName(
															 currTask.getTaskParam(), null,null) ;
							RegistrationTask regTask = new RegistrationTask(
																					request,
																					name,
																					1) ;
							regTaskList.addTask(regTask) ;
							break ;
						}
					case TestTask.TASK_REGISTER_REQUEST : {
							RegistrationTask regTask = new RegistrationTask(request,
																										  3) ;
							regTaskList.addTask(regTask) ;
							break ;
						}
					case TestTask.TASK_DEREGISTER_REQUEST : {
							RegistrationTask regTask = new RegistrationTask(request,
																										  4) ;
							regTaskList.addTask(regTask) ;				
							break ;
						}
				}
			} // End of for each task 


			LOG.logInfo("Waiting " + TASK_WAIT_SECS + 
									" secs for the registration component while it is processing registration tasks . . .") ;
			// After the list drains, one more TASK_WAIT_SECS pause gives the component time to
			// finish the tasks it already took; it is skipped if the component has stopped.
			if (arTestTasks.length > 0) {
				// Wait while there are unprocessed registration tasks
				while (regTaskList.sizeTaskList() > 0) {
					// Break out of loop if the registration component has died
					if (regComponent.getState().isStopped()) {
						LOG.logInfo(
												"The registration component has stopped running.");
						break ;
					}
					Thread.sleep(TASK_WAIT_SECS*1000) ;					
				} // end of while there are more tasks to process
				if (!regComponent.getState().isStopped()) {
					LOG.logInfo(
						"Waiting " + TASK_WAIT_SECS + 
						" secs for the registration component to complete processing all registration tasks . . .") ;
					Thread.sleep(TASK_WAIT_SECS*1000) ;
				}
			} // end of if we had registration tasks
		} catch (InterruptedException e) {
			LOG.logWarning("The test driver thread has been interrupted. The test will stop.") ;
		} finally {
			// thrMgr is null only if createInstance failed. Otherwise every managed thread is
			// asked to shut down, even after an interrupt.
			if (thrMgr != null) {
				thrMgr.requestShutdownAll() ;
			}
		}
	}

	private OmniHost getLocalHost(OmniMetaData metadata) {
		// Get the current host running this process
		String sLocalHostLabel = null ;
		// An unset and an empty host.label are treated the same, and both make run exit.
		sLocalHostLabel = System.getProperty("host.label","") ;
		if ("".equals(sLocalHostLabel)) {
			LOG.logError("System property host.label needs to be set") ;
			return null ;
		}		
		// Get the host from the metadata
		return metadata.getHost(sLocalHostLabel) ;
	}


	private TestTask[] loadTestTasks(String sCmdFileName) {
		boolean bError = true ;
		String  sError = "Unknown error" ;
		ArrayList<TestTask> arTasks = new ArrayList<TestTask>() ;

		BufferedReader reader=null;

		LOG.logInfo("Reading file " + sCmdFileName + " to get the commands for this test.") ;    
		try {
			reader = new BufferedReader(new FileReader(sCmdFileName)) ;
			String sNextLine = "" ;
			// Each line is trimmed, so indented '#' lines also count as comments.
			while (sNextLine != null) {
				sNextLine=reader.readLine();
				if (sNextLine == null) {
					break ;
				}
				sNextLine = sNextLine.trim() ;
				// Skip over blank lines or comment lines
				if ((sNextLine.length() <= 0) || (sNextLine.startsWith("#"))) {
					continue ;
				}
				// Parse this command
				TestTask nextTask = getTestTask(sNextLine) ; 
				// Parsing stops at the first line that getTestTask rejects.
				if (nextTask == null) {
					sError = "Invalid task " + sNextLine ;
					break ;
				}
				LOG.logInfo("Adding the task " + nextTask.toString() + " to the list of tasks") ;
				arTasks.add(nextTask) ;
			} // end of while we still have lines to read
			bError = (sNextLine != null) ;
		}  catch (IOException e) {
			sError = e.getMessage() ;
		} finally {
			// Closes the file on every path; a failure to close is ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {}
			}
			if (bError) {
				LOG.logError(
				 		"Error reading registration test tasks from the file " +
												 sCmdFileName + ": " + sError) ;
			}
		}				 

		if (bError) {
			return null ;
		}
		// Convert array list into an array
		int nNumEntries = arTasks.size() ;
		return arTasks.toArray(new TestTask[nNumEntries]) ;
	}

	/**
	 *	Returns a new test task from the input string 
	 */
	private TestTask  getTestTask(String sTask) {
		TestTask task = null ;
		
		// First get the task name & parameter
		int nIndex = sTask.indexOf('=') ;
		// Splits on the first '=' and needs at least one character after it. For example,
		// "SLEEP=10" gives type "SLEEP" and parameter "10", while "SLEEP=" yields no task. Neither
		// side is trimmed, so "SLEEP = 10" gives the type "SLEEP " and is rejected.
		if ( (nIndex >= 0) && (nIndex + 1 < sTask.length()) ) {
			String sTaskType = sTask.substring(0,nIndex) ;
			String sTaskParam = sTask.substring(nIndex+1) ;

			// Created the associated task
			if (sTaskType.equalsIgnoreCase("SLEEP")) {
				long lSleepTime = -1 ;
				try {
					lSleepTime = Long.parseLong(sTaskParam) ;
				} catch (NumberFormatException e) {
					lSleepTime = -1 ;
				}
				// Zero, negative and non-numeric values all yield no task, which makes the whole
				// command file fail to load.
				if (lSleepTime <= 0) {
					LOG.logError("Invalid sleep time " + sTaskParam) ;
				} else {
					task = new TestTask(TestTask.TASK_SLEEP, null, sTaskParam) ;
					LOG.logInfo("Created new SLEEP task") ;
				}
			}	
			// Register task
			else if (sTaskType.equalsIgnoreCase("REGISTER")) {
				// The task parameter needs to be of the format
				// requestlabel/table
				nIndex = sTaskParam.indexOf('/') ;
				// Splits on the first '/'. For example, "req1/dbo.orders" gives request "req1" and
				// table "dbo.orders"; any later '/' stays in the table name.
				if (nIndex >= 0) {
					String sRequestLabel = sTaskParam.substring(0, nIndex) ;
					sTaskParam = sTaskParam.substring(nIndex+1) ;	
					task = new TestTask(TestTask.TASK_REGISTER_TABLE, 
															sRequestLabel, sTaskParam) ;
					LOG.logInfo("Created new REGISTER_TABLE task: table (" + sTaskParam +
													") - request (" + sRequestLabel + ").") ;
				} else {
					LOG.logError(
						   "Invalid argument for REGISTER: " + sTaskParam) ;
				}
			}
			// Deregister task
			else if (sTaskType.equalsIgnoreCase("DEREGISTER")) {
				// The task parameter needs to be of the format
				// requestlabel/table
				nIndex = sTaskParam.indexOf('/') ;
				if (nIndex >= 0) {
					String sRequestLabel = sTaskParam.substring(0, nIndex) ;
					sTaskParam = sTaskParam.substring(nIndex+1) ;	
					task = new TestTask(TestTask.TASK_DEREGISTER_TABLE, 
															sRequestLabel, sTaskParam) ;
					LOG.logInfo("Created new DEREGISTER_TABLE task: table (" + sTaskParam +
													") - request (" + sRequestLabel + ").") ;
				} else {
					LOG.logError(
						  "Invalid argument for DEREGISTER: " + sTaskParam) ;
				}
																				
			}
			// Register this request
			else if (sTaskType.equalsIgnoreCase("REGISTERREQ")) {
				task = new TestTask(TestTask.TASK_REGISTER_REQUEST, 
														sTaskParam, null) ;
				LOG.logInfo("Created new REGISTER_REQUEST task") ;
			}
			// Deregister this request
			else if (sTaskType.equalsIgnoreCase("DEREGISTERREQ")) {
				task = new TestTask(TestTask.TASK_DEREGISTER_REQUEST,
														 sTaskParam, null) ;
			  LOG.logInfo("Created new DEREGISTER_REQUEST task") ;						
			}
			else {
				LOG.logError("Invalid task type " + sTaskType) ;
			}
		} // end of if we parsed out the task type and the parameter

		return task ;
	}

	/**
	 *	Returns an instance of a TemplateEnvironmentIF based on the type of the 
	 *	input server. The template directory is chosen from the server's
	 *	DBMS type.
	 */
	private static TemplateEnvironmentIF getTemplateEnvironment(OmniServer srcServer) {
		SimpleTemplateEnvironment tplEnv = null ;


		// Get the location where the templates are stored
		final String DEFAULT_CONFIG_TPL_HOME = ".";                                 // the default is the current directory

		String sTemplateHomeDir;

		sTemplateHomeDir = DEFAULT_CONFIG_TPL_HOME;
    // MSSQL is tested first. Any other DBMS type uses the current directory. The names are
    // relative to the working directory.
    if (srcServer.isMSSQL())
      sTemplateHomeDir = "mstpl";
    else if (srcServer.isOracle())
      sTemplateHomeDir = "otpl";
    else if (srcServer.isSybase())
       sTemplateHomeDir = "stpl";

		tplEnv = new SimpleTemplateEnvironment(sTemplateHomeDir) ;
		return tplEnv ;
	}	




}
