package norrabex.oe.registration;

import norrabex.msg.OmniLogger;

/**
 * The trigger body parser is responsible for parsing the body portion of 
 * a trigger definition.  
 * <p>
 * The body is split into the "before" action, the "for each row" action
 * and the "after" action.  Comments and quoted strings are copied to the
 * output without being examined for keywords.
 */
public class InfTriggerBodyParser extends InfTriggerParser {
		
	/**
	 * Informix keyword "before".
	 */
	final static String TOKEN_KEYWORD_BEFORE = "before";
	
	/**
	 * Informix keyword "for".
	 */
	final static String TOKEN_KEYWORD_FOR = "for";
	
	/**
	 * Informix keyword "each".
	 */
	final static String TOKEN_KEYWORD_EACH = "each";
	
	/**
	 * Informix keyword "row".
	 */
	final static String TOKEN_KEYWORD_ROW = "row";	
	
	/**
	 * Informix keyword "after".
	 */
	final static String TOKEN_KEYWORD_AFTER = "after";	
	
	/*
	 * State/status definition.
	 */
	private final int BEFORE_BEFORE = 1;
	/**
	 * These states only record how far the parse has come; the body loop reads them solely to
	 * decide whether a semicolon is kept.
	 */
	private final int BEFORE_FOREACH = 2;
	private final int BEFORE_AFTER = 3;
	private final int END_AFTER = 4;

	/**
	 * These found bits are independent of the state and decide whether text already collected is
	 * moved to another buffer.
	 */
	private final int FOUND_BEFORE = 0x01;
	private final int FOUND_FOREACH = 0x02;
	private final int FOUND_AFTER = 0x04;
	
	/*
	 * Member Variables.
	 */
	
	/**
	 * The current status (combination of state) kept for the trigger body. 
	 * The initial status is 0.  As each part of the trigger is found, a 
	 * bit is set (for each of the three occurrences of before, for each,
	 * and after).
	 */
	private int m_nStatus = 0;
		
	/**
	 * This StringBuffer is the buffer that represents the 
	 * "before" section of the trigger.
	 */
	private StringBuffer m_sbBeforeAction = null;
	
	/**
	 * This StringBuffer is the buffer that represents the 
	 * "after" section of the trigger.
	 */
	private StringBuffer m_sbAfterAction = null;
	
	/**
	 * This StringBuffer is the buffer that represents the 
	 * "for each row" section of the trigger.
	 */
	private StringBuffer m_sbForEachAction = null;	
	
	/**
	 * This field indicates if the trigger is defined on 
	 * update of columns.
	 */
	private boolean m_bUpdateColTrig = false;
	
	/**
	 * This field specifies the log to be used for trace/logging 
	 * information.
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(InfTriggerBodyParser.class);
	
	/**
	 * Constructor for taking a text string and the update of columns flag.
	 * 
	 * @param sTriggerText the text containing the trigger definition.
	 * @param bUpdateColTrig the flag indicating if the trigger is defined
	 * 		on a column.
	 */
	public InfTriggerBodyParser (String sTriggerText, boolean bUpdateColTrig) {
		// The buffers start with room for 1024 characters and grow as needed.
		super (sTriggerText );
		m_sbBeforeAction = new StringBuffer ( 1024 );
		m_sbForEachAction = new StringBuffer ( 1024 );	
		m_sbAfterAction = new StringBuffer ( 1024 );
		m_bUpdateColTrig = bUpdateColTrig;
	}
	
