package norrabex.genericclient.changeselector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;

/**
  * This class is responsible to execute IBM DB2400 Change Selector
  * 
  */
public class AS400ChangeSelector { 
	
	/**
	 * The oedsupport parameters sit in doubled apostrophes because the whole call is itself
	 * quoted. Values put into %receiver and %posn go through quoteNestedParm for that reason.
	 */
	private static final String SQL_DB2400_START_CS400 = "call oedsupport parm(''STRRPCS400'' ''%prodlib'' ''%cfgfile'' ''%warm'' ''%receiver'' ''%posn'')";		
	private static final String SQL_DB2400_CHGCURLIB = "os400cmd \"chgcurlib %prodlib\"";
	/**
	 * %clength receives the five-digit length from computeCommandLength, which counts each doubled
	 * apostrophe once.
	 */
	private static final String SQL_DB2400_OERUNCMD = "call oeruncmd parm('%command' '%clength' '%feedbackkey')";
    private static final String SQL_DB2400_LOGINCMD = "os400cmd \"login %UID %PWD\"";
    private static final String SQL_DB2400_ADDLIBLE = "os400cmd \"addlible lib(%instlib) position(*FIRST)\"";
    private static final String SQL_SUBMIT_DB2400JOB = "os400cmd \"%job\""; 
    private static final String SQL_DB2400_READ_FEEDBACK = "select msgdata, timestamp, msgid, sequence, text1, text2 from %instlib.oeruncmd where feedback = '%feedbackkey' order by sequence";
    /**
     * The first parameter is always ten characters, padded with trailing blanks as in "GETCSSTS  "
     * and "STRJRNMGR ". Keep that width when adding operations.
     */
    private static final String SQL_DB2400_GETCSSTS = "call oedsupport parm(''GETCSSTS  '' ''%prodlib'' ''%cfgfile'')";
    private static final String SQL_DB2400_CHKOBJ = "os400cmd \"chkobj obj(%prodlib/%objname) objtype(%objtype)\"";
    private static final String SQL_DB2400_START_JM = "call oedsupport parm(''STRJRNMGR '' ''%prodlib'')";
    private static final String SQL_DB2400_STOP_JM = "call oedsupport parm(''ENDJRNMGR '' ''%prodlib'')";
    private static final String SQL_DB2400_GETJMSTS = "call oedsupport parm(''GETJMSTS  '' ''%prodlib'')";

    private final String m_strModel; 
    private final String m_strHost;
    private final String m_strServer;  
    private final String m_strProcess;  
	private final int m_iWarmStart; 
	private final ChangeSelectorIF m_objChangeSelector; 
	private final OmniMetaData m_objMetaData;

	public AS400ChangeSelector(ChangeSelectorIF objChangeSelector, String strModel, String strHost, String strServer, String strProcess, int iWarmStart) { 
		m_objChangeSelector = objChangeSelector; 
		m_strModel = strModel;
		m_strHost = strHost;
		m_strServer = strServer;
		m_iWarmStart = iWarmStart;
		m_strProcess = strProcess;
    	// Metadata for the model is looked up once here, and every construct method reads servers
    	// from this instance.
    	m_objMetaData = OmniMetaData.getInstance(m_strModel);
	}
	
	/**
	  * Starts DB2400 change selector
	  * @return boolean status
	  */
	public boolean start(String strArgs) {
		return true; 
	}  
	
	/**
	  * Replaces placeholders for values
 	  * @param strSource contains source string
 	  * @param strTag contains string needs to be replaced
 	  * @param strValue contains string needs to be substituted with
	  * @return String string result
	  */
	private String replace(String strSource, String strTag, String strValue) {
		int idx = strSource.indexOf(strTag);
		// Substituting a tag for itself would leave the string unchanged and the loop below would
		// never end, so that case returns at once.
		if(strTag.equals(strValue)) return strSource; 
		// Each pass searches from the start of the updated string, so every occurrence is
		// replaced.
		while (idx >= 0) {
			strSource = strSource.substring(0, idx) + strValue + strSource.substring(idx+strTag.length());  
			idx = strSource.indexOf(strTag);
		}
		return strSource;
	}
	
	/** 
	  * This method constructs database status sql command 
	  * @return String the sql command for execution
   	  */
	public String constructStatusCommand() {
		String strStatusCommand = SQL_DB2400_GETCSSTS;
		String strProdLib = "";
		String strCfgFile = "";
		
		// Returns an empty string, not a partial command, when the server label, its database info
		// or the process entry is not found.
		OmniServer objServer = m_objMetaData.getServerFromLabel(m_strServer);
		if (objServer == null) {
			return "";
		}
		strProdLib = objServer.getMetabaseInfo().getSchema();
	 	// The database info must be a Db2DatabaseInfo; any other type makes this cast throw
	 	// ClassCastException.
	 	Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo) objServer.getDatabaseInfo();
	 	if(objDatabaseInfo==null){
	 		return "";
	 	}
	 	
