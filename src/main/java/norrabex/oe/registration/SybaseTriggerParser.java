package norrabex.oe.registration;

import java.util.StringTokenizer;

/**
 * This class has the ability to parse through the text
 * of a SYBASE trigger and extract the user-written code.
 *
 */
class SybaseTriggerParser {
	// Tokens recognized by the parser.
	static final String TOKEN_LINE_COMMENT = "--";
	static final String TOKEN_BLOCK_COMMENT_START = "/*";
	static final String TOKEN_BLOCK_COMMENT_END = "*/";
	
	static final String TOKEN_SINGLE_QUOTE = "'";
	static final String TOKEN_DOUBLE_QUOTE = "\"";
	
	static final String TOKEN_KEYWORD_CREATE = "create";
	static final String TOKEN_KEYWORD_AS = "as";
	
	String m_sTriggerText;
	StringTokenizer m_stTokens;
	
	String m_sCurrentLine;
	int m_nCurrentIndex;
	StringBuffer m_sbOutput; 
	
	/**
	 * Creates a parser for the given trigger text.
	 */
	SybaseTriggerParser(String sTriggerText)
	{
		m_sTriggerText = sTriggerText;
		m_sCurrentLine = null;
		m_nCurrentIndex = 0;
		m_sbOutput = new StringBuffer(1024);
		
		
	}
	
	
	
	
	
	/**
	 * Extracts trigger text suitable for embedding into a replication trigger. 
	 * 
	 * @return the trigger text for embedding.
	 */
	String extractTriggerTextToEmbed() 
	{
		initializeInput();
		
		// the main steps we take are:
		// 1. from the top of the trigger, dump whitespace and comments
		//    into the output until we hit the "create" keyword.
    	handleBeforeCreate();
    	
    	// 2. skip to the "as", then dump everything after it into the
    	//    output. After the "as" there isn't any reason to search for
    	//    any special keywords, since only statements remain.
    	handleBeforeAs();
    	handleDumpToOutput();
    	
    	return m_sbOutput.toString();
	}
	
	
	/**
	 * StringTokenizer skips empty tokens, so blank lines in the trigger text are dropped and never
	 * reach the output. A trailing "\r" stays on each line and counts as whitespace.
	 */
	private void initializeInput() 
	{
		// since each line will have newline handled
		// at the line token level, no need to return
		// the delimiters in the token stream.
		m_stTokens = new StringTokenizer(m_sTriggerText, "\n");
		m_sCurrentLine = null;
		m_nCurrentIndex = 0;
	}
	
	// called when working on current line isn't going to cut it.
	// basically, grab next token and dump a newline if
	// we're in the compose mode, and delimiter mode
	// is requested.
	private void refreshInput(boolean bDumpToOutput)
	{
		// A newline is written only when a fully consumed line is replaced in dump mode. Lines
		// finished during handleBeforeAs pass false, so the header from create to as leaves no
		// line break behind.
		if (m_sCurrentLine != null) {
			if (m_nCurrentIndex < m_sCurrentLine.length()) {
				// we still have work to do in
				// the current line.
				return;
			}
			else if (bDumpToOutput) {
				// compose mode and the current index has been depleted,
				// so dump the newline.
				m_sbOutput.append("\n");
			}
		}
		// at this point, we know that either our
		// current buffer is empty or we need to refresh
		// regardless, so grab next token.
		if (m_stTokens.hasMoreTokens()) {
			m_sCurrentLine = m_stTokens.nextToken();
		}
		else {
			m_sCurrentLine = null;
		}
		m_nCurrentIndex = 0;
		
		return;
	}
	
