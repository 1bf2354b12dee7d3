package norrabex.oe.refresh;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniServer;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.util.Globals;

/**
 * Sends change-selector commands by inserting rows into the owner's RP_MSG table, and reads
 * capture state from the owner's RP_TRANS table.
 */
public class Db2Assistant extends AbstractDbmsAssistant 
{
	// Static Members

	// Every RP_MSG row that is inserted must have a unique RP_MSGID, so we
	// manage our own running message id here.
	private static int m_nMessageId = 1;
	
	// Formatter for the timestamp used as the RP_MSG message argument
	final SimpleDateFormat m_tstampFormatter = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
	
	// We cache the insert query prefix since more than one method uses it
	private String m_sInsertPrefix;

	// Constructor
	public Db2Assistant( OmniServer server )
	{
		super( server );
		
		// Absolute times passed in commands to the change agent are sent
		// in GMT.
		m_tstampFormatter.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
	}
	
	
	/***************************************************************************
	 * API Implementation
	 **************************************************************************/

	@Override
	public boolean blockCapture( CaptureStateCache captureCache ) throws GdbcSqlException, CommandExecException, InterruptedException 
	{
		// Sends a Drain message to every change selector of this server.
		boolean bError = true;
		String sOwner = m_server.getMetabaseInfo().getOwner();
		String[] csIds = getChangeSelectorIds();
		
		// All Drain rows go into one transaction. It is committed only if every insert succeeded,
		// and rolled back otherwise.
		try
		{
			for( String csId : csIds )
			{
				String sSql = createCSMessageSql( sOwner, csId, "Drain" );
				executeSql( m_dbmsConn, sSql );
			}
			
			bError = false;
		}
		finally
		{
			// Rollback failures are swallowed and commit failures propagate. An exception from
			// the loop still propagates after the rollback.
			try {
					if( bError )
						m_dbmsConn.rollback();
					else
						m_dbmsConn.commit();
				} catch ( GdbcSqlException e ) { if( !bError ) throw e; }
		}
		// Returns true whenever no exception escapes, even with no change selectors, where nothing
		// is inserted.
		return true;
	}


	@Override
	public boolean blockCapture( 
			CaptureStateCache captureCache, 
			DbmsEntityName[] tablesToBlock ) 
					throws GdbcSqlException, CommandExecException, 
												 InterruptedException 
	{
		// The Db2 change selector does not support blocking capture for individual
		// tables, so the blocking message is sent to all change selectors.
		return blockCapture(captureCache);
	}
	
	@Override
	public boolean removeCaptureBlock() throws GdbcSqlException 
	{
		// Nothing to do for Db2.
		return false;
	}

	@Override
	public boolean restartLogRead() throws GdbcSqlException, CommandExecException, InterruptedException 
	{
		// Uses the same all-or-nothing transaction as blockCapture, with the Reinitialize message
		// instead of Drain.
		boolean bError = true;
		String sOwner = m_server.getMetabaseInfo().getOwner();
		String[] csIds = getChangeSelectorIds();
		
		try
		{
			for( String csId : csIds )
			{
				String sSql = createCSMessageSql( sOwner, csId, "Reinitialize" );
				executeSql( m_dbmsConn, sSql );
			}
			
			bError = false;
		}
		finally
		{
			try {
					if( bError )
						m_dbmsConn.rollback();
					else
						m_dbmsConn.commit();
				} catch ( GdbcSqlException e ) { if( !bError ) throw e; }
		}

		return true;
	}

	// The capture queue is considered empty when RP_TRANS contains no rows.
	@Override
	public boolean verifyEmptyCaptureQueue(Request[] requests) throws GdbcSqlException
	{
		String sOwner = m_server.getMetabaseInfo().getOwner();
		String sQuery = getQueueLengthQuery( sOwner );

		String[] sCount = querySingleColumn( m_dbmsConn, sQuery ); 
		// The count is compared as text, so the queue counts as empty only when the value reads
		// exactly "0".
		return "0".equals( sCount[0] );
	}

	@Override
	public String getCapturedRequestsQuery() 
	{
		// Distinct request ids of the transactions still held in RP_TRANS
		String sOwner = m_server.getMetabaseInfo().getOwner();
		return "select distinct( rp_request_id ) from " + sOwner + ".rp_trans for read only";
	}
	
	
	@Override
	public void setTablesCaptureEnabled() 
	{
	}


