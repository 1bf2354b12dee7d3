package norrabex.oe.registration;

import norrabex.msg.OmniLogger;

/**
 * This class parses the header of an Informix trigger definition to
 * extract the list of columns of an update of columns trigger:
 * <pre>
 *   create trigger ... update [of column [,column ...] ] on table_name ...
 * </pre>
 */
public class InfTriggerHeadParser extends InfTriggerParser {

	/**
	 * Informix token resembling a token for "create".
	 */
	final static String TOKEN_KEYWORD_CREATE = "create";
	
	/**
	 * Informix token resembling a token for "update".
	 */
	final static String TOKEN_KEYWORD_UPDATE = "update";
	
	/**
	 * Informix token resembling a token for "of".
	 */
	final static String TOKEN_KEYWORD_OF = "of";
	
	/**
	 * Informix token resembling a token for "on".
	 */
	final static String TOKEN_KEYWORD_ON = "on";

	/**
	 * This field specifies the log to be used for trace/logging 
	 * information.
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger( 
				InfTriggerHeadParser.class );
	
	/**
	 * Constructor for taking a text string.
	 * 
	 * @param sTriggerText the text containing the trigger definition.
	 */
	public InfTriggerHeadParser (String sTriggerText) {
		// Unlike the body parser, this parser copies nothing to an output buffer; it only collects
		// column names.
		super (sTriggerText );
	}
		
    /**
     * This method is used to parse the trigger header and extract the columns
     * of an update of columns trigger.
     * 
     * @return the list of update columns.
     */ 
	public String[] extractUpdateColumnList () {

		// Reset the input position to the start of the trigger text.
		initializeInput();
	
		// Advance past the create keyword.
		handleBeforeCreate( );
		
		// Now we can start looking for the update columns list.
		boolean bFoundUpdate = handleBeforeUpdate ( );
		
		// The update followed by the of denote update by columns clause.
		// The of clause is preceding the list of the updated columns.
		if ( ( bFoundUpdate ) && ( isKeywordNext (TOKEN_KEYWORD_OF, false ) ) ){
			extractUpdateColumnNames ();
		}
		
		// The returned array is a new array filled from the columns gathered by the steps above.
		return  m_arlUpdColumns.toArray( new String[0] );
	}
	
	/**
	 * This method scans the input text looking for a create token.
	 */
    private void handleBeforeCreate( ) {
		
		boolean bFoundCreate = false;
		// Characters skipped while searching are not copied anywhere.
		boolean bDumpToOutput = false;
		
		getNextLine( bDumpToOutput );
		
		while ( ( bFoundCreate == false ) && !endOfInput() ) {
			
			// Process the characters of the current line until it is exhausted.
			while ( ( bFoundCreate == false ) && !endOfInput() && ( m_nCurrentIndex < m_sCurrentLine.length() ) ) {
				
				// Move the index to the next non-white space character.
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
						handleLineComment( bDumpToOutput );
						continue;
					}
					if ( m_sCurrentLine.startsWith( "{", m_nCurrentIndex ) ) {
						handleBlockComment( bDumpToOutput );
						continue;
					}
					
					// The match ignores case, so "CREATE" and "Create" are found too.
					if ( ( startsWithIgnoreCase( m_sCurrentLine, TOKEN_KEYWORD_CREATE, m_nCurrentIndex ) ) 
							&& ( isEmbeddedKeyword( m_sCurrentLine, TOKEN_KEYWORD_CREATE, m_nCurrentIndex ) != true ) ) {
						
						// The create keyword has been found; advance past it and
						// leave the loop.
						m_nCurrentIndex += TOKEN_KEYWORD_CREATE.length();
						bFoundCreate = true;
						
					} else {
						
						// Quoted strings are not recognized while searching for "create"; their
						// characters are passed over one at a time.
						m_nCurrentIndex++;
					}
					
				}
			}
			
