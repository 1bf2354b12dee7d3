package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.MultiValueMapIterator;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateNotFoundException;

/**
 * This class represents a trigger that was parsed out of a
 * Sybase database. A SybaseTrigger is marked as
 * either a replication trigger or a user trigger, and has
 * methods which return user trigger code or a do once block
 * that is embedded within a replication trigger.
 *
 */
class SybaseTrigger extends Trigger {	
    // Global norraBex messages object.
    private static final OmniMessages omniMessages =
                        MessageLoader.getInstance().getOmniMessages();
    /**
     * The logger.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SybaseTrigger.class);
	// template used to fetch the trigger text.
	private static final String 
		TEMPLATE_FETCH_TRIGGER_TEXT = "gtrgtext.crs";
	

	// Line that replication trigger begins with so we can identify
	// it as a replication trigger.
	private static final String REPLICATION_TRIGGER_SIGNATURE =
		"--^RESTORELINE:";
	// line the do once block always begins with if it exists.
	private static final String ONCE_BLOCK_SIGNATURE =
		"--^SQL:";

	// Constants for inserting user trigger text into replication
	// trigger.
	// First two begin with weird comments to mark beginning/end of
	// user trigger text that will not be composed within the scope
	// of the replication trigger code.
	private static final String BEGIN_FENCE_MARKER = "/*%%begin%%*/";
	/**
	 * Both markers are SQL block comments, so the composed trigger still compiles with them in
	 * place.
	 */
	private static final String END_FENCE_MARKER = "/*%%end%%*/";
	// the first/last lines of the replication trigger portion of
	// our composed trigger text.
	private static final String PRE_EMBED_BLOCK =
		"begin\n" + 
		"goto prevent_empty_block\n" +
		"prevent_empty_block:\n";
	private static final String POST_EMBED_BLOCK =
		"\n" +
		"end\n";
	private static final String GOTO_STATEMENT =
		"goto rp_return_rep_tag";

	/**
	 * These are bit flags. A trigger for several operations ORs them together, e.g. insert and
	 * delete give 0x5.
	 */
	static final int TRIGGER_OP_INSERT = 0x00000001;
	static final int TRIGGER_OP_UPDATE = 0x00000002;
	static final int TRIGGER_OP_DELETE = 0x00000004;

    private int m_nTriggerOps;
	private DbmsEntityName  m_tableName;
	private DbmsEntityName  m_triggerName;
	
	// By default, not-a-replication-trigger, so
	// don't embed.
	private boolean m_bEmbedUserTrigger;
	
	
	/**
	 * Creates a trigger for the given table and trigger operations.
	 */
	SybaseTrigger(DbmsEntityName triggerName, int nTriggerOps, DbmsEntityName tableName)
	{
    	super(triggerName);
		m_nTriggerOps = nTriggerOps;
		m_tableName = tableName;
		m_triggerName = triggerName;
		m_bEmbedUserTrigger = false;
	}

    /**
     * Fetches the text of the trigger and returns
     * it.
     * @param tplExecutor
     * @return  the trigger text. This is cached in the object also.
     */
    String fetchTriggerText(
    	TemplateSqlExecutor tplExecutor)
    		throws TemplateNotFoundException, TemplateExpandException,
    			GdbcSqlException
    {
    	SingleValueMap svm = new SingleValueMap();
		
		// The catalog is taken from the table name, while the owner and name are taken from the
		// trigger name.
		svm.addValue("SYBASE_TOWNER_DBNAME", m_tableName.getCatalog());
		svm.addValue("TriggerOwnerForFetch", m_triggerName.getSchema());
		svm.addValue("TriggerNameForFetch", m_triggerName.getName());
		MultiValueMap mvmResult = tplExecutor.executeTemplateQuery(
			TEMPLATE_FETCH_TRIGGER_TEXT, svm, null);
		MultiValueMapIterator iterMvmResult = mvmResult.iterator();

		StringBuffer sbTriggerText = new StringBuffer(1024);
		// The text may come back over several rows. They are joined in row order with no
		// separator, so any line breaks must already be in the column values. No rows gives an
		// empty string, not null.
		while ( iterMvmResult.hasNextLevel() ) {
			iterMvmResult.nextLevel();			
			sbTriggerText.append(iterMvmResult.getValue("Text"));
		}

        // isReplicationTrigger and the extract methods read this cached text, so they see nothing
        // until this has run.
        m_sTriggerText = sbTriggerText.toString();
        return m_sTriggerText;
    }