	// empty input only to return when current line
	// has been emptied and there is nothing else to get.
	private boolean endOfInput()
	{
		boolean bEOF = true;
		// Input remains while a line is held, even a fully consumed one, so callers refresh before
		// checking.
		if (m_sCurrentLine != null || m_stTokens.hasMoreTokens()) {
			bEOF = false;
		}
		
		return bEOF;
	}
	
	
	// This method dumps all the stuff before the keyword
	// "create" into the output.
	private void handleBeforeCreate()
	{
		boolean bFoundCreate = false;

		refreshInput(true);

		while (!bFoundCreate && !endOfInput()) {
			// In this phase only whitespace and comments are copied. Any other characters before
			// create, and the keyword itself, are skipped without output. Quotes are not
			// recognised here.
			while (!bFoundCreate && !endOfInput() && m_nCurrentIndex < m_sCurrentLine.length()) {
				skipWhiteSpace(true);
				
				if (m_nCurrentIndex >= m_sCurrentLine.length()) {
					// whitespace has depleted our current token's buffer,
					// so get the next token and begin the loop process
					// all over again.
					break;
				}
				else if (m_sCurrentLine.startsWith(TOKEN_LINE_COMMENT, m_nCurrentIndex)) {
					handleLineComment();
				}
				else if (m_sCurrentLine.startsWith(TOKEN_BLOCK_COMMENT_START, m_nCurrentIndex)) {
					handleBlockComment();
				}
				else if (startsWithIgnoreCase(m_sCurrentLine, TOKEN_KEYWORD_CREATE, m_nCurrentIndex)
						&& !isEmbeddedKeyword(m_sCurrentLine, TOKEN_KEYWORD_CREATE, m_nCurrentIndex) ) {
					
					// if we hit the keyword, consume it and stop searching.
					// for the keyword.
					m_nCurrentIndex += TOKEN_KEYWORD_CREATE.length();
					bFoundCreate = true;
				}
				else 
				{
					// not whitespace, not on a comment,
					// and not been told to stop searching...
					// just grab the current character and move on.
					m_nCurrentIndex++;
				}
			}
			
			refreshInput(true);			
		}		
	}
	
	private void handleBeforeAs()
	{
		boolean bFoundAs = false;
	
		refreshInput(false);
	
		while ( (!bFoundAs) && (!endOfInput()) ) {
			// Whitespace and other header text are dropped here, but comments between create and
			// as are still copied, because the comment handlers always write to the output.
			while (!bFoundAs && !endOfInput() && m_nCurrentIndex < m_sCurrentLine.length()) {
				skipWhiteSpace(false);
				
				if (m_nCurrentIndex >= m_sCurrentLine.length()) {
					// whitespace has depleted our current token's buffer,
					// so get the next token and begin the loop process
					// all over again.
					break;
				}
				else if (m_sCurrentLine.startsWith(TOKEN_LINE_COMMENT, m_nCurrentIndex)) {
					handleLineComment();
				}
				else if (m_sCurrentLine.startsWith(TOKEN_BLOCK_COMMENT_START, m_nCurrentIndex)) {
					handleBlockComment();
				}
				else if (m_sCurrentLine.startsWith(TOKEN_SINGLE_QUOTE, m_nCurrentIndex)) {
					// Quoted text is skipped so an "as" inside a string or quoted name is not
					// taken as the keyword. The closing quote is looked for on the same line only.
					handleQuotedString(TOKEN_SINGLE_QUOTE);
				}
				else if (m_sCurrentLine.startsWith(TOKEN_DOUBLE_QUOTE, m_nCurrentIndex)) {
					handleQuotedString(TOKEN_DOUBLE_QUOTE);		
				}
				else if (startsWithIgnoreCase(m_sCurrentLine, TOKEN_KEYWORD_AS, m_nCurrentIndex)
						  && !isEmbeddedKeyword(m_sCurrentLine, TOKEN_KEYWORD_AS, m_nCurrentIndex ) ) {					
					// if we hit the keyword, consume it and stop searching.
					// for the keyword.
					m_nCurrentIndex += TOKEN_KEYWORD_AS.length();
					bFoundAs = true;
				}
				else
				{
					// not whitespace, not on a comment or quote,
					// and not been told to stop searching...
					// just grab the current character and move on.
					m_nCurrentIndex++;
				}
			}
			
			refreshInput(false);		
		}		
	}
	
