/*
 * A Db2Assistant variant whose two blockCapture forms do nothing and return false. Its checks for
 * an empty capture queue and disabled capture pass at once, and restartLogRead reports success. No
 * command is issued in any of these. Its captured-request query and change-selector message SQL
 * are empty strings.
 */
package norrabex.oe.refresh;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.CaptureStateCache;

public class DB2DMXCDCAssistant extends Db2Assistant {

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(Db2As400Assistant.class);

	public DB2DMXCDCAssistant(OmniServer server) {
		super(server);
	}

	@Override
	public boolean blockCapture(CaptureStateCache captureCache)
			throws GdbcSqlException, CommandExecException, InterruptedException {
		return false;
	}

	@Override
	public boolean blockCapture(CaptureStateCache captureCache,
			DbmsEntityName[] tablesToBlock) throws GdbcSqlException,
			CommandExecException, InterruptedException {
		return false;
	}

	@Override
	public boolean restartLogRead() throws GdbcSqlException,
			CommandExecException, InterruptedException {
		// Reports restart success without starting anything.
		return true;
	}

	@Override
	public boolean verifyEmptyCaptureQueue(Request[] activeRequests)
			throws GdbcSqlException {
		return true;
	}

	@Override
	public String getCapturedRequestsQuery() {
		return "";
	}
	
	@Override
	public boolean verifyCaptureDisabled(long lEndTime)
			throws InterruptedException {
		return true;
	}

	@Override
	String createCSMessageSql(String sOwner, String sIntendedProcess,
			String sMessage) {
		return "";
	}
}
