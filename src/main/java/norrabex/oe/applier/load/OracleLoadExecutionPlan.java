/*
 * Decides how one Oracle bulk load runs for a target table: insert or append mode, direct or
 * conventional path, index maintenance, the error allowance, and row and byte limits. The
 * constructor derives every setting from the apply mode, the request's error mode, the table's
 * columns and the DBMS version, then logs a summary. disableDirectPath and setRowLimit can change
 * settings later, but the summary is not logged again.
 */
package norrabex.oe.applier.load;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsVersion;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.TargetTable;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ByteSizeTextFormatter;

class OracleLoadExecutionPlan extends LoadExecutionPlan
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private static final String NEWLINE = System.getProperty("line.separator");
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleLoadExecutionPlan.class);

	private final boolean m_bVersion9iAndAbove;
	private long m_lRowLimit;
	private long m_lSizeLimit;
	private boolean m_bInsertMode;
	private int m_nNumErrorsPermitted;
	private boolean m_bDirectPath;
	private boolean m_bMaintainIndexes;


	OracleLoadExecutionPlan(CopyApplyMode applyMode,Request request,TargetTable table,
							DbmsVersion dbmsVersion,boolean bFirstTableSegment)
	{
		int[] compareVersion = {9};
		// True when isAtLeast reports the version as 9 or later; this controls whether index
		// maintenance can follow the path choice.
		m_bVersion9iAndAbove = dbmsVersion.isAtLeast(compareVersion);

		// Only the first segment of a table uses insert mode when deleting on the target; later
		// segments of the same table use append mode.
		m_bInsertMode = applyMode.isDeleteOnTarget() && bFirstTableSegment;
		m_bDirectPath = applyMode.isDeleteOnTarget();

		// 20971520 bytes is 20 MB; tables with stream columns get a row limit of 20,000 instead of
		// 200,000.
		m_lSizeLimit = 20971520L;
		if(table.hasStreamColumn())
			m_lRowLimit = 20000L;
		else
			m_lRowLimit = 200000L;

		int nErrorMode = request.getErrorMode();
		// Error mode 1 or append-only apply sets the allowance to -1 and forces the conventional
		// path; otherwise the allowance stays at its default of 0.
		if(nErrorMode == 1 || applyMode.isAppendOnly())
		{
			m_nNumErrorsPermitted = -1;
			m_bDirectPath = false;
		}

		// before 9i indexes are always maintained
		m_bMaintainIndexes = m_bVersion9iAndAbove? !m_bDirectPath: true;

		explainPlan(table);
	}

	void disableDirectPath()
	{
		m_bDirectPath = false;
		// Recomputed so the two flags stay consistent: on version 9 or later, turning off the
		// direct path turns index maintenance on.
		m_bMaintainIndexes = m_bVersion9iAndAbove? !m_bDirectPath: true;
	}

	/**
	 * @return whether existing indexes are maintained during the load
	 */
	boolean isAutoIndexMaintenance() { return m_bMaintainIndexes; }

	/**
	 * @return whether the direct path may be used for the load
	 */
	boolean canUseDirectPath() { return m_bDirectPath; }

	@Override
	boolean useInsertMode() { return m_bInsertMode; }

	@Override
	boolean useAppendMode() { return !m_bInsertMode; }

	@Override
	long getRowLimit() { return m_lRowLimit; }

	@Override
	long getByteLimit() { return m_lSizeLimit; }

	@Override
	int getErrorsPermitted() { return m_nNumErrorsPermitted; }

	@Override
	void setRowLimit(long limit)
	{
		m_lRowLimit = limit;
		m_lSizeLimit = 0;  // no size limit once a row limit is set
	}

	private void explainPlan(TargetTable table)
	{
		Object[] args = new Object[1];
		String sTablename = table.getUserTable().getFullyQualifiedTablename();

		StringBuffer buffer = new StringBuffer(256);
		args[0] = sTablename;
		buffer.append(omniMessages.oraLepForTable(args));

		buffer.append(NEWLINE);
		if(m_bInsertMode)
			buffer.append(omniMessages.oraLepInsertMode());
		else
			buffer.append(omniMessages.oraLepAppendMode());

		buffer.append(NEWLINE);
		if(m_bDirectPath)
			buffer.append(omniMessages.oraLepDirectPath());
		else
			buffer.append(omniMessages.oraLepConvPath());

		buffer.append(NEWLINE);

		// Only an allowance of exactly 0 is reported as no errors permitted, so -1 gives the
		// errors-permitted message.
		if(m_nNumErrorsPermitted == 0)
			buffer.append(omniMessages.oraLepNoErrorsPermitted());
		else
			buffer.append(omniMessages.oraLepErrorsPermitted());

		// Limits of zero or less are left out of the summary.
		if(m_lSizeLimit > 0)
		{
			args[0] = ByteSizeTextFormatter.toString(m_lSizeLimit);
			buffer.append(NEWLINE);
			buffer.append(omniMessages.oraLepMaxFileSize(args));
		}

		if(m_lRowLimit > 0)
		{
			args[0] = new Long(m_lRowLimit);
			buffer.append(NEWLINE);
			buffer.append(omniMessages.oraLepMaxRowCount(args));
		}

		LOG.logInfo(buffer.toString());
	}
}
