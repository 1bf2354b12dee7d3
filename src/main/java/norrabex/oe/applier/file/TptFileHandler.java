package norrabex.oe.applier.file;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.load.FinishedResult;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Subclass of FileHandler that applies files to the target database by
 * running TPT scripts.
 * 
 * This class processes one LogicalFile--one table. There may be one or more
 * PhysicalFile entities. A LogicalFile gets a new object instance of a
 * TptScriptExecutorImpl, which supplies the DBMS-specific implementation for
 * aspects of the ScriptExecutor. The specification objects--TptScript--for the
 * load script and the delete script are passed on to the constructor of the
 * TptScriptExecutorImpl object.
 * 
 * Processing sequence. The subclass pattern has an initialize method, methods
 * for handling a file (addFile) or deleting the table (deleteTable), and a
 * termination method.
 * 
 * In addFile and deleteTable, the prior job is waited for. If it was
 * successful, or the error mode says to continue with the next file, the
 * prior physical file is deleted.
 * 
 * Then the script is run. If it is unsuccessful, a message is logged and,
 * depending on the error mode, either a FileApplyException is thrown or
 * processing continues.
 */
public class TptFileHandler
		extends FileHandler {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(TptFileHandler.class);

	/** Instance for running the scripts. */
	private final ScriptExecutor m_tptExecutor;
	private boolean m_bOldFilesRenamed = false;
	/** Last job status. */
	private int m_nLastJobStatus = -1;
	/**
	 * Number of files added.
	 */
	private int m_cntFilesAdded = 0;
	/**
	 * The DBMS-specific routines return this object to indicate the outcome of
	 * the most recent job.
	 */
	private FinishedResult m_result = null;
	/**
	 * TPT scripts for loading and deleting.
	 */
	private final TptScript m_script;
	private final TptScript m_delScript;

	/**
	 * Reference to the owning component is required so that its component state
	 * is set to STATE_WAIT_DBMS while awaiting completion of the script.
	 */
	private final OeComponentIF m_owningComponent;

	private Request m_request = null;
	private Object[] m_msgArgs = new Object[5];

	private static final String INPUT_FILENAME = "input_filename";
	private static final String START_FILENUM = "start_filenum";

	private static final int FIRST_FILE_SEQNO = 1;

	/**
	 * Target Table Alias Name
	 */
	private String m_sTargetTableName = null;
	
	private boolean m_bWaitForPriorJob = false;

	private PhysicalFile m_prevPhysFile = null;

	/**
	 * Construct a TPT handler object.
	 * 
	 * @param tgtServer
	 *            Target server
	 * @param logicalFile
	 *            Table and file properties
	 * @param request
	 *            Request being processed
	 * @param applier
	 *            The external owning component
	 */
	protected TptFileHandler(OmniServer tgtServer, LogicalFile logicalFile,
			Request request, OeComponentIF applier) {
		super(logicalFile, request);

		m_sTargetTableName = logicalFile.getTargetFileName();
		m_owningComponent = applier;
		m_request = request;
		// The request must be a RepRequest; otherwise this cast throws ClassCastException during
		// construction.
		TptScriptFactory factory = TptScriptFactory.getInstance(tgtServer, (RepRequest) request);
		LOG.logInfo(" Creating script for request and file: " + request.getRequestID() + "  " +logicalFile.getTargetFileName());
		m_script = factory.createScript(logicalFile.getFileProperties());
		m_delScript = factory.createDeleteScript(logicalFile.getFileProperties());
		// Create the DBMS specific aspects
		TptScriptExecutorImpl dbSpecificAspects = new TptScriptExecutorImpl(
				tgtServer, m_script, m_delScript, (RepRequest) request, m_sTargetTableName);
		// Maintain some aspects
		m_result = new FinishedResult(logicalFile.getFileProperties().getTableName());
		// The executor and m_result start out as the same FinishedResult, which the executor fills
		// in for each job.
		m_tptExecutor = new ScriptExecutor(tgtServer.getServerId(), logicalFile.getFileProperties().getTableName(), 
				dbSpecificAspects, m_result);
	}

	/**
	 * Initialize handling of this object. Resets the prior job state.
	 */
	@Override
	void initialize()
			throws FileApplyException {
		m_bWaitForPriorJob = false;
		m_prevPhysFile = null;
	}

	/**
	 * Add a file. This involves these steps: (#1) Wait for the prior job and
	 * delete its file when appropriate; (#2) Skip empty files; (#3) Execute
	 * the script.
	 * 
	 * @param physFile
	 *            Physical file to apply.
	 */
	@Override
	void addFile(PhysicalFile physFile)
			throws FileApplyException {
		// Error mode 5 deletes the prior file even when its job failed; mode 6 makes a failed
		// script throw. Any other value logs the failure and moves on, keeping the failed file.
		int errorMode = ((RepRequest)m_request).getFastRepErrorMode();
		// Check the job status
		if (m_bWaitForPriorJob) {
			FinishedResult prevResult = m_tptExecutor.getResult();
			// The wait happens only if no result has arrived yet. After an interrupt, the flag is
			// restored and the result is judged without any further waiting.
			if (!prevResult.hasResult()) {
				try {
					m_tptExecutor.getResult().waitForResult();
				} catch (InterruptedException e) {
					LOG.logInfo(omniMessages.frsJobInterrupted()); //$NON-NLS-1$
					Thread.currentThread().interrupt();
				}
			}
			// The prior file is deleted before the next script starts, so a failed file is never
			// deleted unless mode 5 applies.
			if (prevResult.isSuccess() &&
			    m_prevPhysFile != null) {
				m_prevPhysFile.deleteFile();
			} else if (errorMode == 5) {
				if (m_prevPhysFile != null) {
					m_prevPhysFile.deleteFile();
				}
			}
		}

		// An empty file is deleted without running the script. Clearing the wait flag means the
		// next call does not look at the result of the earlier job again.
		if (physFile.isEmptyFile()) {
			// Zero records, assume that means nothing happened, so no need
			// to run the script
			Object[] args = { physFile.getFileName() };
			LOG.logInfo(omniMessages.frsFileEmpty(args));
			physFile.deleteFile();
			m_prevPhysFile = null;
			m_bWaitForPriorJob = false;
			return;
		}

		// Parameters are the file name and the table name
		StringBuilder sfullPath = new StringBuilder();
		// Replace the backslashes in the file path with forward slashes
		String spath = physFile.getFilePath();
		// The regex "\\\\" matches one backslash: path "C:\data\out" plus file "f.csv" gives
		// "C:/data/out/f.csv".
		sfullPath.append(spath.replaceAll("\\\\", "/"));
		sfullPath.append("/");
		// Append the file name
		sfullPath.append(physFile.getFileName());
		LOG.logInfo("The full path of the file is: " + sfullPath.toString());
		// Counts every file whose script was run, including failed ones; empty files are not
		// counted.
		m_cntFilesAdded++;
		long lRowsWritten = physFile.getRowsWritten();
		// Run the script, setting the component state to STATE_WAIT_DBMS
		// for its duration.
		State curState = m_owningComponent.getComponentState();
		// The component shows STATE_WAIT_DBMS only while execute runs; its previous state is put
		// back afterwards.
		m_owningComponent.setComponentState(State.STATE_WAIT_DBMS);
		m_tptExecutor.execute(m_request.getRequestNumber(), sfullPath.toString(), lRowsWritten); 
		m_owningComponent.setComponentState(curState);
		// Get the result. If unsuccessful, log and, depending on the error
		// mode, throw an exception.
		FinishedResult result = m_tptExecutor.getResult();
		if (!result.isSuccess()) {
			Object args[] = { m_sTargetTableName, physFile.getFileName() };
			LOG.logError(omniMessages.frsScriptApplyFailed(args));
			if (errorMode == 6) {
				throw new FileApplyException(" TPT Script did not run successfully");
			}
			Object[] noArgs = { m_sTargetTableName };
			LOG.logInfo(omniMessages
					.frsContinueWithNextFile(noArgs));
		}
		// Set even after a failure, so the next call waits on this job and applies the error-mode
		// rule to this file.
		m_bWaitForPriorJob = true;
		m_prevPhysFile = physFile;
	}

	/**
	 * Delete a Target Table
	 * @param physFile
	 * @throws FileApplyException
	 */
	@Override
	void deleteTable(PhysicalFile physFile)
			throws FileApplyException {
		int errorMode = ((RepRequest)m_request).getFastRepErrorMode();

		// Check the job status
		if (m_bWaitForPriorJob) {
			// Same prior-job wait and file clean-up as in addFile, so a pending load finishes
			// before the table is deleted.
			FinishedResult prevResult = m_tptExecutor.getResult();
			if (!prevResult.hasResult()) {
				try {
					m_tptExecutor.getResult().waitForResult();
				} catch (InterruptedException e) {
					LOG.logInfo(omniMessages.frsJobInterrupted()); //$NON-NLS-1$
					Thread.currentThread().interrupt();
				}
			}
			if (prevResult.isSuccess() &&
			    m_prevPhysFile != null) {
				m_prevPhysFile.deleteFile();
			} else if (errorMode == 5) {
				if (m_prevPhysFile != null) {
					m_prevPhysFile.deleteFile();
				}
			}
		}

		// Run the script. 
		m_tptExecutor.execute(m_request.getRequestNumber()); 
		// Get the result. If unsuccessful, log and, depending on the error
		// mode, throw an exception.
		FinishedResult result = m_tptExecutor.getResult();
		if (!result.isSuccess()) {
			// There is no file for a delete, so the file-name argument is null.
			Object args[] = { m_sTargetTableName, null };
			LOG.logError(omniMessages.frsScriptApplyFailed(args));
			if (errorMode == 6) {
				throw new FileApplyException(" TPT Script did not run successfully");
			}
			Object[] noArgs = { m_sTargetTableName };
			LOG.logInfo(omniMessages
					.frsContinueWithNextFile(noArgs));
		}
		m_bWaitForPriorJob = true;
		// A delete leaves no file behind, so the next call only waits and deletes nothing.
		m_prevPhysFile = null;
	}
	/**
	 * Terminate processing. Easy method--just write a message.
	 */
	@Override
	void terminate()
			throws FileApplyException {
		Object args[] = { m_cntFilesAdded, m_sTargetTableName };
		LOG.logInfo(omniMessages.frsFilesProcessed(args));
	}
}