        DBMSProcessInfo objDBMSProcessInfo = objDatabaseInfo.getDBMSProcessInfo(m_strProcess);
 		if(objDBMSProcessInfo==null){
	 		return "";
	 	}

        strCfgFile = objDBMSProcessInfo.getConfigFileName();
        strStatusCommand = replace(strStatusCommand,"%prodlib",strProdLib);
        strStatusCommand = replace(strStatusCommand,"%cfgfile",strCfgFile);
		return strStatusCommand;
	}
	
	/**
	  * This method constructs feedback sql command
	  * @return String sql command reading the feedback
	  */
	public String constructFeedBackCommand(String strFeedBackKey) {
		String strFeedBackCommand = SQL_DB2400_READ_FEEDBACK;
		String strInstallLib = ""; 
		// The server label must resolve here; only a missing database info yields an empty string.
		OmniServer objServer = m_objMetaData.getServerFromLabel(m_strServer);
		Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo) objServer.getDatabaseInfo();
	 	if(objDatabaseInfo==null){
	 		return "";
	 	} 
         
        strInstallLib = objDatabaseInfo.getLibraryName();
        strFeedBackCommand = replace(strFeedBackCommand,"%instlib",strInstallLib);
        strFeedBackCommand = replace(strFeedBackCommand,"%feedbackkey",strFeedBackKey);
		return strFeedBackCommand;
	}
	
	/**
	  * This method constructs login user sql command
	  * @return String sql command for login user
	  */
	public String constructLoginIDCommand() {
		String strLoginCommand = SQL_DB2400_LOGINCMD;
		String strUserID = "";
		String strPassword = "";
        OmniServer objServer = m_objMetaData.getServerFromLabel(m_strServer); 
        DBMSUser objUser = objServer.getReplicationUser();
        strLoginCommand = replace(strLoginCommand,"%UID",objUser.getUserId()); 
        strLoginCommand = replace(strLoginCommand,"%PWD",objUser.getPassword());
		return strLoginCommand;
	}
	
	/**
	  * This method constructs addlible sql command
	  * @return String sql command 
	   */
	public String constructAddLibCommand() {
		String strAddLibCommand = SQL_DB2400_ADDLIBLE;
		String strInstallLib = "";  
		OmniServer objServer = m_objMetaData.getServerFromLabel(m_strServer);
		Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo) objServer.getDatabaseInfo();
	 	if(objDatabaseInfo==null){
	 		return "";
	 	} 
        strInstallLib = objDatabaseInfo.getLibraryName();
        strAddLibCommand = replace(strAddLibCommand,"%instlib",strInstallLib);
		return strAddLibCommand;
	}
	
	/**
	  * This method constructs changelibrary sql command
	  * @return String strChgCurLibCommand
	  */
	public String constructChangeCurLibCommand() {
		String strChgCurLibCommand = SQL_DB2400_CHGCURLIB; 
		String strProdLib = ""; 
		OmniServer objServer = m_objMetaData.getServerFromLabel(m_strServer);
		strProdLib = objServer.getMetabaseInfo().getSchema();
		strChgCurLibCommand = replace(strChgCurLibCommand,"%prodlib",strProdLib);
		return strChgCurLibCommand;
	}
	
	/**
	  * This is a generic method to handle different sql command
	  * @param strCommand SQL statement.
	  * @param strFeedBackKey holds a feedbackkey.
	  * 
	  * @return String command statement.
	   */
	public String constructOERunCmd(String strCommand,String strFeedBackKey) {  
		String strOERunCmd = SQL_DB2400_OERUNCMD; 
		// The length is computed from the raw command before it is placed in the template.
		String strLength = computeCommandLength(strCommand);
		strOERunCmd = replace(strOERunCmd,"%command",strCommand);
		strOERunCmd = replace(strOERunCmd,"%clength",strLength);
		strOERunCmd = replace(strOERunCmd,"%feedbackkey",strFeedBackKey);
		return strOERunCmd;
	}
	
	/**
	  * This method constructs submit job sql command
	  * @param strJob db2400 job name
	  * @return String sql command for submitting jobs
	   */
	public String constructDB2400SubmitCommand(String strJob) {  
		String strSubmitJobCommand = SQL_SUBMIT_DB2400JOB; 
		strSubmitJobCommand = replace(strSubmitJobCommand,"%job",strJob);
		return strSubmitJobCommand;
	}
	
	/**
	  * This is a generic method to generate an unique feedback key.
	  * @return String FeedbackKey.
	  */
	public String generateFeedBackKey() { 
		// Gives a 17-digit key down to the millisecond, so two calls in the same millisecond
		// return the same key.
		final String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";  
		SimpleDateFormat gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);  
		gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GST")); 
		return gmtDateFormatter.format(new Date());
	}
	
	/**
	  * This is a generic method to compute len of command statement.
	  * @param strCommand the command statement.
	  * 
	  * @return String command Length.
	  */
	public String computeCommandLength(String strCommand) {
		int iLen = strCommand.length();
		int iLoc = -1;
		String strTemp = strCommand;
		// Each '' pair counts as one character, since inside the quoted oeruncmd parameter it
		// stands for a single apostrophe. Example: x''y has length 4 and yields "00003". Three
		// apostrophes in a row count as two.
		while((iLoc = strTemp.indexOf('\'')) >= 0) {
			if(iLoc < strTemp.length() - 1 && strTemp.charAt(iLoc+1) == '\'') {
				--iLen;++iLoc;
			} 
			strTemp = strTemp.substring(iLoc+1); 
		}
		// padString throws StringIndexOutOfBoundsException when the length has more than five
		// digits.
		return padString(iLen+"",5,true);
	} 
	
	/**
	  * This is a generic method to pad appropriate zero's for a given string.
	  * @param strText which needs to be padded with zero's
	  * @param pad length for a string
	  * @param padLeft appends zero's to left of the string
 	  * 
	  * @return String result with zero's.
	  */
	public String padString(String strText, int pad, boolean padLeft) {
  		// Example: padString("42", 5, true) gives "00042" and padString("42", 5, false) gives
  		// "42000".
  		StringBuffer buffer = new StringBuffer();
  		for(int i = 0; i < pad; i++) {
  			buffer.append("0");
  		}
  		if(padLeft) {
  			// With padLeft and text longer than pad, the start index is negative and
  			// StringBuffer.replace throws StringIndexOutOfBoundsException. Without padLeft, the
  			// longer text is returned whole.
  			buffer.replace(pad-strText.length(), pad, strText);
  		} else {
  			buffer.replace(0, strText.length(), strText);
  		}
  		return buffer.toString();
	}
	
	/**
	  * This method constructs warmstart sql command.
	  * @param strArgs start arguments, empty for a warm start
	  * 
	  * @return String command for db2400 changeselector.
	  */
	public String constructChangeSelectorStartCommand(String strArgs) {
		String strStartDB2400Cmd = SQL_DB2400_START_CS400;
		int iStartIndex = -1;
		int iEndIndex = -1;
		String strReceiver = "";
		String strPos = "";
		String strRecvProperty = "/receiver_name=";
		String strPosnProperty = "/journal_seq_no=";
		String strProdLib = "";	
		String strCfgFile = "";		 
		OmniServer objServer = m_objMetaData.getServerFromLabel(m_strServer);
		 
		// get cfgfile from metadata
		if(objServer==null){ 
			// A missing server, database info or process still produces a command, with %prodlib
			// and %cfgfile left empty, unlike constructStatusCommand.
			strCfgFile = "";
		} else {
			strProdLib = objServer.getMetabaseInfo().getSchema();
		 	Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo) objServer.getDatabaseInfo();
		 	if(objDatabaseInfo==null){
		 		strCfgFile = "";
		 	} else {
		        DBMSProcessInfo objDBMSProcessInfo = objDatabaseInfo.getDBMSProcessInfo(m_strProcess);
		 		if(objDBMSProcessInfo==null){
			 		strCfgFile = "";
			 	} else {
			        strCfgFile = objDBMSProcessInfo.getConfigFileName();
			 	} 
		 	} 
		}
		strStartDB2400Cmd = replace(strStartDB2400Cmd,"%prodlib",strProdLib);
		strStartDB2400Cmd = replace(strStartDB2400Cmd,"%cfgfile",strCfgFile);
		 
		// An empty argument string means warm start: flag 1, with no receiver or position.
		// Anything else is a cold start with flag 0. A null argument throws NullPointerException.
		if(strArgs.equals("")) {
			// warmstart
			strStartDB2400Cmd = replace(strStartDB2400Cmd,"%warm","1");
			strStartDB2400Cmd = replace(strStartDB2400Cmd,"%receiver","");
			strStartDB2400Cmd = replace(strStartDB2400Cmd,"%posn","");
		} else {
			// coldstart			
			strArgs = strArgs.trim();
			iStartIndex = strArgs.indexOf(strRecvProperty);
			// The receiver value ends at the first space of the whole argument string, so
			// /receiver_name= must come before that space. Example: "/receiver_name=LIB/RCV0001
			// /journal_seq_no=1234" gives receiver "LIB/RCV0001" and position "1234". Without any
			// space the receiver stays empty.
			iEndIndex = strArgs.indexOf(" ");
			if ((iStartIndex != -1) && (iEndIndex != -1)){
				strReceiver = strArgs.substring(iStartIndex + strRecvProperty.length(), iEndIndex).trim();
			}	
			iStartIndex = strArgs.indexOf(strPosnProperty);
			if (iStartIndex != -1){
				// The position takes everything after its tag, so it must be the last argument.
				strPos = strArgs.substring(iStartIndex + strPosnProperty.length()).trim();
			}	 
			strStartDB2400Cmd = replace(strStartDB2400Cmd,"%warm","0");
			strStartDB2400Cmd = replace(strStartDB2400Cmd,"%receiver",quoteNestedParm(strReceiver));
			strStartDB2400Cmd = replace(strStartDB2400Cmd,"%posn",quoteNestedParm(strPos));
		}
		return strStartDB2400Cmd;
	}
	
	/**
	  * Doubles apostrophes for a value placed inside a ''...'' parameter
	  * that is itself nested in a quoted command string.
	  * @param strValue parameter value
	  * @return String value with apostrophes doubled for both quoting levels
	  */
	private String quoteNestedParm(String strValue) {
		// Example: A'B becomes A''''B; one apostrophe becomes four, two for each quoting level.
		return strValue.replace("'", "''''");
	}
	
	/**
	  * This is a generic method to get check object for journal receiver name & jounal receiver sequence value.
	  * @param String value.
	  * 
	  * @return String result for chkobj command.
	   */
	public String getChkObjCommand(String strValue) {
		String strChkObj = SQL_DB2400_CHKOBJ;
		String strRecv = "";
		String strSequence = "";
		// Splits at the first slash: the part before is the library and the part after is the
		// object name. For example, "JRNLIB/RCV0001" checks JRNLIB/RCV0001 as *JRNRCV. Without a
		// slash both parts stay empty.
		int iIndex = strValue.indexOf("/");
		if(iIndex != -1) {
			strRecv = strValue.substring(0,iIndex).trim();
			strSequence = strValue.substring(iIndex+1).trim();
		}
		strChkObj = replace(strChkObj,"%prodlib",strRecv);
		strChkObj = replace(strChkObj,"%objname",strSequence);
		strChkObj = replace(strChkObj,"%objtype","*JRNRCV");
		return strChkObj;
	}
	
	/**
	  * This method constructs sql command to start db2400 journal manager
	  * @param None
	  * 
	  * @return String the sql command.
	  */
	public String constructStartJournalManagerCommand() {
		String strStartJournalManagerCommand = SQL_DB2400_START_JM; 
		String strProdLib = ""; 
		// The server label must resolve here and in the other journal manager commands, as there
		// is no empty-string fallback.
		OmniServer objServer = m_objMetaData.getServerFromLabel(m_strServer);
		strProdLib = objServer.getMetabaseInfo().getSchema();
		strStartJournalManagerCommand = replace(strStartJournalManagerCommand,"%prodlib",strProdLib);
		return strStartJournalManagerCommand;
	}
	
	/**
	  * This method constructs sql command to get the status of db2400 journal manager
	  * @return String sql command to get the status of db2400 journal manager.
	   */
	public String constructStatusJournalManagerCommand() {
		String strStatusJournalManagerCommand = SQL_DB2400_GETJMSTS; 
		String strProdLib = ""; 
		OmniServer objServer = m_objMetaData.getServerFromLabel(m_strServer);
		strProdLib = objServer.getMetabaseInfo().getSchema();
		strStatusJournalManagerCommand = replace(strStatusJournalManagerCommand,"%prodlib",strProdLib);
		return strStatusJournalManagerCommand;
	}
	
	/**
	  * This method constructs sql command to stop db2400 journal manager
	  * @return String sql command to stop db2400 journal manager.
	  */
	public String constructStopJournalManagerCommand() {
		String strStopJournalManagerCommand = SQL_DB2400_STOP_JM; 
		String strProdLib = ""; 
		OmniServer objServer = m_objMetaData.getServerFromLabel(m_strServer);
		strProdLib = objServer.getMetabaseInfo().getSchema();
		strStopJournalManagerCommand = replace(strStopJournalManagerCommand,"%prodlib",strProdLib);
		return strStopJournalManagerCommand;
	}

}
