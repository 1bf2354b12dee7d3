package norrabex.genericclient.command;

/**
 * The CommandManagerIF is used for all the communication between DataMover and KernelServices. 
 *  This abstract class is used as interface for Command Manager implementations.
 *  It consists of various constants and static variables that are used for the communication.
 */
public abstract class CommandManagerIF 
{
	/**
	 * The private prefixes build the public names, for example "Start" + "AS400" +
	 * "ChangeSelector" gives "StartAS400ChangeSelector".
	 */
	private static String CHANGESELECTOR = "ChangeSelector";
	private static String JOURNALMANAGER = "JournalManager";
	private static String AS400CHANGESELECTOR = "AS400" + CHANGESELECTOR;
	private static String UDBCHANGESELECTOR = "UDB" + CHANGESELECTOR;
	public static String ALERTREGISTER = "AlertRegister";
	public static String CONNECT = "Connect";
	public static String STARTREQUEST = "StartRequest";
	public static String INTENTSTARTREQUEST = "IntentStartRequest";
	public static String STOPREQUEST = "StopRequest";
	public static String STATUS = "Status";
	public static String STATISTICS = "Statistics";
	public static String REGISTERREQ = "RegisterRequest";
	public static String INTENTREGISTERREQUEST = "IntentRegisterRequest";
	public static String DEREGISTERREQ = "DeRegisterRequest";
	public static String REGISTERTABLE = "RegisterTable";
	public static String DEREGISTERTABLE = "DeRegisterTable";
	public static String CLEARRESOURCE = "ClearResource";
	public static String SHUTDOWNKERNEL = "ShutdownKernel";
	public static String SHUTDOWNKERNELLISTENER = "ShutdownKernelListener";
	public static String STARTCHANGESELECTOR = "Start" + CHANGESELECTOR;
	public static String STOPCHANGESELECTOR = "Stop" + CHANGESELECTOR;
	public static String STATUSCHANGESELECTOR = "Status" + CHANGESELECTOR;
	public static String STARTAS400CHANGESELECTOR = "Start" + AS400CHANGESELECTOR;
	public static String STOPAS400CHANGESELECTOR = "Stop" + AS400CHANGESELECTOR;
	public static String STATUSAS400CHANGESELECTOR =  "Status" + AS400CHANGESELECTOR;
	public static String STARTUDBCHANGESELECTOR = "Start" + UDBCHANGESELECTOR;
	public static String STOPUDBCHANGESELECTOR = "Stop" + UDBCHANGESELECTOR;
	public static String STATUSUDBCHANGESELECTOR =  "Status" + UDBCHANGESELECTOR;
	public static String STARTJOURNALMANAGER = "Start" + JOURNALMANAGER;
	public static String STOPJOURNALMANAGER = "Stop" + JOURNALMANAGER;
	public static String STATUSJOURNALMANAGER =  "Status" + JOURNALMANAGER;
	public static String DELETEQUEUE = "DeleteQueue";
	public static String COMMITQUEUEDELETE = "CommitQueueDelete";
	/**
	 * Its text begins with Rollback and ends with DeleteQueue, unlike COMMITQUEUEDELETE, which
	 * ends with QueueDelete.
	 */
	public static String ROLLBACKQUEUEDELETE = "RollbackDeleteQueue";
	public static String VERIFYRECV = "VerifyReceiver";
	public static String MODELVERSION = "ModelVersion";
	public static String GETMODEL = "GetModel";
	public static String KERNELSTATE = "KernelState";
	public static String QUEUEDEL = "QueueDel";
	public static String QUEUESTAT = "QueueStat";
	public static String CONTINUEREQUEST = "ContinueRequest";
	public static String REFRESHSTATUS = "RefreshStatus";
	public static String REFRESHMODEL = "RefreshModel";
	public static String REFRESHMODEL4NEWHOSTS = "RefreshModel4NewHosts";
	public static String GETMODELVERSION = "GetModelVersion";
	public static String VERIFYSOCKET = "VerifySocket";
	public static String SETLOGLEVEL = "SetLogLevel";
	public static String STARTEMAIL = "StartEmail";
	public static String STOPEMAIL = "StopEmail";
	public static String GETLOG = "GetLog";	
	public static String DISPLAY = "Display";
	public static String DELETELOG = "DeleteLog";
	public static String CAPTURESTATUS = "CaptureStatus";
	public static String SETSECURELOGGING = "SetSecureLogging";
	public static String SELECTIVESTART = "SelectiveStart";
	public static String SELECTIVECONTINUE = "SelectiveContinue";
	
	/**
	 * Built in the constructor from the same refresh client, so it always exists before execute
	 * runs.
	 */
	protected final TransactionCommand m_objCommand; //Executes the commands.
	protected final ClientRefreshIF m_RefreshClient; //This is an interface between client and DataMover.

	/**
	 * Initializes refresh client and command executor.
	 * @param objRefresh	objRefresh is used to interact with the GUI
	 */
	public CommandManagerIF( ClientRefreshIF objRefresh )
	{
		m_RefreshClient = objRefresh;
		// One executor serves every command this manager runs, so each setCommand replaces the
		// previous command.
		m_objCommand = new TransactionCommand( m_RefreshClient );
	}

	/**
	 * This is the abstract method for adding the command into the queue
	 * @param cmdDetails
	 */
	public abstract void addCommand( CommandDetails cmdDetails );

	/**
	 * This method is responsible for executing commands queued in Command Manager implementation.
	 * @param cmdDetails
	 */
	protected void execute(CommandDetails cmdDetails)
	{
		String strCommand = cmdDetails.getCommand(); //getting Command.
		// The command is set before the blank check, so the executor holds the blank command even
		// when nothing runs. A null command throws NullPointerException at equals.
		m_objCommand.setCommand( strCommand ); // Setting the command on the executor.
		if ( strCommand.equals( "" ) )
		{
			return; // If Command is blank then returning. 
		}
		m_objCommand.execute(cmdDetails); // Executing the command.
	}

	/**
	 * Returns the ID used for resetting listener communications.
	 * @return 0
	 */
	public int getResetListenerID()
	{
		// Same value as Command.RESET_LISTENER_COMMUNICATIONS; change both together.
		return( 0 );
	}

	/**
	 * Returns the ID used for resetting kernel communications.
	 * @return 1
	 */
	public int getKernelListenerID()
	{
		// Same value as Command.RESET_KERNEL_COMMUNICATIONS; change both together.
		return( 1 );
	}

}
