/*
 * Turns the 'select into/bulkcopy' option of a SQL Server database on or off around a load.
 * isBulkCopyOptionOn reads the status bits from master.dbo.sysdatabases to see whether the option
 * is already set. setState and resetState run sp_dboption to switch it, and resetState also clears
 * the database's processed mark.
 */
package norrabex.oe.applier.load;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

final  class Msss2000DbProcessor extends MsssDbProcessor
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssDbProcessor.class);
	
	/**
	 * Bit values of the sysdatabases status column; within this class only DB_OPTION_BULKCOPY is
	 * tested.
	 */
	final int DB_OPTION_AUTOCLOSE = 1;
	final int DB_OPTION_BULKCOPY = 4;
	final int DB_OPTION_CHKPT_TRUNC_LOG = 8;
	final int DB_OPTION_TORN_PAGE = 16;
	final int DB_OPTION_LOADING = 32;
	final int DB_OPTION_PRE_RECOVERY = 64;
	final int DB_OPTION_RECOVERING = 128;
	final int DB_OPTION_NOT_RECOVERED = 256;
	final int DB_OPTION_OFFLINE = 512;
	final int DB_OPTION_READ_ONLY = 1024;
	final int DB_OPTION_DBO_USE = 2048;
	final int DB_OPTION_SINGLE_USER = 4096;
	final int DB_OPTION_EMERGENCY = 32768;
	final int DB_OPTION_AUTOSHRINK = 4194304;
	final int DB_OPTION_SHUTDOWN = 1073741824;


    Msss2000DbProcessor(OmniServer server, DBMSUser user)
    {
        super(server, user);
    }

	// Doubles single quotes so the value can be placed inside a SQL string literal
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Tests the single status bit with a mask: a status of 12 (8 + 4) has bit 4 set and gives
	 * true, while 8 alone gives false.
	 */
	protected boolean isBulkCopyOptionOn(MsssDatabase database)
	{
		int output ;
		
		String sDatabase = database.getDbName();
        StringBuffer queryStr = new StringBuffer("select status from master.dbo.sysdatabases where name = '");
        queryStr.append(escapeLiteral(sDatabase));
        queryStr.append("'");
		output = selectIntegerResult( queryStr.toString() );
        m_msgArgs[0] = new Integer(output);
        LOG.logInfo(omniMessages.msldDatabaseOptionFlags(m_msgArgs));
        
		if ( (output & DB_OPTION_BULKCOPY) == DB_OPTION_BULKCOPY )
        {
			LOG.logInfo(omniMessages.msldOptionAlreadySet());
			return true;
		}
        return false;
	}

	/**
	 * A failed sp_dboption call is only logged as a warning; the database is marked unprocessed in
	 * either case.
	 */
	protected boolean resetState(MsssDbProcessor.MsssDatabase database)
    {
		boolean results = false;

		String sDatabase = database.getDbName();
		m_msgArgs[0] = sDatabase;
        LOG.logInfo(omniMessages.msldResettingDatabase(m_msgArgs));
		StringBuffer sSQL = new StringBuffer( "sp_dboption '");
		sSQL.append(escapeLiteral(sDatabase));
		sSQL.append( "', 'select into/bulkcopy', 'off'");

		if (!executeDDL(sSQL.toString()))
        {
            LOG.logWarning(omniMessages.msldBulkCopyNotReset());
			results = false;
		}
		
		results = true;
		database.setIsProcessed(false);
		return results;
	}


	/**
	 * Returns true only when executeDDL reports that the sp_dboption call succeeded.
	 */
	protected boolean setState(MsssDbProcessor.MsssDatabase database)
    {
		boolean results = false;

		String sDatabase = database.getDbName();
		LOG.logInfo("Setting recovery state of database " + sDatabase + " to bulkcopy 'on'");
		StringBuffer sSQL = new StringBuffer ("sp_dboption '");
		sSQL.append(escapeLiteral(sDatabase)); 
		sSQL.append("', 'select into/bulkcopy', 'on'");

		if (!executeDDL(sSQL.toString()))
        {
            LOG.logWarning(omniMessages.msldDatabaseNotProcessed());
			results = false;
		}
        else
        {
            results = true;
        }

		return results;
    }
	
}