    /**
     * This method is used to parse the trigger body.  Based upon the contents of the
     * trigger text, this method will fill in the values for the 
     * body of the trigger.
     * 
     * @return the trigger body object.
     */ 
	public InfTriggerBody parseTriggerBody () {
		
		// In the body every character read is copied to the current output buffer, so the three
		// sections together keep the text apart from dropped semicolons and the words of "for each
		// row".
		boolean bDumpToOutput = true;
		
		int nState = BEFORE_BEFORE;
		
		// The body object keeps the whole trigger text, while the sections are filled in only
		// after the parse.
		InfTriggerBody ifxTrigBody = new InfTriggerBody( m_sTriggerText );
		
		// Reset the input position to the start of the trigger text.
		initializeInput();
		
		// We are at the beginning of the processing, so now we direct output
		// to the before action string buffer.
		m_sbOutput = m_sbBeforeAction;
		
		// Load the first line to process; text is copied to the output.
		getNextLine( bDumpToOutput );
		
		// If no keyword is ever found, all of the text stays in the before action buffer.
		while ( !endOfInput() ) {
			
			// Process the characters of the current line until it is exhausted.
			while ( !endOfInput() && ( m_nCurrentIndex < m_sCurrentLine.length() ) ) {
				
				// Move the index to the next non-white space character,
				// writing the skipped characters into the output buffer.
				skipWhiteSpace( bDumpToOutput );
				
				// The line may have been exhausted by the white space.
				if ( m_nCurrentIndex >= m_sCurrentLine.length() ) {
					
					// We are at the end of the current line.  There is no need
					// to perform any additional examination.
					break;
					
				} else {
					
					// If we get to this point, we must have at least 1 character
					// left on the current line.  Therefore, we can check the
					// string for our keywords.
					if ( m_sCurrentLine.startsWith( "--", m_nCurrentIndex ) ) {
						// Comments are passed through whole, so a keyword written inside a comment
						// never switches buffers.
						handleLineComment( bDumpToOutput );
						continue;
					}
					if ( m_sCurrentLine.startsWith( "{", m_nCurrentIndex ) ) {
						handleBlockComment( bDumpToOutput );
						continue;
					}
					
					// Keywords inside quoted strings must not be interpreted, so
					// the characters of a quoted string are echoed to the output.
					if ( m_sCurrentLine.startsWith( "'",  m_nCurrentIndex ) ) {
						handleQuotedString ( "'", bDumpToOutput );
						continue;
					}
					if ( m_sCurrentLine.startsWith( "\"",  m_nCurrentIndex ) ) {
						handleQuotedString ( "\"", bDumpToOutput );
						continue;
					}
					
					if ( startsWithIgnoreCase( m_sCurrentLine, TOKEN_KEYWORD_BEFORE, m_nCurrentIndex ) 
						 && ( !isEmbeddedKeyword( m_sCurrentLine, TOKEN_KEYWORD_BEFORE, m_nCurrentIndex ) ) ) {
					
						// We have found a "before" value.
						handleBeforeAction( );
						
						// We have found a before action, so the next state switches to handling the
						// for action.
						nState = BEFORE_FOREACH;
						// The handler has already moved the index past the keyword, so the loop
						// resumes after it.
						continue;
						
					} else if ( startsWithIgnoreCase( m_sCurrentLine, TOKEN_KEYWORD_FOR, m_nCurrentIndex )
								&& ( !isEmbeddedKeyword( m_sCurrentLine, TOKEN_KEYWORD_FOR, m_nCurrentIndex ) ) ) {
					
						// Check whether this is a "for each row" clause.
						handleForEachRowAction( );
						
						// The state only moves on while no "for each row" has been recorded.
						if ( ( m_nStatus & FOUND_FOREACH ) != FOUND_FOREACH) {
							nState = BEFORE_AFTER;
						}
						
						continue;
						
					} else if ( startsWithIgnoreCase( m_sCurrentLine, TOKEN_KEYWORD_AFTER, m_nCurrentIndex )
								&& ( ! isEmbeddedKeyword( m_sCurrentLine, TOKEN_KEYWORD_AFTER, m_nCurrentIndex ) )  ) {
						
						// The keyword after has been found so the next output 
						// goes to the after action.
						handleAfterAction( );
						
						// This is the last section that we expect to get when parsing the
						// trigger body.
						nState = END_AFTER;
						continue;
					}
					
					// Semicolons are only kept in the output once the after
					// action has been reached.
					if ( m_sCurrentLine.charAt( m_nCurrentIndex ) == ';' ) {
						// A semicolon seen before "after" is dropped, so "insert ...;" in a before
						// section is stored as "insert ...".
						if ( nState == END_AFTER ) {
							m_sbOutput.append( m_sCurrentLine.charAt( m_nCurrentIndex ) );
						}
						m_nCurrentIndex++;
						continue;
					}
					
					// If we get to this point, then we just output the character.
					m_sbOutput.append( m_sCurrentLine.charAt(  m_nCurrentIndex ) );
					// Any other character is copied unchanged, one at a time.
					m_nCurrentIndex++;
				}
				
			}

			// Load the next line to process; the loop condition decides whether
			// to continue.
			getNextLine( bDumpToOutput );
		}

		// The input is exhausted, so set the values of the trigger body.
		ifxTrigBody.setBeforeAction( m_sbBeforeAction.toString() );
		ifxTrigBody.setForEachAction( m_sbForEachAction.toString() );
		ifxTrigBody.setAfterAction( m_sbAfterAction.toString() );
		
		LOG.logSqlDebug( "Before action value is " + m_sbBeforeAction.toString() );
		LOG.logSqlDebug( "After action value is " + m_sbAfterAction.toString() );
		LOG.logSqlDebug( "For each row action value is " + m_sbForEachAction.toString() );
		
		return ifxTrigBody;
	}
	