			// Load the next line to process.
			getNextLine( bDumpToOutput );
		} 
		
		LOG.logSqlDebug( "Parsing trigger header, found create is " + bFoundCreate );

		return;
	}

	/**
	 * This method scans the input text looking for a update token.
	 */
    private boolean handleBeforeUpdate ( ) {
		
		boolean bFoundUpdate = false;
		boolean bDumpToOutput = false;
		
		getNextLine( bDumpToOutput );
		
		while ( ( bFoundUpdate == false ) && !endOfInput() ) {
			
			// Process the characters of the current line until it is exhausted.
			while ( ( bFoundUpdate == false ) && !endOfInput() && ( m_nCurrentIndex < m_sCurrentLine.length() ) ) {
				
				// Move the index to the next non-white space character.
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
						handleLineComment( bDumpToOutput );
						continue;
					} else if ( m_sCurrentLine.startsWith( "{", m_nCurrentIndex ) ) {
						handleBlockComment( bDumpToOutput );
						continue;
					} else if ( m_sCurrentLine.startsWith( "'",  m_nCurrentIndex ) ) {
						// Quoted text is skipped whole, so "update" inside a quoted string is not
						// taken as the keyword.
						handleQuotedString ( "'", bDumpToOutput );
						continue;
					} else if ( m_sCurrentLine.startsWith( "\"",  m_nCurrentIndex ) ) {
						handleQuotedString ( "\"", bDumpToOutput );
						continue;
					}
					
					if ( ( startsWithIgnoreCase( m_sCurrentLine, TOKEN_KEYWORD_UPDATE, m_nCurrentIndex ) ) 
							&& ( isEmbeddedKeyword( m_sCurrentLine, TOKEN_KEYWORD_UPDATE, m_nCurrentIndex ) != true ) ) {
						
						// The update keyword has been found; advance past it and the
						// following character, and leave the loop.
						m_nCurrentIndex += TOKEN_KEYWORD_UPDATE.length();
						bFoundUpdate = true;
			        	// One more character, normally the separator, is passed over, so for
			        	// "update of c1" the index lands on "of".
			        	m_nCurrentIndex++;
												
					} else {
						
						m_nCurrentIndex++;
					}
					
				}
			}
			
			// Load the next line to process.
			getNextLine( bDumpToOutput );
		} 
		
		LOG.logSqlDebug( "Parsing trigger header, found update is " + bFoundUpdate );

		return bFoundUpdate;
	}
	
    /**
     * This method extracts the column names that follow the "of" keyword,
     * up to the "on" keyword.
     */
	private void extractUpdateColumnNames ( ) {
	
		boolean bDone = false;
		boolean bDumpToOutput = false;
		
        getNextLine( bDumpToOutput );
        
		while ( !bDone && !endOfInput() ) {
			
			// Process the characters of the current line until it is exhausted.
			while ( !bDone && !endOfInput() && ( m_nCurrentIndex < m_sCurrentLine.length() ) ) {
				
				// Leading white space is skipped, and not copied into the output
				// string.
				skipWhiteSpace( bDumpToOutput );
				
				// The line may have been exhausted by the white space.
				if ( m_nCurrentIndex >= m_sCurrentLine.length() ) {
					
					// We are at the end of the current line.  There is no need
					// to perform any additional examination.
					break;
					
				} else  {
					
					if ( m_sCurrentLine.startsWith( "--", m_nCurrentIndex ) ) {
						handleLineComment( bDumpToOutput );
						continue;
					}
					if ( m_sCurrentLine.startsWith( "{", m_nCurrentIndex ) ) {
						handleBlockComment( bDumpToOutput );
						continue;
					}
									
					if ( ( startsWithIgnoreCase( m_sCurrentLine, TOKEN_KEYWORD_ON, m_nCurrentIndex ) ) 
							&& ( isEmbeddedKeyword( m_sCurrentLine, TOKEN_KEYWORD_ON, m_nCurrentIndex ) != true ) ) {
						
						// The search stops at "on" without consuming it, so no column is taken
						// from the table clause.
						bDone = true;
						continue;
					} 
					
					// If we found a quoted column name, then we have to extract everything
					// found within the quoted name.
					if ( m_sCurrentLine.startsWith( "\"",  m_nCurrentIndex ) ) {
						// Only double quotes mark a delimited column name; its characters, spaces
						// included, are taken as they stand.
						handleQuotedColName ( "\"" );
						continue;
					}

					// We have found an unquoted column name.  So we simply scan for 
					// the next occurrence of a comma or the start of whitespace (or
					// end of string).
					handleUnQuotedColName ( );
				}
			}
			
			// Load the next line to process.
			getNextLine( bDumpToOutput );
		}

	}
	
	/**
	 * This collects a double-quoted column name, which may run across lines; text from each line
	 * is joined with no line break between.
	 */
	private void handleQuotedColName ( String sQuote ) {
		
		boolean bFoundCloseQuote = false;
		
        StringBuilder sbColName = new StringBuilder ( 100 );
		
		// Advance over the quote.
		m_nCurrentIndex += sQuote.length();
		
		while (!bFoundCloseQuote && !endOfInput() ) {
    		
    		int nEndIndex = m_sCurrentLine.indexOf( sQuote, m_nCurrentIndex );
    		
    		// We have not found our close quote on this line.  So, we 
    		// append the rest of the line to the column name and move
    		// the current index to the end of the line. 
    		if ( nEndIndex == -1 ) {
    			
    			nEndIndex = m_sCurrentLine.length();
    			// The quote has not closed on this line, so the rest of the line is kept and the
    			// name continues on the next line.
    			sbColName.append( m_sCurrentLine, m_nCurrentIndex, nEndIndex );
    			m_nCurrentIndex = nEndIndex;
    	        
    		} else {

    			// We have found the terminating quote within the line.
    			// We just extract the column name, and save it.
    			bFoundCloseQuote = true;
    			sbColName.append( m_sCurrentLine, m_nCurrentIndex, nEndIndex );
				LOG.logSqlDebug( "Found trigger update column = " + sbColName.toString() );
    			// The name is stored without its quotes, so "\"Col A\"" is added as "Col A".
    			m_arlUpdColumns.add( sbColName.toString() );

    			// Advance past the closing quote.
    			nEndIndex = nEndIndex + sQuote.length();
    			
    			// We can now update the index position.
    			m_nCurrentIndex = nEndIndex;
				
				skipWhiteSpace(false);

				// At most one comma is consumed after the name; white space is skipped before it
				// is checked.
				if ( m_sCurrentLine.startsWith( ",", m_nCurrentIndex ) ) {
					
					// A comma has been found ending a column definition and starting
					// a new column definition.  We just advance past it.
					m_nCurrentIndex++;
				}
				
    		}
			getNextLine( false );
        }
		return;
	}

	/**
	 * This collects an unquoted column name, which ends at a comma, at white space or at the end
	 * of the line.
	 */
	private void handleUnQuotedColName () {
		
		// We want to keep track of the starting and end points
		// for the next portion of text.  This allows us to extract
		// the column name from the text.
		int nStartIndex = m_nCurrentIndex;
		boolean bFoundColname = false;
		
		// For "c1,c2 on" the first call yields "c1" and the second "c2", each ending on the
		// character after the name.
		while ( !bFoundColname && !endOfInput() && 
				( m_nCurrentIndex < m_sCurrentLine.length() ) ) {
			
			// A comma or a white space character ends the column name.
			if ( m_sCurrentLine.startsWith( ",", m_nCurrentIndex ) ) {

				bFoundColname = true;
				
			} else if ( Character.isWhitespace(  m_sCurrentLine.charAt( m_nCurrentIndex ) ) ) {
				
				bFoundColname = true;
				
			} else {
				
				m_nCurrentIndex++;
			}
		}
		
		if ( bFoundColname ) {

			// We have encountered a valid column.  Extract the value.
			String sColName = m_sCurrentLine.substring( nStartIndex, m_nCurrentIndex );
			LOG.logSqlDebug( "Found trigger update column = " + sColName );
			if ( sColName.length() > 0 ) {
				m_arlUpdColumns.add( sColName );
			}
			
			// Advance past the terminating character.
			m_nCurrentIndex++;
			
		} else {
			
			// The column name runs to the end of the line.
			String sColName = m_sCurrentLine.substring( nStartIndex, m_nCurrentIndex );
			// The index is already at the end of the line, so it is not advanced.
			m_arlUpdColumns.add( sColName );
		}
		
		return;
	}

}