	/**
	 * Tells whether this is a replication trigger.
	 *
	 * @return <code>true</code> if this is a replication trigger;
	 * otherwise returns <code>false</code>.
	 */
	@Override
	boolean isReplicationTrigger()
	{
		if (m_sTriggerText == null) {
			// we can't have it be a replication trigger if
			// we don't have the text yet...
			return false;
		}
		
		int nIndex = m_sTriggerText.indexOf(REPLICATION_TRIGGER_SIGNATURE);
		return (nIndex != -1);
	}


	/**
	 * Checks if embedded replication trigger code is same model that is loaded.
	 *
	 * @return <code>true</code> if this is same replication trigger;
	 * otherwise returns <code>false</code>.
	 */
	boolean isSameModel(String sModelName)
	{
		boolean bIsSameModel = false;
		
		// we can't have it be a replication trigger if
		// we don't have the text yet or if for any other reason
		// we were unable to get the name of the model being loaded.
		if (m_sTriggerText != null && sModelName != null) {
            String sEmbeddedModelName = null;

    		// Extract the current model name from the trigger text
    		// of the registered replication trigger. There should only
    		// be one RestoreLine in the trigger text.
            int nIndexRestoreLineStart = m_sTriggerText.indexOf(REPLICATION_TRIGGER_SIGNATURE);
    		if (nIndexRestoreLineStart != -1){
    			nIndexRestoreLineStart += REPLICATION_TRIGGER_SIGNATURE.length();
    			int nIndexRestoreLineEnd = m_sTriggerText.indexOf("\n", nIndexRestoreLineStart);
    			
    			// Only the first signature is read. A line "--^RESTORELINE: m1" gives the model
    			// name "m1" after trimming.
    			sEmbeddedModelName = m_sTriggerText.substring(nIndexRestoreLineStart, nIndexRestoreLineEnd);
    			sEmbeddedModelName = sEmbeddedModelName.trim();
                
                LOG.logDebug("The embedded model name from the trigger text is " + sEmbeddedModelName);
                
                // A RestoreLine of NO also counts as the same model.
                if (sEmbeddedModelName != null &&
                    (sEmbeddedModelName.equals("NO") || sModelName.equals(sEmbeddedModelName))){
                    bIsSameModel = true; 
                }
    		}

    		return bIsSameModel;

		}

		return bIsSameModel;
	}	
	
	/**
	 * Indicates that a trigger in this model should 
	 * have its text embedded into the replication trigger
	 * being generated for the touchpoint.
	 * 
	 * @throws IllegalStateException if this trigger is a replication trigger.
	 */
	void markTriggerForEmbedding()
		throws IllegalStateException	
	{
		// Before fetchTriggerText has run this check is false, so the mark is accepted on any
		// trigger not yet fetched.
		if ( isReplicationTrigger() ) {
            throw new IllegalStateException(omniMessages.repTrigInRepTrigError());
		}
		
		m_bEmbedUserTrigger = true;
	}

	boolean isMarkedForEmbedding()
	{
		return m_bEmbedUserTrigger;
	}
	