	/**
	 * This method is used when a "before" keyword has been found.  The
	 * keyword is copied into the current output buffer.
	 */
	private void handleBeforeAction( ) {

		// The keyword is copied from the input line, so its case is kept, as in "BEFORE".
		int nBeforeLength = TOKEN_KEYWORD_BEFORE.length();
		
		// We copy the keyword into the buffer.
		m_sbOutput.append( m_sCurrentLine.substring( m_nCurrentIndex, ( m_nCurrentIndex + nBeforeLength ) ) );
        m_nCurrentIndex += nBeforeLength;
		
        // We now set the flag to indicate that a "before" has been handled.
        m_nStatus |= FOUND_BEFORE;
	}

	/**
     * This method is used when a "for" keyword has been found.  When
     * this occurs, we have to check whether it starts a "for each row" clause.
     */
	private void handleForEachRowAction( ) {
	
		boolean bFoundForEachRow = false;
		
		// The text is collected in a temporary buffer until we know whether
		// "for each row" has been found, and then moved to the buffer where
		// it belongs.
		
		StringBuffer sbTempBuf = new StringBuffer ( 1024 );
		// The previous buffer is saved so the text can be returned to it if "each row" does not
		// follow.
		StringBuffer sbCurBuf = m_sbOutput;
		
		m_sbOutput = sbTempBuf; 
		
		int nFORLength = TOKEN_KEYWORD_FOR.length();
		
		m_sbOutput.append( m_sCurrentLine.substring( m_nCurrentIndex,  ( m_nCurrentIndex + nFORLength ) ) );
        m_nCurrentIndex += nFORLength;
		
        boolean bDumpOutput = true;
        
        // With output enabled, the words and white space read while checking for "each" and "row"
        // go into the temporary buffer.
        if ( isKeywordNext( TOKEN_KEYWORD_EACH, bDumpOutput ) ) {
        	bFoundForEachRow = isKeywordNext( TOKEN_KEYWORD_ROW, bDumpOutput );
        }
        
        // When the clause is incomplete, as in "for x", the collected text goes back to the
        // previous buffer and nothing is lost.
        if ( !bFoundForEachRow ) {
			
			// We found something other than "for each row".  So, we restore
			// the previous buffer and append the collected text to it.
			m_sbOutput = sbCurBuf;
			m_sbOutput.append( sbTempBuf.toString() );
			
		} else {

			// We switch to the for each row buffer.
	        m_sbOutput = m_sbForEachAction;
	        
	        // If no before action has been found, the text collected so far
	        // in the before action buffer belongs to the for each row action.
	        if ( ( m_nStatus & FOUND_BEFORE ) != FOUND_BEFORE ){
	        	// The text must be appended before the before buffer is cleared; in the other
	        	// order it would be lost.
	        	m_sbForEachAction.append( m_sbBeforeAction );
				m_sbBeforeAction.setLength( 0 );
	        }
	        
	        // We now set the flag to indicate that a "for each row" has been handled.
	        m_nStatus |= FOUND_FOREACH;
		}
	}
		
	/**
     * This is the method that is used when an "after" keyword has
     * been found.
     */
	private void handleAfterAction( ) {
	 
		// Switch to the after action buffer.
		m_sbOutput = m_sbAfterAction;		
				
		// If neither a before action nor a for each row action has been
		// found, the text collected so far belongs to the after action.
		if ( ( m_nStatus & ( FOUND_BEFORE | FOUND_FOREACH ) ) == 0 ){
			m_sbAfterAction.append(m_sbBeforeAction);
			m_sbBeforeAction.setLength( 0 );
		}
		
		// We copy over the keyword as well.
		int nAfterLength = TOKEN_KEYWORD_AFTER.length();
		// The keyword is appended after any moved text, so it follows that text in the after
		// action.
		m_sbOutput.append( m_sCurrentLine.substring( m_nCurrentIndex, ( m_nCurrentIndex + nAfterLength ) ) );
        m_nCurrentIndex += nAfterLength;
		    		
        // We now set the flag to indicate that a "after" has been handled.
        m_nStatus |= FOUND_AFTER;
	}
}