	// This method dumps all the remaining input
	// into the output.
	private void handleDumpToOutput()
	{
		refreshInput(true);
		
		while ( ! endOfInput() ) {
			// every line is basically dropped into the stream
			// as is, so just grab substrings and put them in
			// there.
			m_sbOutput.append(m_sCurrentLine.substring(m_nCurrentIndex));
			
			// set the current index to the end of the
			// string, refresh, and continue...
			m_nCurrentIndex = m_sCurrentLine.length();
			refreshInput(true);
		}
	}
	
	
	// call this when the current index is on the starting
	// comment token, so the comment parse is easy, and
	// the search always begins fresh at the token start.
	private void handleBlockComment()
	{
		boolean bFoundCommentEnd = false;
		int nEndIndex;
		
		refreshInput(true);
		
		while (!bFoundCommentEnd && !endOfInput()) {
			nEndIndex = m_sCurrentLine.indexOf(TOKEN_BLOCK_COMMENT_END, m_nCurrentIndex);
			if (nEndIndex == -1) {
				// set end index to end of buffer
				// so that everything from beginning of
				// line index will be dumped into the output.
				nEndIndex = m_sCurrentLine.length();
			}
			else {
				bFoundCommentEnd = true;
				nEndIndex += TOKEN_BLOCK_COMMENT_END.length();
			}
			
			m_sbOutput.append(m_sCurrentLine.substring(m_nCurrentIndex, nEndIndex));
			m_nCurrentIndex = nEndIndex;
			refreshInput(true);
		}
		
		return;
	}	
	
	// call this when the current index is on the starting
	// comment token, so the comment parse is easy, and
	// the search always begins fresh at the token start.
	private void handleLineComment()
	{
		// just dump the comment regardless of its contents,
		// as long as basically its a line comment.
		m_sbOutput.append(m_sCurrentLine.substring(m_nCurrentIndex));

		m_nCurrentIndex = m_sCurrentLine.length();
		refreshInput(true);
		
		return;
	}	
	
	// call this when the current index is on the starting
	// quote token, so the quote processing is easy, and
	// the search always begins fresh at the token start.
	private void handleQuotedString(String sQuote)
	{
		// skip the quoted string regardless of its contents.
		m_nCurrentIndex += sQuote.length();
		
		int nIndexCloseQuote = m_sCurrentLine.indexOf(sQuote, m_nCurrentIndex);
		if (nIndexCloseQuote == -1) {
			// didn't find the closing quote, so consume
			// the rest of the line.
			m_nCurrentIndex = m_sCurrentLine.length();
		} else {
			m_nCurrentIndex = nIndexCloseQuote + sQuote.length();
		}
		return;
	}

	private boolean startsWithIgnoreCase(String s, String sPrefix, int nStartIndex) 
	{
		String sUpperLine = s.toUpperCase();
		String sUpperPrefix = sPrefix.toUpperCase();
		return sUpperLine.startsWith(sUpperPrefix, nStartIndex);
	}
	
	// skips whitespace starting at the m_nCurrentIndex position,
	// optionally dumping it into the output.
	private void skipWhiteSpace(boolean bDumpToOutput)
	{
		while (m_nCurrentIndex < m_sCurrentLine.length() ) {
			char cCurrChar = m_sCurrentLine.charAt(m_nCurrentIndex);
			if (! Character.isWhitespace(cCurrChar) ) {
				break;
			}
			
			if ( bDumpToOutput ) {
				m_sbOutput.append(cCurrChar);
			}
			
			m_nCurrentIndex++;
		}		
	}
	
	// tells whether a string in the 'create' or 'as' is part of a string we don't
	// care about...
	private boolean isEmbeddedKeyword(String sLine, String sKeyword, int nStartIndex)
	{
		// The keyword counts as standalone only when neither neighbour is a letter, digit or
		// underscore, e.g. "as" in "has" or "as_of" is rejected. A keyword ending the line has no
		// next character to check.
		if (nStartIndex > 0) {
			char cPrevChar = sLine.charAt(nStartIndex-1);
			
			if (! Character.isWhitespace(cPrevChar) &&
			    (Character.isLetterOrDigit(cPrevChar) || cPrevChar == '_') ) {
				return true;
			}
		}
		
		if (nStartIndex+sKeyword.length() >= sLine.length()) {
			return false; 
		}
		
		char cNextChar = sLine.charAt(nStartIndex+sKeyword.length());		
		if (! Character.isWhitespace(cNextChar) &&
		    (Character.isLetterOrDigit(cNextChar) || cNextChar == '_') ) {
			return true;
		}
		
		return false;
	}
}