	/**
	 * Gets the text of this user trigger so it can be embedded
	 * into a replication trigger.
	 * 
	 * @return the user trigger text.
	 * @throws IllegalStateException if this trigger is a replication trigger
	 * 		or is not marked for embedding.
	 */
	String extractUserTriggerTextToEmbed()
		throws IllegalStateException, TriggerParseException
	{
		if ( isReplicationTrigger() || (! m_bEmbedUserTrigger) ) {
            throw new IllegalStateException(omniMessages.repTrigInRepTrigError());
		}
		
		try {
		  	SybaseTriggerParser triggerParser = new SybaseTriggerParser(m_sTriggerText); 
    		String sUnpreparedEmbedText = triggerParser.extractTriggerTextToEmbed();
    		
    		
    		// replace return statements with GOTO_STATEMENT.
    		sUnpreparedEmbedText = SqlTextModifier.modifySql(
    			sUnpreparedEmbedText, "return", GOTO_STATEMENT);

    		StringBuffer sbPreparedEmbedText = new StringBuffer(1024);
    		// Wrap the "extracted" text with inserted preamble/postamble
    		// blocks.
    		sbPreparedEmbedText.append(PRE_EMBED_BLOCK);
    		// The end marker deliberately comes before the user text and the begin marker after
    		// it. When extractEmbeddedUserTriggerText later wraps the whole replication trigger in
    		// begin...end, the user text sits between two fence pairs and survives the strip. The
    		// begin/end block always holds at least the goto and its label, even when the user
    		// text is empty.
    		sbPreparedEmbedText.append(END_FENCE_MARKER + "\n");
    		sbPreparedEmbedText.append(sUnpreparedEmbedText);
    		sbPreparedEmbedText.append("\n" + BEGIN_FENCE_MARKER);
    		sbPreparedEmbedText.append(POST_EMBED_BLOCK);
    		
    		return sbPreparedEmbedText.toString();
		}
		catch(SqlSyntaxException e) {
            Object[] arg = {e.getMessage()};
            String sError = omniMessages.genEmbedTextError(arg);
            throw new TriggerParseException(sError,
                    getTriggerName(),getTriggerOwner(),m_tableName.getName(),m_tableName.getSchema());
		}
		   
		
	}
	
	
	
