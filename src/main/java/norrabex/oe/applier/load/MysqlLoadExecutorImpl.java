package norrabex.oe.applier.load;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Runs the mysql client to source a generated control file and judges success only from the text
 * mysql prints.
 */
public class MysqlLoadExecutorImpl implements LoadExecutorImplIF
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(MysqlLoadExecutorImpl.class);
	private final OmniServer m_server;
	private final DBMSUser m_user;
	// Number of errors reported by the loader
	private final String ERROR_COUNT = "@@session.error_count";
	private final int m_nErrorCountPosition = ERROR_COUNT.length() + 1;
	private int m_nErrorCount;

	private final String QUERY_OK = "Query OK";
	private final String WARNING_COUNT = "@@session.warning_count";
	private final String SKIPPED = "Skipped:";
	private final String WARNING = "Warnings:";

	private final int m_nWarningCountPosition = WARNING_COUNT.length() + 1;
	private int m_nWarningCount;
	private long m_nRowsSkipped;
	private MysqlControlFile m_controlFile;
	private boolean m_bSuccess = false;
	private boolean m_bRecoverable = false;
	private boolean m_bLoadOK = false;

	private final int m_nLoginTimeout = 90;


	private static final String LINE_SEPARATOR = "\n";

	MysqlLoadExecutorImpl(OmniServer server, DBMSUser user)
	{
		m_server = server;
		m_user = user;
	}


	/*
	 * interface LoadExecutorImplIF
	 */
	@Override
	public String createDisplayableCommand()
	{
		// The command carries no password, so it is shown as it runs.
		return createCommand();
	}


	@Override
	public boolean isError(int nReturnCode, String sStdErr)
	{
		// When the plan permits any errors, the parsed outcome is overridden and only a nonzero
		// return code counts as an error.
		if (m_controlFile.getExecutionPlan().getErrorsPermitted() > 0)
		{
			m_bSuccess = true;
		}
		return nReturnCode != 0 || !m_bSuccess;
	}


	@Override
	public boolean isRecoverable()
	{
		return m_bRecoverable;
	}


	@Override
	public String getLog()
	{
		return null;
	}


	@Override
	public Process getProcess() throws IOException
	{
		OmniHost host = m_server.getParentHost();
		LOG.logInfo("Running on host " + host.getHostName() + " of type " + host.getOSType());

		Process process;
		// On UNIX the command is written to a .sh file beside the control file and fed to bash on
		// stdin. Other hosts run it directly.
		if (host.isUNIX())
		{
			String sShellScriptName = m_controlFile.getControlFileName();
			// String.replace swaps every ".ctl" in the path, not only the suffix.
			sShellScriptName = sShellScriptName.replace(".ctl", ".sh");

			File commandFile = new File(sShellScriptName);

			FileWriter fw = new FileWriter(commandFile.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(createCommand());
			bw.close();

			ProcessBuilder builder = new ProcessBuilder("/bin/bash");
			File inFile = new File(sShellScriptName);
			builder.redirectInput(inFile);
			// mysql reads the password from MYSQL_PWD, so it is on no command line.
			builder.environment().put("MYSQL_PWD", m_user.getPassword());

			try
			{
				process = builder.start();
			}
			finally
			{
				commandFile.delete();
			}

		}
		else
		{
			Map<String, String> env = new HashMap<>(System.getenv());
			env.put("MYSQL_PWD", m_user.getPassword());
			process = Runtime.getRuntime().exec(createCommand(),
				env.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toArray(String[]::new));
		}

		return process;
	}


	@Override
	public void cleanup()
	{
		// 	if running in debug mode, dont delete control files. 
		if (!LOG.isDebugEnabled() && m_bLoadOK)
		{
			m_controlFile.deleteFiles();
		}
	}


	//  setStdOutput actually needs to get the output back from mysql, and
	//  address it to be analyzeOutput for the errors
	@Override
	public void setStdOutput(String tableName, String stdout)
	{
		// One parse drives both isError and whether cleanup removes the generated files.
		m_bSuccess = analyzeOutput(stdout);
		m_bLoadOK = m_bSuccess;
	}


	@Override
	public long getRowsSkipped()
	{
		return m_nRowsSkipped;
	}


	@Override
	public void readCommandInput(OutputStream processStream) throws InterruptedException
	{
		// Do Nothing for now 
	}


	// Methods
	void setControlFile(MysqlControlFile controlFile)
	{
		m_controlFile = controlFile;
	}


	//  Main function to parse the output from the mysql operation. 
	//  Example of what is generated back from the mysql
    // **Query OK, 0 rows affected (0.00 sec)
	// **Records: 0  Deleted: 0  Skipped: 0  Warnings: 0
	//  In the case of an error the output is something like this 
	// **ERROR 2 (HY000): Unhandled exception : Incorrect DECIMAL value: '0.' for column 'f2_decimal' at row 16
 	//   
	// **@@session.warning_count     0
	// **@@session.max_error_count   64
	// **@@session.error_count       2
	// **@@session.profiling
	private boolean analyzeOutput(String loaderOutput)
	{
		// The important markers are:
		// 		1) "Query OK" on a single line.
		// 		2) Mysql error_count of zero
		// If we have errors on any line, this must return false.

		boolean results = false;
		// Recoverability is reset on every call, so a previous run's state never leaks into this
		// one.
		m_bRecoverable = false;

		int OK_idx = 0;
		int OK_idx1 = 0;
		String number = null;
		int nlocalErrorCount = 0;
		int nlocalWarnCount = 0;
		m_nRowsSkipped = 0;
		
		if (loaderOutput != null && loaderOutput.length() != 0)
		{
			// Without "Query OK" the load failed. It is recoverable only when no "ERROR" text
			// appears either, such as when the connection was lost.
			OK_idx = loaderOutput.indexOf(QUERY_OK);  // We need to find "Query OK" to have success.
			if (OK_idx < 0)
			{
				// If there is no query ok, there could have been an error.
				OK_idx = loaderOutput.indexOf("ERROR");
				if (OK_idx < 0)
				{
					// If there is no "OK" and no error, then there must have been a 
					// problem with the connection and we should retry.
					m_bRecoverable = true;
				}
				else
				{
					// There was an "ERROR" message
					// We did not find a Query OK, this could not recover.
					m_bRecoverable = false;
				}
				return false;
			}
			
			// Since we have Query OK, Log any skipped rows.
			OK_idx  = loaderOutput.indexOf(SKIPPED);
			if (OK_idx >= 0)
			{
				OK_idx1 = loaderOutput.indexOf(WARNING, OK_idx );
				// This reads the text between "Skipped: " and the two spaces before "Warnings:".
				// Example: "Skipped: 3  Warnings: 0" yields "3".
				number = loaderOutput.substring(OK_idx + SKIPPED.length() + 1, OK_idx1 - 2);
	
				m_nRowsSkipped = Long.parseLong(number);
				LOG.logInfo("Rows skippped: " + number);
			}
			
			//  Get Error count.....			
			OK_idx = loaderOutput.indexOf(ERROR_COUNT);
			if (OK_idx >= 0)
			{	
				OK_idx1 = OK_idx + m_nErrorCountPosition ;
	
				String subString = loaderOutput.substring(OK_idx1);
				int OK_idx2 = subString.indexOf("\n");
				number = subString.substring(0, OK_idx2);

				LOG.logInfo( "Error count is " + number );
				nlocalErrorCount = Integer.parseInt(number);
				if ( nlocalErrorCount == 0)
				{
					// Success needs the error_count line to be present and to read zero. If that
					// line is missing, the result stays false even after "Query OK".
					results = true;
				}
			}
			
			// Lastly manage warnings.
			OK_idx = loaderOutput.indexOf(WARNING_COUNT);
			if (OK_idx >= 0)
			{	
				OK_idx1 = OK_idx + m_nWarningCountPosition;
				int OK_idx2 = loaderOutput.indexOf( "\n", OK_idx1);
				number = loaderOutput.substring(OK_idx1, OK_idx2);

				LOG.logInfo("Warning count is " + number );
				nlocalWarnCount = Integer.parseInt(number);
				if(results && nlocalWarnCount == 0)
				{
					results = true;
				}
				OK_idx = OK_idx2;
			}
		}
		else
		{
			// Null or empty output means the client exited abnormally, so a retry is allowed.
			LOG.logWarning(omniMessages.mySqlLeOutOutMissing());
			//  No output, must have been an abnormal exit, recoverable.
			m_bRecoverable = true;
			return false;
		}

		 // This is reached only after "Query OK" was found, so the skipped-row count is recorded
		 // only for completed loads.
		 m_controlFile.setRowsNotLoaded(m_nRowsSkipped);

		 return results;
	}

	@Override
	public String createCommand()
	{
		StringBuffer line = null;
		DBMSUser repUser = m_user;

		// The password is not part of the command: getProcess hands it to mysql in MYSQL_PWD.
		// -vv makes mysql echo the "Query OK" and "Records:" lines that analyzeOutput depends on.
		line = new StringBuffer("mysql -vv --local_infile");
		line.append(" --host=" + m_server.getServerURL().getHost() );
		line.append(" --port=" + m_server.getServerURL().getPort() );

		line.append(" --user=" + repUser.getUserId());

		line.append(" -e ");

		// The operator expects the control file in quotes
		line.append("\"source " + m_controlFile.getControlFileName() + "\"");

		return line.toString();
	}
}
