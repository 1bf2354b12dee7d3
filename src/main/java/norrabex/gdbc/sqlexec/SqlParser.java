package norrabex.gdbc.sqlexec;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import norrabex.msg.OmniLogger;

/**
 * This class is used to parse data sources into individual statements and return valid sql statements
 */
class SqlParser
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlParser.class);

	/**
	 * reader for retrieving the input sql
	 */
	SqlFileReader m_inSQLrdr = null;

	/**
	 * indicates what separator is to be used when searching for catalogs in table names
	 */
	String m_sCatalogSeparator = ".";

	/**
	 * character array used for storing data read from the reader
	 */
	char[] m_chData = new char[INPUT_BUFFER_SIZE];

	/**
	 * this is the index of the current position of the character buffer
	 */
	int m_charIndex = 0;

	/**
	 * this is the number of characters that was read from the reader
	 */
	int m_charCount = 0;

	/**
	 * this stores tokens read from the reader
	 */
	StringBuffer m_sbToken = new StringBuffer( 5096 );

	/**
	 * this holds the current state of the statement
	 */
	int m_stmtState = STATE_UNKNOWN;

	/**
	 * this holds the current sub state of the statement
	 */
	int m_subState = 0;

	/**
	 * this holds the total number of parameters found in the sql statement
	 */
	int m_nCntParams = 0;

	/**
	 * indicates if the previous token may be a statement label still awaiting its separator
	 */
	boolean m_bLookingForStmtLabelSeparator = false;

	/**
	 * indicates if the statement verb has already been appended to the statement instead of held in the token
	 */
	boolean m_bVerbInStmt = false;

	/**
	 * indicates if the character array contained end of line characters
	 */
	boolean m_bFoundEOL = false;

	/**
	 * indicates if the parser is currently inside double quotes
	 */
	boolean m_bInsideDoubleQuotes = false;

	/**
	 * indicates if the parser is currently inside single quotes
	 */
	boolean m_bInsideSingleQuotes = false;

	/**
	 * indicates if the next token is a table name
	 */
	boolean m_bNextTokenIsTablename = false;

	/**
	 * the size, in characters, of the input buffer
	 */
	static final int INPUT_BUFFER_SIZE = 1000;

	/**
	 * character used to separate a statement label from the statement itself
	 */
	static final char STMT_LABEL_SEPARATOR = ':';

	/**
	 * character that indicates the rest of this line is a comment
	 */
	static final char POUND_COMMENT_CHAR = '#';

	/**
	 * dash character; two dashes in a row start a comment line
	 */
	static final char DASH_COMMENT_CHAR = '-';

	/**
	 * indicates the end of a statement
	 */
	static final char EOS_CHARACTER = ';';

	/**
	 * char separating the qualifiers of a table name
	 */
	static final char PERIOD_CHAR = '.';

	/**
	 * double quote character
	 */
	static final char DOUBLE_QUOTE = '"';

	/**
	 * single quote character
	 */
	static final char SINGLE_QUOTE = '\'';

	/**
	 * char for indicating a space character
	 */
	static final char SPACE_CHAR = ' ';

	/**
	 * character that indicates that the next character should be escaped
	 */
	static final char BACKSLASH_CHAR = '\\';

	/**
	 * char for indicating a parameter marker
	 */
	static final char PARAMETER_CHAR = '?';

	/**
	 * keyword for retrieving table names
	 */
	static final String FROM_KEYWORD = "from";

	/**
	 * this indicates that the current state of the sql statement is unknown
	 */
	static final int STATE_UNKNOWN = 0;

	/**
	 * looking for an optional statement label as the first token
	 */
	static final int FIND_STMT_LABEL = 1;

	/**
	 * the sql statement label was found - the verb is the next token
	 */
	static final int FIND_STMT_VERB = 2;

	/**
	 * the sql statement has table names - table name is the next token
	 */
	static final int FIND_TABLENAME = 3;

	/**
	 * the rest of the statement is the next set of tokens
	 */
	static final int FIND_REST = 4;

	/**
	 * indicates the the sql statement is complete, and a valid statement has been found
	 */
	static final int STATEMENT_COMPLETE = 99;

	/**
	 * indicates that the reader is trying to find the first non blank token in the file
	 */
	static final int SEARCHING_FOR_BEGIN_TOKEN = 1;

	/**
	 * indicates that the reader has located a non blank character and should start building a token
	 */
	static final int BEGIN_NEW_TOKEN = 2;

	/**
	 * indicates that the reader found a dash and needs to determine if the statement
	 * is a comment or not
	 */
	static final int SEARCHING_FOR_DASH = 3;

	/**
	 * indicates that the reader is searching for the end of a line
	 */
	static final int SEARCHING_FOR_EOL = 4;

	/**
	 * indicates that the reader is searching for the end of a line which is in the middle
	 * of a block of end of line characters
	 */
	static final int MIDDLE_OF_EOLS = 5;

	/**
	 * indicates that the reader is processing the next token
	 */
	static final int ISOLATE_TOKEN = 6;

	/**
	 * determines which kind of processing the current token needs
	 */
	static final int PROCESS_TOKEN = 7;

	/**
	 * indicates that the reader is processing a statement label
	 */
	static final int PROCESS_STMT_NAME = 8;

	/**
	 * indicates that the reader is processing a statement verb
	 */
	static final int PROCESS_STMT_VERB = 9;

	/**
	 * indicates that the reader is processing a table name
	 */
	static final int PROCESS_TABLENAME = 10;

	/**
	 * processing the rest of the statement
	 */
	static final int PROCESS_REST = 11;

	/**
	 * indicates whether detailed statement parsing debugging is turned on
	 */
	boolean m_bSqlDebugParsing = false;

	/**
	 * create a new SqlParser for parsing statements contained in a reader
	 *
	 * @param inSQLrdr the reader from where to retrieve data
	 */
	public SqlParser( SqlFileReader inSQLrdr )
	{
		m_inSQLrdr = inSQLrdr;
	}

	/**
	 * turns on or off the statement parsing debugging feature
	 */
	public void setDebug( boolean bDebug )
	{
		m_bSqlDebugParsing = bDebug;
	}

	/**
	 * set the string to use when separating catalogs in table names
	 */
	public void setCatalogSeparator ( String sCatalogSeparator )
	{
		m_sCatalogSeparator = sCatalogSeparator;
	}

	/**
	 * processes and returns the next sql statement in the reader
	 *
	 * @return the completed valid sql statement
	 * @throws SqlParserException
	 * @throws SqlStmtException
	 */
	public SqlStmt getNextStatement() throws SqlParserException, SqlStmtException {
		SqlStmt stmt = null;
		try {
			stmt = getNext();
		} catch ( Throwable e ) {
			// The reader is repositioned and the buffer dropped on failure too, before the
			// exception is rethrown, so a later call does not carry on inside this buffer.
			try {
				m_inSQLrdr.setBufferPosition( m_charIndex );
				m_charIndex = m_charCount;
			} catch ( IOException e1 ) {
				StringWriter sw = new StringWriter();
				e1.printStackTrace( new PrintWriter(sw) );
				throw new SqlParserException( "SqlParser.getNextStatement()",
						"IO Error calling SqlFileReader.setBufferPosition():  " + sw.toString() );
			}
			throw e;
		}
		try {
			// Hands the position reached in the buffer back to the reader. The buffer is then
			// marked used up, so the next call reads again instead of parsing the leftover
			// characters held here.
			m_inSQLrdr.setBufferPosition( m_charIndex );
			m_charIndex = m_charCount;
		} catch ( IOException e ) {
			StringWriter sw = new StringWriter();
			e.printStackTrace( new PrintWriter(sw) );
			throw new SqlParserException( "SqlParser.getNextStatement()",
					"IO Error calling SqlFileReader.setBufferPosition():  " + sw.toString() );
		}
		return stmt;
	}

	/**
	 * processes and returns the next sql statement in the reader
	 *
	 * @return the completed valid sql statement
	 * @throws SqlParserException
	 */
	SqlStmt getNext()
	throws SqlParserException, SqlStmtException
	{
		SqlStmt stmt = new SqlStmt();
		m_stmtState = FIND_STMT_LABEL;
		m_subState = SEARCHING_FOR_BEGIN_TOKEN;
		// Each statement starts with an empty token and no parameters. The buffer and its index
		// are kept, so parsing continues after the previous statement.
		m_sbToken.setLength(0);
		m_nCntParams = 0;

		while ( m_stmtState != STATEMENT_COMPLETE )
		{

			try {
				// A new read happens only once the buffer is fully consumed.
				if ( m_charIndex >= m_charCount ) {

					m_charCount = m_inSQLrdr.read( m_chData, 0, m_chData.length );
					m_charIndex = 0;
				}

			} catch (IOException e) {
				throw new SqlParserException( "SqlParser.getNextStatement()", "IO Error reading sql file: " + e );
			}

			if ( m_bSqlDebugParsing )
				LOG.info( "read count = " + m_charCount );

			if ( m_charCount == -1 )
			{
				// End of input is a normal end only while the label is still being looked for.
				// Later, it is an error that reports the partial statement.
				if ( m_stmtState == FIND_STMT_LABEL || m_stmtState == STATEMENT_COMPLETE ) {
					return null;
				} else {
					throw new SqlParserException( "SqlParser.getNextStatement()",
							"End of sql file reached in the middle of a sql statement:  label='" + stmt.getLabel() +
							"', statement='" + stmt.getStmtString() + "'" );
				}
			}

			doStmtParsing( stmt );

		}

		// Only a positive count is passed to the statement.
		if ( m_nCntParams > 0 ) stmt.setInputParameterCount( m_nCntParams );

		return stmt;
	}

	/**
	 *  parses the buffered characters into the given statement
	 *
	 * @param stmt the statement in which to fill
	 * @throws SqlParserException
	 */
	void doStmtParsing( SqlStmt stmt )
	throws SqlParserException
	{
		int beginChar = 0, length = 0, verb = 0;
		String sVerb = null;
		boolean bPositionedAtTablename = false;

		if ( m_bSqlDebugParsing )
		{
			LOG.info( "m_stmtState = " + m_stmtState + " m_subState = " + m_subState + " m_sbToken = " + m_sbToken + " m_charIndex = " + m_charIndex + "\n" +
					new String(m_chData,m_charIndex,m_charCount-m_charIndex) );
		}
		// Every sub-state must be resumable. When the buffer runs out, the loop exits with
		// m_subState unchanged and the caller refills the buffer.
		while ( m_stmtState != STATEMENT_COMPLETE && m_charIndex < m_charCount )
		{

			switch ( m_subState ) {

				// start off searching for a new token hopefully
				case SEARCHING_FOR_BEGIN_TOKEN:

					if ( m_bSqlDebugParsing ) LOG.info( "SEARCHING_FOR_BEGIN_TOKEN, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					m_charIndex = findNextNonSpaceChar( m_chData, m_charIndex, m_charCount );
					// Only blanks were left in this buffer, so the search continues in the next
					// one.
					if ( m_charIndex == m_charCount ) {
						m_subState = SEARCHING_FOR_BEGIN_TOKEN;
					} else {
						m_subState = BEGIN_NEW_TOKEN;
					}
					break;

				// we found a non blank character, start a new token -
				// checking for comments like pound sign, etc along the way
				case BEGIN_NEW_TOKEN:

					if ( m_bSqlDebugParsing ) LOG.info( "BEGIN_NEW_TOKEN, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					if ( m_chData[m_charIndex] == POUND_COMMENT_CHAR ) {

						m_subState = SEARCHING_FOR_EOL;

					} else if ( m_chData[m_charIndex] == DASH_COMMENT_CHAR ) {

						// The dash is the last character in the buffer, so whether "--" starts a
						// comment can only be decided after the next read.
						if ( m_charIndex + 1 >= m_charCount ) {
							m_subState = SEARCHING_FOR_DASH;
						} else if ( m_chData[m_charIndex+1] == DASH_COMMENT_CHAR ) {
							m_subState = SEARCHING_FOR_EOL;
						} else {
							m_subState = ISOLATE_TOKEN;
						}

					} else { m_subState = ISOLATE_TOKEN; }

					break;

				// a dash was the last character of the previous buffer, check whether the next one is a dash too
				case SEARCHING_FOR_DASH:

					if ( m_bSqlDebugParsing ) LOG.info( "SEARCHING_FOR_DASH, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					if ( m_chData[ m_charIndex ] == DASH_COMMENT_CHAR ) {
						m_subState = SEARCHING_FOR_EOL;
					} else {
						// The dash that led here is not in the token, so it is put back before the
						// token continues.
						m_sbToken.append( DASH_COMMENT_CHAR );
						m_subState = ISOLATE_TOKEN;
					}

					break;

				// we are searching for a carriage, new line or 'form feed' character
				// when searching for this character there are several cases
				case SEARCHING_FOR_EOL:

					if ( m_bSqlDebugParsing ) LOG.info( "SEARCHING_FOR_EOL, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					m_charIndex = findBeginNextLine( m_chData, m_charIndex, m_charCount );
					// In FIND_REST a comment ends inside the statement, so parsing returns
					// straight to the rest of the statement.
					if ( m_charIndex < m_charCount ) {
						if ( m_stmtState == FIND_REST ) {
							m_subState = PROCESS_REST;
						} else {
							m_subState = SEARCHING_FOR_BEGIN_TOKEN;
						}
					} else if ( m_bFoundEOL ) {
						m_subState = MIDDLE_OF_EOLS;
					}

					break;

				// keep skipping end of line characters that continued past the end of the previous buffer
				case MIDDLE_OF_EOLS:

					if ( m_bSqlDebugParsing ) LOG.info( "MIDDLE_OF_EOLS, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					m_charIndex = findBeginNextLine( m_chData, m_charIndex, m_charCount );
					if ( m_charIndex < m_charCount ) {
						if ( m_stmtState == FIND_REST ) {
							m_subState = PROCESS_REST;
						} else {
							m_subState = SEARCHING_FOR_BEGIN_TOKEN;
						}
					}

					break;

				// tokens are built up into character arrays for later digestion into validZed sql statements
				case ISOLATE_TOKEN:

					if ( m_bSqlDebugParsing ) LOG.info( "ISOLATE_TOKENS, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					beginChar = m_charIndex;
					m_charIndex = findNextSpaceChar( m_chData, m_charIndex, m_charCount, m_sbToken );
					// Characters up to the next blank outside quotes are added to whatever the
					// token already holds from an earlier buffer.
					m_sbToken.append( m_chData, beginChar, m_charIndex - beginChar );
					// A token that reaches the buffer end stays in ISOLATE_TOKEN, so the next
					// buffer continues the same token.
					if ( m_charIndex < m_charCount && !m_bInsideDoubleQuotes && !m_bInsideSingleQuotes ) m_subState = PROCESS_TOKEN;
					break;

				// determine what to do with the token
				case PROCESS_TOKEN:

					if ( m_bSqlDebugParsing ) LOG.info( "PROCESS_TOKEN, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					switch ( m_stmtState ) {
						case FIND_STMT_LABEL: m_subState = PROCESS_STMT_NAME; break;
						case FIND_STMT_VERB: m_subState = PROCESS_STMT_VERB; break;
						case FIND_TABLENAME: m_subState = PROCESS_TABLENAME; break;
						case FIND_REST: m_subState = PROCESS_REST; break;
						default:
							throw new SqlParserException( "SqlParser.doStmtParsing(SqlStmt)",
									"Unrecognized statement state of '" + m_stmtState + "'" );
					}

					// A token starting with ';' ends the statement without further processing. The
					// token is cleared when the next statement starts. While the label is sought the
					// name step handles it, since the held token may be the verb, as in "commit ;".
					if ( m_sbToken.charAt(0) == EOS_CHARACTER && m_subState != PROCESS_STMT_NAME )
					{
						m_stmtState = STATEMENT_COMPLETE;
					}

					break;

				// the first token may be a statement label followed by its separator
				case PROCESS_STMT_NAME:

					if ( m_bSqlDebugParsing ) LOG.info( "PROCESS_STMT_NAME, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					checkForEOSAtEndOfToken();

					// A one-token statement such as "commit;" ends here. The ';' is put back so
					// the verb step strips it again and completes the statement after setting its
					// type. If an earlier token is held in the statement text, that token is the
					// verb.
					if ( m_stmtState == STATEMENT_COMPLETE ) {
						m_stmtState = FIND_STMT_VERB;
						m_subState = PROCESS_STMT_VERB;
						m_sbToken.append( EOS_CHARACTER );
						if ( m_bLookingForStmtLabelSeparator ) m_bVerbInStmt = true;
						m_bLookingForStmtLabelSeparator = false;
						break;
					}

					if ( m_bLookingForStmtLabelSeparator ) {

						m_bLookingForStmtLabelSeparator = false;
						if ( m_sbToken.charAt( 0 ) == STMT_LABEL_SEPARATOR ) {
							stmt.setLabel( stmt.getStmtString() );
							stmt.setStmt( "" );
							m_sbToken.setLength( 0 );
							m_subState = SEARCHING_FOR_BEGIN_TOKEN;
						} else {
							// The held token was not a label, so it is the verb. The current token
							// goes through PROCESS_TOKEN again, now under FIND_STMT_VERB.
							m_subState = PROCESS_TOKEN;
							m_bVerbInStmt = true;
						}
						m_stmtState = FIND_STMT_VERB;

					} else {

						// "name:" written without a blank is a label.
						if ( m_sbToken.charAt( m_sbToken.length() - 1 ) == STMT_LABEL_SEPARATOR ) {
							stmt.setLabel( m_sbToken.substring( 0, m_sbToken.length() - 1 ) );
							m_sbToken.setLength( 0 );
							m_subState = SEARCHING_FOR_BEGIN_TOKEN;
							m_stmtState = FIND_STMT_VERB;
						} else {
							// The token may be a label whose separator comes next, or it may be
							// the verb. It is held in the statement text until the next token
							// decides.
							m_bLookingForStmtLabelSeparator = true;
							m_subState = SEARCHING_FOR_BEGIN_TOKEN;
							stmt.appendToStmt( m_sbToken.toString() );
							m_sbToken.setLength( 0 );
						}
					}

					break;

					// determine the statement type from its verb
				case PROCESS_STMT_VERB:

					if ( m_bSqlDebugParsing ) LOG.info( "PROCESS_STMT_VERB, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					checkForEOSAtEndOfToken();
					// The verb is the held statement text when a label candidate turned out to be
					// the verb, otherwise the current token. The lookup ignores case.
					if ( m_bVerbInStmt ) sVerb = stmt.getStmtString(); else sVerb = m_sbToken.toString();
					verb = getStmtVerb( sVerb );
					stmt.setType( verb );
					if ( m_bVerbInStmt ) {
						m_bVerbInStmt = false;
						stmt.appendToStmt( SPACE_CHAR );
						// The current token has not been used yet, so it goes back through
						// PROCESS_TOKEN under the state chosen below.
						m_subState = PROCESS_TOKEN;
						if ( m_stmtState == STATEMENT_COMPLETE ) {
							if ( m_sbToken.length() > 0 ) {
								stmt.appendToStmt( m_sbToken.toString() );
								m_sbToken.setLength( 0 );
							}
						}
					} else {
						// Blanks on both sides keep the verb apart from neighbouring tokens.
						stmt.appendToStmt( SPACE_CHAR + m_sbToken.toString() + SPACE_CHAR );
						m_sbToken.setLength( 0 );
						m_subState = SEARCHING_FOR_BEGIN_TOKEN;
					}
					if ( m_stmtState != STATEMENT_COMPLETE ) {
						if ( stmtHasTablename( stmt ) ) {
							m_stmtState = FIND_TABLENAME;
						} else {
							m_stmtState = FIND_REST;
						}
					}

					break;

					// look for the table name among the tokens following the verb
				case PROCESS_TABLENAME:

					if ( m_bSqlDebugParsing ) LOG.info( "PROCESS_TABLENAME, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					checkForEOSAtEndOfToken();
					// Every token is appended whether or not it is the table name. The state moves
					// to FIND_REST only once the table name is found.
					bPositionedAtTablename = isPositionedAtTablename( stmt );
					if ( bPositionedAtTablename ) parseTablename( stmt );
					stmt.appendToStmt( m_sbToken.toString() + SPACE_CHAR );
					m_sbToken.setLength( 0 );
					m_subState = SEARCHING_FOR_BEGIN_TOKEN;
					if ( m_stmtState != STATEMENT_COMPLETE && bPositionedAtTablename ) m_stmtState = FIND_REST;

					break;

				// processing the rest of the statement consists of pulling out parameters and finding the end of the statement
				case PROCESS_REST:

					if ( m_bSqlDebugParsing ) LOG.info( "PROCESS_REST, " + getStatementType(m_stmtState) + " m_charIndex = " + m_charIndex + " m_charCount = " + m_charCount + " m_sbToken = " + m_sbToken );

					// This must run before both scans. A token ending in ';' marks the statement
					// complete, so neither scan runs and the second returns m_charIndex unchanged.
					checkForEOSAtEndOfToken();
					// The held token is scanned first without appending, because its characters
					// are already in the token. This way its quotes, parameter markers and ';' are
					// seen before the new buffer's.
					findEndOfStatement( m_sbToken.toString().toCharArray(), 0, m_sbToken.length(), stmt, false );
					// Scans the new characters up to an unquoted end of statement character or
					// comment start and appends what it passes to the token. The result is one
					// past the stop, so a ';' is consumed but never appended. For "a = ? ;x" from
					// 0 it appends "a = ? ", counts one parameter and returns 7, the index of "x".
					// If the buffer runs out, the result is one past its length, which still
					// forces a new read.
					m_charIndex = findEndOfStatement( m_chData, m_charIndex, m_charCount, stmt, true );
					stmt.appendToStmt( m_sbToken.toString() );
					m_sbToken.setLength( 0 );

					break;

				default:
					throw new SqlParserException( "SqlParser.doStmtParsing(SqlStmt)",
							"Unrecognized sub state of '" + m_subState + "'" );
			}

		}


	}

	/**
	 * This method is used when processing the rest of the statement, such as when there is no table name to process
	 *
	 * @param chArray the character buffer where the rest of the statement is located
	 * @param offset the cursor position in the buffer array
	 * @param length the current size of the buffer array
	 * @param stmt the statements being processed
	 * @param bAppendToken indicates if the scanned characters are appended to the token
	 * @return the index in the chArray that has reached the end of the rest of the statement
	 */
	int findEndOfStatement( char[] chArray, int offset, int length, SqlStmt stmt, boolean bAppendToken )
	{

		// Starting one before offset lets the first increment land on offset. When the statement
		// is already complete on entry, the method returns offset.
		int nNewOffset = offset - 1;
		boolean bComment = false;
		String sStmt = null;
		char c = ' ';

		while ( m_stmtState != STATEMENT_COMPLETE && !bComment && nNewOffset < length )
		{

			nNewOffset++;

			while ( nNewOffset < length && chArray[nNewOffset] != EOS_CHARACTER && chArray[ nNewOffset ] != SINGLE_QUOTE &&
					chArray[ nNewOffset ] != DOUBLE_QUOTE && chArray[ nNewOffset ] != DASH_COMMENT_CHAR &&
					chArray[ nNewOffset ] != PARAMETER_CHAR && chArray[ nNewOffset ] != POUND_COMMENT_CHAR ) {
				nNewOffset++;
			}

			if (nNewOffset < length ) {

				// Parameter markers, ';' and comment starts count only outside quotes, so "where a
				// = '?'" adds no parameter.
				if (chArray[ nNewOffset ] == SINGLE_QUOTE && !m_bInsideDoubleQuotes)
				{

					if ( !m_bInsideSingleQuotes )
					{
						m_bInsideSingleQuotes = true;

					} else if ( m_bInsideSingleQuotes ) {

						// check to see if the single quote is surrounded by escape characters
						if ( nNewOffset > 0 ) c = chArray[ nNewOffset-1 ];
						else {
							// At index 0 the preceding character is taken from the statement text
							// built so far.
							sStmt = stmt.getStmtString();
							c = sStmt.charAt( sStmt.length() - 1 );
						}
						// A quote preceded by a backslash does not close the string.
						if ( c != BACKSLASH_CHAR ) m_bInsideSingleQuotes = false;

					}

				}

				if (chArray[ nNewOffset ] == DOUBLE_QUOTE && !m_bInsideSingleQuotes)
				{

					if ( !m_bInsideDoubleQuotes ) {

						m_bInsideDoubleQuotes = true;

					} else if ( m_bInsideDoubleQuotes ) {

						// check to see if the double quote is surrounded by escape characters
						if ( nNewOffset > 0 ) c = chArray[ nNewOffset-1 ];
						else {
							sStmt = stmt.getStmtString();
							c = sStmt.charAt( sStmt.length() - 1 );
						}
						if ( c != BACKSLASH_CHAR ) m_bInsideDoubleQuotes = false;

					}

				} else if ( !m_bInsideSingleQuotes && !m_bInsideDoubleQuotes ) {

					if ( chArray[ nNewOffset ] == EOS_CHARACTER ) {

						m_stmtState = STATEMENT_COMPLETE;

					} else if ( chArray[ nNewOffset ] == POUND_COMMENT_CHAR ) {

						// The scan stops at '#'; SEARCHING_FOR_EOL then skips the rest of the
						// line.
						bComment = true;
						m_subState = SEARCHING_FOR_EOL;

					} else if ( chArray[ nNewOffset ] == DASH_COMMENT_CHAR ) {

						// check to make sure that this is not a subtraction operator
						if ( nNewOffset > 0 ) c = chArray[ nNewOffset-1 ];
						else {
							sStmt = stmt.getStmtString();
							c = sStmt.charAt( sStmt.length() - 1 );
						}
						// A dash opens a comment only after a blank and before a second dash, so
						// "a-b" and "a--b" stay statement text.
						if ( c == SPACE_CHAR || c == '\t' || c == '\n' || c == '\r' || c == '\f' ) {

							// A dash at the buffer end defers the decision to SEARCHING_FOR_DASH.
							// That dash is not appended, which is why that step appends it.
							if ( nNewOffset + 1 >= length ) {
								bComment = true;
								m_subState = SEARCHING_FOR_DASH;
							} else if ( chArray[ nNewOffset + 1 ] == DASH_COMMENT_CHAR ) {
								bComment = true;
								m_subState = SEARCHING_FOR_EOL;
							}

						}

					} else if ( chArray[ nNewOffset ] == PARAMETER_CHAR ) {

						// Counts only '?' markers outside quotes and comments.
						m_nCntParams++;

					}
				}

			}

		}

		if ( nNewOffset > offset && bAppendToken )
		{
			// The stop character itself is never appended.
			m_sbToken.append( chArray, offset, nNewOffset - offset );
		}

		return nNewOffset + 1;
	}

	/**
	 * strips a trailing end of statement character from the token and marks the statement complete
	 */
	void checkForEOSAtEndOfToken()
	{

		// Only one trailing ';' is removed, and an empty token is left alone.
		int nLength = m_sbToken.length();

		if ( nLength > 0 ) {
			if ( m_sbToken.charAt( nLength - 1 ) == EOS_CHARACTER ) {
				m_sbToken.setLength( nLength - 1 );
				m_stmtState = STATEMENT_COMPLETE;
			}
		}

	}

	/**
	 * retrieves a verb from a string
	 */
	int getStmtVerb(String sVerb)
	throws SqlParserException
	{
		// These codes must match the switches in stmtHasTablename and isPositionedAtTablename;
		// only 1 to 4 carry a table name. "set" and every unrecognised verb both get 11, so no
		// verb is rejected here.
		int verb = 0;

		if ( sVerb.equalsIgnoreCase( "insert" ) ) {
			verb = SqlStmt.INSERT;
		} else if ( sVerb.equalsIgnoreCase( "update" ) ) {
			verb = SqlStmt.UPDATE;
		} else if ( sVerb.equalsIgnoreCase( "delete" ) ) {
			verb = SqlStmt.DELETE;
		} else if ( sVerb.equalsIgnoreCase( "select" ) ) {
			verb = SqlStmt.SELECT;
		} else if ( sVerb.equalsIgnoreCase( "create" ) ) {
			verb = SqlStmt.DDL;
		} else if ( sVerb.equalsIgnoreCase( "commit" ) ) {
			verb = SqlStmt.COMMIT;
		} else if ( sVerb.equalsIgnoreCase( "rollback" ) ) {
			verb = SqlStmt.ROLLBACK;
		} else if ( sVerb.equalsIgnoreCase( "drop" ) ) {
			verb = SqlStmt.DROP;
		} else if ( sVerb.equalsIgnoreCase( "grant" ) ) {
			verb = SqlStmt.GRANT;
		} else if ( sVerb.equalsIgnoreCase( "set" ) ) {
			verb = SqlStmt.OTHER;
		} else if ( sVerb.equalsIgnoreCase( "autocommit" ) ) {
			verb = SqlStmt.AUTOCOMMIT;
		} else {
			verb = SqlStmt.OTHER;
		}

		return verb;
	}

	/**
	 * parses the tablename from the statement
	 */
	void parseTablename( SqlStmt stmt )
	{
		// Splits the token on '.' or the catalog separator, outside double quotes, into up to
		// three parts; the last part is always the table. For cat.sch.tab the qualifiers are 0..3
		// and 4..7 and the table 8..11, giving catalog "cat", schema "sch" and table "tab". With
		// two parts the first is the schema. Double-quoted parts lose their quotes, so "a".b gives
		// schema a and table b.
		boolean bFirstChar = true, bEndQualifier = false;

		int beginChar = 0, i = 0, begin1stQualifier = 0, begin2ndQualifier = 0,
		begin3rdQualifier = 0, end1stQualifier = 0, end2ndQualifier = 0;
		char c = SPACE_CHAR;
		int length = m_sbToken.length();

		while ( i < length )
		{

			//start by assuming that this is an unquoted token
			bFirstChar = true;
			m_bInsideDoubleQuotes = false;
			bEndQualifier = false;

			for ( i = beginChar; i < length && !bEndQualifier; i++ )
			{

				c = m_sbToken.charAt( i );

				if ( bFirstChar && c == DOUBLE_QUOTE ) {

					m_bInsideDoubleQuotes = true;

				} else if ( !m_bInsideDoubleQuotes && (c == PERIOD_CHAR || m_sCatalogSeparator.equals( String.valueOf(c) )) ) {

					// The separator is compared one character at a time, so only a
					// single-character separator can match. A '.' always separates.
					bEndQualifier = true;

				} else if ( m_bInsideDoubleQuotes && c == DOUBLE_QUOTE ) {

					bEndQualifier = true;
					// Steps past the closing quote; the loop increment then also skips the period
					// that follows it.
					i++;
				}

				bFirstChar = false;

			}

			if ( i >= length ) {

				// then we're at the end of the string
				if ( m_bInsideDoubleQuotes )
					stmt.setTable( m_sbToken.substring( beginChar+1, length-1 ) );
				else
					stmt.setTable( m_sbToken.substring( beginChar, length ) );
				if ( end2ndQualifier > 0 ) {
					stmt.setCatalog( m_sbToken.substring( begin1stQualifier, end1stQualifier ) );
					stmt.setCatalogSeparator( m_sCatalogSeparator );
					stmt.setSchema( m_sbToken.substring( begin2ndQualifier, end2ndQualifier ) );
				} else if ( end1stQualifier > 0 ) {
					stmt.setSchema( m_sbToken.substring( begin1stQualifier, end1stQualifier ) );
				}

			} else if ( end1stQualifier == 0 ) {

				if ( !m_bInsideDoubleQuotes ) {
					end1stQualifier = i - 1;
				} else {
					// A quoted first part starts at 1, just after its opening quote, and ends two
					// before i, before its closing quote.
					begin1stQualifier = 1;
					end1stQualifier = i - 2;
				}

			} else if ( !m_bInsideDoubleQuotes ) {

				begin2ndQualifier = beginChar;
				end2ndQualifier = i - 1;

			} else {

				begin2ndQualifier = beginChar + 1;
				end2ndQualifier = i - 2;

			}

			beginChar = i;

		}

		// This flag is shared with the statement scan, so it is cleared to leave no quote state
		// behind.
		m_bInsideDoubleQuotes = false;
	}

	/**
	 * This method is used to figure out if the statement has a tablename as part of the statement
	 *
	 * @param stmt statements being processed
	 * @return whether or not the current token is the table name of the statement
	 */
	boolean isPositionedAtTablename( SqlStmt stmt )
	throws SqlParserException
	{
		int verb = stmt.getType();
		boolean bPositioned = false;

		switch ( verb )
		{
			// insert, delete
			case SqlStmt.INSERT:
			case SqlStmt.DELETE:

				// Insert and delete take the second token after the verb, as in "insert into t" or
				// "delete from t". The first call only arms the flag.
				if ( m_bNextTokenIsTablename )
				{
					bPositioned = true;
					m_bNextTokenIsTablename = false;
				} else {
					m_bNextTokenIsTablename = true;
				}
				break;

			// update
			case SqlStmt.UPDATE:

				// Update takes the first token after the verb.
				bPositioned = true;
				break;

			// select
			case SqlStmt.SELECT:

				// find the table name after the "FROM" keyword
				if ( m_bNextTokenIsTablename ) {
					bPositioned = true;
					m_bNextTokenIsTablename = false;
				} else {
					// The comparison ignores case, so "from" matches in any case.
					if ( m_sbToken.toString().compareToIgnoreCase( FROM_KEYWORD ) == 0 ) m_bNextTokenIsTablename = true;
				}
				break;

			default:
				throw new SqlParserException( "SqlParser.isPositionedAtTablename(SqlStmt)",
						"Unrecognized sql verb '" + verb + "'" );
		}

		return bPositioned;
	}

	/**
	 * Searches a character array from the starting point and stops before the first character
	 * that is not either a 'space' or a 'tab' or a 'newline' or a 'carriage return' or a 'form feed'.
	 *
	 * @param chArray character array to be searched
	 * @param offset the starting location in the character array
	 * @param length the length of the chArray character array
	 * @return the location after searching for non blank character
	 */
	int findNextNonSpaceChar( char[] chArray, int offset, int length )
	{
		int i = 0;

		for ( i = offset; i < length && (chArray[i] == SPACE_CHAR || chArray[i] == '\t' ||
										 chArray[i] == '\n' || chArray[i] == '\r' || chArray[i] == '\f'); i++ ) { }

		return i;
	}

	/**
	 * This method searches through a character buffer for next space character
	 *
	 * @param chArray character array to search
	 * @param offset where to begin search for the space character
	 * @param length the length of the array to search through
	 * @param sbBeginToken the beginning token that is to be prepended to chArray from where the search will begin
	 * @return the array index in the chArray where the next space is, or the length of the buffer
	 */
	int findNextSpaceChar( char[] chArray, int offset, int length, StringBuffer sbBeginToken )
	{

		int i = 0, nResult = 0, lenBeginToken = sbBeginToken.length();

		// Quote state is rebuilt from the token held so far, so a token split across buffers
		// resumes inside or outside quotes. With the token "'a" and the buffer "b c' d", the blank
		// at 1 is inside quotes and scanning goes on. The quote at 3 closes the string, the result
		// is 4, and the token becomes "'ab c'".
		m_bInsideDoubleQuotes = false;
		m_bInsideSingleQuotes = false;

		// determine whether the sbBeginToken leaves us inside quotes
		for ( i = 0; i < lenBeginToken; i++ ) {

			if ( sbBeginToken.charAt( i ) == DOUBLE_QUOTE && !m_bInsideSingleQuotes ) m_bInsideDoubleQuotes = !m_bInsideDoubleQuotes;
			else if ( sbBeginToken.charAt( i ) == SINGLE_QUOTE && !m_bInsideDoubleQuotes ) m_bInsideSingleQuotes = !m_bInsideSingleQuotes;
		}

		do {

			for ( i = offset; i < length && (chArray[i] != SPACE_CHAR && chArray[i] != '\t' && chArray[i] != '\n'
											 && chArray[i] != '\r' && chArray[i] != '\f' ); i++ ) {


				if ( chArray[i] == DOUBLE_QUOTE && !m_bInsideSingleQuotes ) {

					m_bInsideDoubleQuotes = !m_bInsideDoubleQuotes;

				} else if ( chArray[i] == SINGLE_QUOTE && !m_bInsideDoubleQuotes ) {

					m_bInsideSingleQuotes = !m_bInsideSingleQuotes;

				}

			}

			nResult= i;

			// spaces inside quotes belong to the token, continue after them
			offset = i + 1;

		} while ( nResult < length && (m_bInsideDoubleQuotes || m_bInsideSingleQuotes) );

		return nResult;
	}

	/**
	 * Searches a character array from the starting point and looks for end of line characters
	 *
	 * @param chArray the array to search through
	 * @param offset the starting location in the character array
	 * @param length the length of the character array
	 * @return the new location in the character array after searching for the end of line
	 */
	int findBeginNextLine( char[] chArray, int offset, int length )
	{
		int i = offset;

		// When the previous buffer ended inside a run of end of line characters, the search for
		// the first one is skipped.
		if ( !m_bFoundEOL ) {
			for ( i = offset; i < length && (chArray[i] != '\n' && chArray[i] != '\r' &&
											 chArray[i] != '\f'); i++ ) { }

			// No end of line in this buffer: m_bFoundEOL stays false, so the caller keeps
			// searching in the next buffer.
			if ( i >= length ) {
				return i;
			}
			i++;

		}

		m_bFoundEOL = true;

		for ( ; i < length && (chArray[i] == '\n' || chArray[i] == '\r' || chArray[i] == '\f');
			  i++ ) { }

		// The run ended inside this buffer. If it reaches the buffer end instead, the flag stays
		// set and the caller continues in MIDDLE_OF_EOLS.
		if ( i < length ) {
			m_bFoundEOL = false;
		}

		return i;
	}

	/**
	 * This method decides if a statement has a tablename to be parsed token by token.
	 * A statement that has closed already returns false.  Insert, update, delete and
	 * select statements return true, all other statement types return false.
	 *
	 * @param stmt the statements being processed
	 * @return whether or not the statements has a table name
	 */
	boolean stmtHasTablename(SqlStmt stmt)
	throws SqlParserException
	{

		boolean hasTablename = false;

		// A statement that is already complete never looks for a table name, whatever its verb.
		if ( m_stmtState != STATEMENT_COMPLETE )
		{

			switch (stmt.getType())
			{
				case SqlStmt.INSERT:
				case SqlStmt.UPDATE:
				case SqlStmt.DELETE:
				case SqlStmt.SELECT: hasTablename = true; break;

				case SqlStmt.DDL:
				case SqlStmt.COMMIT:
				case SqlStmt.ROLLBACK:
				case SqlStmt.DROP:
				case SqlStmt.GRANT:
				case SqlStmt.AUTOCOMMIT:
				case SqlStmt.OTHER: hasTablename = false; break;

				default:
					throw new SqlParserException( "SqlParser.isPositionedAtTablename(SqlStmt)",
							"Unrecognized sql verb '" + stmt.getType() + "'" );
			}

		}

		return hasTablename;
	}

	/**
	 * for tracking the state of the statement
	 */
	String getStatementType( int type )
	{
		switch ( type )
		{
			case STATE_UNKNOWN: return "STATE_UNKNOWN";
			case FIND_STMT_LABEL: return "FIND_STMT_LABEL";
			case FIND_STMT_VERB: return "FIND_STMT_VERB";
			case FIND_TABLENAME: return "FIND_TABLENAME";
			case FIND_REST: return "FIND_REST";
			case STATEMENT_COMPLETE: return "STATEMENT_COMPLETE";
			default:
		}

		return "NO IDEA !!!";
	}

}