    /*
     * ======================================================================
     * ===                        OVERRIDES IN Trigger                    ===
     * ======================================================================
     */
	
	
	/**
	 * Gets the text of the user trigger that was embedded
	 * into - and is contained within - this replication trigger.
	 * 
	 * @return the user trigger, or <code>null</code> if no
	 * 		user trigger is embedded.
	 * @throws IllegalStateException if this trigger is not
	 * 		a replication trigger.
	 */
	@Override
	String extractEmbeddedUserTriggerText()
		throws IllegalStateException, TriggerParseException
	{
		// Fail immediately if this isn't a replication trigger.
		if ( ! isReplicationTrigger() ) {
		    throw new IllegalStateException(omniMessages.extractFromUserTrigger());
		}

		// Extract the RestoreLine from trigger text. There should only
		// be one RestoreLine in the trigger text. If RestoreLine is
		// NO, this trigger has no embedding so return null.
        String sRestoreLine = null;
        
		int nIndexRestoreLineStart = m_sTriggerText.indexOf(REPLICATION_TRIGGER_SIGNATURE);
		if (nIndexRestoreLineStart != -1){
			nIndexRestoreLineStart += REPLICATION_TRIGGER_SIGNATURE.length();
			int nIndexRestoreLineEnd = m_sTriggerText.indexOf("\n", nIndexRestoreLineStart);
			
			sRestoreLine = m_sTriggerText.substring(nIndexRestoreLineStart, nIndexRestoreLineEnd);
			sRestoreLine = sRestoreLine.trim();
			
			if (sRestoreLine.equals("NO")){
				return null;
			}
		}
		else {
			// No restore line was found, so warn and fall back to
			// the create line of this trigger.
			Object[] msgArgs = {getTriggerName()};
			LOG.logWarning(omniMessages.missingRestoreLineError(msgArgs));
			// Without a restore line the header is rebuilt from the names and operation bits, e.g.
			// "create trigger ... on ... for insert, update".
			sRestoreLine = getTriggerCreateLine();
		}
		
		// Wrap the whole trigger text in a begin/end fence pair, so
		// that the replication code between fences can be removed and
		// the user trigger text outside of them is left intact.
		StringBuffer sbPreparedText = new StringBuffer(m_sTriggerText.length() + 64);
		// The header lies before the first begin marker, so it is kept and the result reads as a
		// complete "create trigger ... as" statement.
		sbPreparedText.append(sRestoreLine + " as\n");
		sbPreparedText.append(BEGIN_FENCE_MARKER + "\n");
		sbPreparedText.append(m_sTriggerText);
		sbPreparedText.append("\n" + END_FENCE_MARKER);
		
		String sPreparedText = sbPreparedText.toString();
		
		// Strip out everything inside of our fences.
		StringBuffer sbExtractedText = new StringBuffer(1024);
		int nIndex = 0;
		int nBeginIndex;
		int nEndIndex;
		
		boolean bError = false;
		String sError = null;
		
		// For header H, then B R1 E U B R2 E (B/E markers, R replication code, U user text), the
		// loop keeps H and U and drops R1 and R2 together with their markers.
		while (nIndex < sPreparedText.length())
		{
			nBeginIndex = sPreparedText.indexOf(BEGIN_FENCE_MARKER, nIndex);
			nEndIndex = sPreparedText.indexOf(END_FENCE_MARKER, nIndex);
			
			if (nBeginIndex == -1 && nEndIndex == -1) {
				// nothing else to do, append the last bit of text
				// and break out of loop.
				sbExtractedText.append(sPreparedText.substring(nIndex));
				break;
			}
			
			// if we had a begin marker, we better have an end marker.
			if (nEndIndex == -1) {
				bError = true;
                sError = omniMessages.noEndFence();
				break;
			}
			
			// have an end marker, but it comes before the first begin marker? bad...
			if (nEndIndex < nBeginIndex) {
				bError = true;
                sError = omniMessages.noBeginFence();;
				break;
			}
			
			// Valid begin/end marker pair. We keep everything
			// before the begin marker and skip past the end marker.
			sbExtractedText.append(sPreparedText.substring(nIndex, nBeginIndex));
			nIndex = nEndIndex + END_FENCE_MARKER.length();
		}
		
		// undo the changes on our "return" statements, i.e.
		// change 'goto rp_return_rep_tag' back to 'return' globally.
		String sExtractedText = null;
		// This runs only when the fences matched. A failure here is reported through the same
		// TriggerParseException as a fence error.
		if ( ! bError) {
			try {
				sExtractedText = SqlTextModifier.modifySql(
						sbExtractedText.toString(), GOTO_STATEMENT, "return");
			}
			catch (SqlSyntaxException e) {
				bError = true;
				sError = e.getMessage();
			}
		}
		
		if ( bError ) {
		    Object[] arg = {sError};
		    String sErrorText = omniMessages.extractEmbedTextError(arg);
            throw new TriggerParseException
                (
                        sErrorText,
                        getTriggerName(),
                        getTriggerOwner(),
                        m_tableName.getName(),
                        m_tableName.getSchema()
                );
		}
		
		if (sExtractedText == null || isWhitespaceString(sExtractedText)) {
			// we didn't find anything really in user trigger, but
			// we don't want to return empty strings into
			// trigger text. this wouldn't be such a great thing.
			return null;
		}
		
		return sExtractedText;
	}
	
	
	String extractOnceBlockSqlStatements()
		throws IllegalStateException
	{
		// Check if we're a replication trigger, if not, die.
		if (!isReplicationTrigger()) {
		    throw new IllegalStateException(omniMessages.onceBlockFromUserTrig());
		}
		
		StringBuffer sbSqlStmts = new StringBuffer(64);
		// now we start with the once block.
		int nIndexSqlStart = m_sTriggerText.indexOf(ONCE_BLOCK_SIGNATURE);
		int nIndexSqlEnd = 0;
		// Each "--^SQL:" line contributes the rest of that line plus a newline, e.g. "--^SQL:
		// grant x" adds " grant x\n" with its leading space kept. A signature at the very end of
		// the text stops the loop.
		while (nIndexSqlStart != -1) {
			nIndexSqlStart += ONCE_BLOCK_SIGNATURE.length();
			if (nIndexSqlStart >= m_sTriggerText.length()) {
				// invalid string terminates the loop.
				break;
			}
			else { 
			    // valid extract of code, so lets append it.
				nIndexSqlEnd = m_sTriggerText.indexOf("\n", nIndexSqlStart);
				if (nIndexSqlEnd == -1) {
					// no newline after the once block, then assume
					// the rest is the statement.
					nIndexSqlEnd = m_sTriggerText.length();
				}
				String sOnceBlockStmt = m_sTriggerText.substring(nIndexSqlStart, nIndexSqlEnd);
				// Simply continue the (once block) append operation.
				sbSqlStmts.append(sOnceBlockStmt + '\n'); 
			}
			
			// now figure out if there's another once block.
			//
			// trigger text would end with newline immediately
			// after block, so start searching next line.
			nIndexSqlStart = m_sTriggerText.indexOf(ONCE_BLOCK_SIGNATURE, nIndexSqlEnd);
		}
		
		return sbSqlStmts.toString();
	}
	
	
	
	
	int getTriggerOps()
	{
		return m_nTriggerOps;
	}