	@Override
	public boolean verifyCaptureDisabled(long lEndTime) throws InterruptedException 
	{
		return true;
	}

	
	/***************************************************************************
	 * Local methods
	 **************************************************************************/


	String[] getChangeSelectorIds()
	{
		// Returned when there is no database info or no process list. It also serves as the type
		// argument for toArray.
		final String[] zeroLengthArray = new String[0];
		
		// The server's database info must be a Db2DatabaseInfo; any other non-null type fails the
		// cast.
		Db2DatabaseInfo  dbInfo   = (Db2DatabaseInfo)m_server.getDatabaseInfo();
		if( dbInfo == null )
			return zeroLengthArray;
		
		List<DBMSProcessInfo> processList = dbInfo.getDBMSProcesses();
		if( processList == null )
			return zeroLengthArray;

		ArrayList<String> csIdList = new ArrayList<String>();
		for( DBMSProcessInfo dbmsProcessInfo : processList )
		{
			DBMSProcessInfo processInfo = dbmsProcessInfo;

			// Only change selectors count. Their message name becomes the rp_p_class target in
			// createCSMessageSql.
			if( processInfo.isCS() )
				csIdList.add( processInfo.getMessageName() );
		}

		return csIdList.toArray( zeroLengthArray );
	}

	String createCSMessageSql( String sOwner, String sIntendedProcess, String sMessage )
	{
		Date currentTime = new Date();
		StringBuilder buffer = new StringBuilder( 256 );

		// This is 17 digits of GMT time down to milliseconds plus a trailing "0", giving an
		// 18-character argument.
		String sMsgArgument = m_tstampFormatter.format( currentTime ) + "0";
		
		// Values follow the prefix's column order: target process, action, message time, argument,
		// offset, interval, id.
		buffer.append( getInsertPrefix( sOwner ) );
		buffer.append( " values ('" ).append( sIntendedProcess ).append( "', " );
		buffer.append( "'" ).append( sMessage ).append( "', " );
				
		buffer.append( "'" ).append( Globals.getTimestampForCSImmediateCmd( sMsgArgument ) ).append( "', " );
		buffer.append( "'" ).append( sMsgArgument ).append( "', " );		
		
		// The last column is the unique RP_MSGID
		buffer.append( "'0', '00000000', " ).append( m_nMessageId ).append( ")" );
		// The id is consumed even if the insert is later rolled back, so stored ids can have gaps.
		m_nMessageId++;
		
		return buffer.toString();
	}

	String createRBAMessageSql( String sOwner, String rpRbackName, String sCSName, int action )
	{
		// The database computes the time, shifting CURRENT TIMESTAMP by CURRENT TIMEZONE to GMT
		// and formatting it with six fractional digits.
		String sRBAAction_fmt = "INSERT INTO %s.%s (RB_CSNAME, RB_TRAN_DLT, RB_TIME_IN) "
							  + "VALUES('%s', %d, VARCHAR_FORMAT(CURRENT TIMESTAMP - CURRENT TIMEZONE,'YYYYMMDDHH24MISSFF6'))";
		
		String sRBAAction = String.format( sRBAAction_fmt, sOwner, rpRbackName, sCSName, action );
		return sRBAAction;
	}
	
	/**
	 * Commits the current unit of work. A null connection does nothing.
	 */
	static void releaseStmtResources( GdbcConnection dbmsConn ) throws GdbcSqlException
	{
		if( dbmsConn != null )
			dbmsConn.commit();
	}
	
	/***************************************************************************
	 * Local helpers
	 **************************************************************************/
	
	private String getInsertPrefix( String sOwner )
	{
		// Built on the first call, so the first owner passed stays in the prefix for the life of
		// this instance.
		if ( m_sInsertPrefix != null )
			return m_sInsertPrefix;
		
		m_sInsertPrefix = 
			"insert into " + 
			sOwner+ ".rp_msg (rp_p_class, rp_action, rp_msg_time, rp_msg, rp_m_offset, rp_m_intervl, rp_msgid) ";
		
		return m_sInsertPrefix;
	}

	// see verifyEmptyCaptureQueue
	private static String getQueueLengthQuery( String sOwner )
	{
		return "select count(*) from " + sOwner + ".rp_trans for read only";
	}
	
}