	boolean isInsertTrigger()
	{
		return ((m_nTriggerOps&TRIGGER_OP_INSERT)==TRIGGER_OP_INSERT);
	}
	
	boolean isUpdateTrigger()
	{
		return ((m_nTriggerOps&TRIGGER_OP_UPDATE)==TRIGGER_OP_UPDATE);
	}
	
	boolean isDeleteTrigger()
	{
		return ((m_nTriggerOps&TRIGGER_OP_DELETE)==TRIGGER_OP_DELETE);
	}	
	
	/**
	 * Gets the SYBASE trigger creation statement, without the
	 * "as" part. The trigger and table names are quoted and
	 * qualified with their schemas.
	 * 
	 * @return the trigger creation statement.
	 */
	String getTriggerCreateLine()
	{
		StringBuffer sbCreateLine = new StringBuffer(128);
		String sQualifiedTriggerName =  m_triggerName.getQuotedSchemaAndName();
		String sQualifiedTableName = m_tableName.getQuotedSchemaAndName();
		
		sbCreateLine.append("create trigger " + sQualifiedTriggerName);
		sbCreateLine.append(" on " + sQualifiedTableName + " for ");
		
		// Operations are listed in the fixed order insert, update, delete, comma separated, e.g.
		// bits 0x6 give "for update, delete". With no bits set the line ends with "for ".
		int nNumOps = 0;
		
		if ( isInsertTrigger() ) {
			sbCreateLine.append("insert");
			++nNumOps;
		}
		if ( isUpdateTrigger() ) {
			if (nNumOps > 0) {
				sbCreateLine.append(", ");
			}
			sbCreateLine.append("update");
			++nNumOps;
		}
		if ( isDeleteTrigger() ) {
			if (nNumOps > 0) {
				sbCreateLine.append(", ");
			}
			sbCreateLine.append("delete");
			++nNumOps;
		}

		return sbCreateLine.toString();
	}
	
	
	
    /**
     * {@inheritDoc}
     */
	@Override
	public String toString()
	{
	    StringBuffer sb = new StringBuffer(256);
	    sb.append("Trigger Name = " + m_triggerName.getQuotedSchemaAndName());
	    sb.append("; Table Name = " + m_tableName.getQuotedSchemaAndName());
	    sb.append("; TriggerOps = ");
	    boolean bFoundOp = false;
	    if (isInsertTrigger()){
	        sb.append("insert");
	        bFoundOp = true;
	    }
        if (isUpdateTrigger()){
            if (bFoundOp) { sb.append(", "); }
            sb.append("update");
            bFoundOp = true;
	    }
        if (isDeleteTrigger()){
            if (bFoundOp) { sb.append(", "); }
            sb.append("delete");
            bFoundOp = true;
        }
	    
	    return sb.toString();
	}

	// utility method to see if our text should be used or not.
	private boolean isWhitespaceString(String s) 
	{
		// An empty string counts as whitespace, so the caller returns null for it too.
		boolean bWhitespace = true;
		int nLength = s.length();
		for (int i=0; i<nLength; i++) {
			if (! Character.isWhitespace(s.charAt(i)) ) {
				bWhitespace = false;
				break;
			}
		}
		
		return bWhitespace;
	}

}
