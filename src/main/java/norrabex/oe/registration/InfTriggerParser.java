package norrabex.oe.registration;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Cursor over the trigger text split into lines. m_sCurrentLine and m_nCurrentIndex mark the next
 * unread character. Each handler moves the index past what it consumed and, when asked, copies
 * that text into m_sbOutput, so the output rebuilds the input.
 */
public abstract class InfTriggerParser {
	    
    static final String TOKEN_LINE_COMMENT = "--";          ///< Line comment
    static final String TOKEN_BLOCK_COMMENT_START = "{";    ///< Block comment start
    static final String TOKEN_BLOCK_COMMENT_END = "}";      ///< Block comment end
    static final String TOKEN_SINGLE_QUOTE = "\'";          ///< Single quoted string
    static final String TOKEN_DOUBLE_QUOTE = "\"";          ///< Double quoted string
    static final String TOKEN_COMMA = ",";                  ///< Comma

    protected String m_sTriggerText;                        ///< Trigger Text
    protected StringTokenizer m_stTokens;                   ///< Trigger tokens
    protected String m_sCurrentLine;                       ///< Current line being read
    protected int m_nCurrentIndex;                          ///< Current position in line being read
    protected StringBuffer m_sbOutput;                      ///< For output
    protected ArrayList<String> m_arlUpdColumns;             ///< To store the list of trigger columns

    /**
     * Constructor
     * @param sTriggerText - text string to parse
     */
    public InfTriggerParser(String sTriggerText) {
        m_sTriggerText = sTriggerText;
        m_sCurrentLine = null;
        m_nCurrentIndex = 0;
        m_sbOutput = new StringBuffer(1024);
        m_arlUpdColumns = new ArrayList<>(50);
    } // end constructor

    
    /**
     * Creates the input tokens for parsing from the trigger text
     */
    protected void initializeInput() {
        // StringTokenizer returns no empty tokens, so blank lines are dropped. A "\n" reaches the
        // output only when getNextLine leaves a line it has fully read.
        m_stTokens = new StringTokenizer(m_sTriggerText, "\n");
        m_sCurrentLine = null;
        m_nCurrentIndex = 0;
    } // end initializeInput()

    
    /**
     * Reads in the next line of input.
     * @param bDumpNewLine - true to append a newline to the dump string of the current line, false otherwise
     */
    protected void getNextLine(boolean bDumpNewLine) {
        // The cursor moves to a new line only once the current one is fully read. A caller that
        // wants to skip the rest of a line must first set m_nCurrentIndex to the line length. At
        // the start the current line is null, so no newline is written.
        if(m_sCurrentLine != null) {
            // If we are not at the end of the current line, then just return
            if(m_nCurrentIndex < m_sCurrentLine.length()) {
                return;
            } else {
                // If dumping, remember to add a line terminator
                if(bDumpNewLine) {
                    m_sbOutput.append("\n");
                }
                
            } // end if/else..
        
        } // end if

        // Get the next line
        if(m_stTokens.hasMoreTokens()) {
            m_sCurrentLine = m_stTokens.nextToken();
        } else {
            m_sCurrentLine = null;
        }
        m_nCurrentIndex = 0;
        
    } // end getNextLine()
    
    
    /**
     * Returns true if the end of input has been reached, false otherwise
     */
    protected boolean endOfInput() {
        // The last line still counts as input until a further getNextLine call sets the current
        // line to null.
        return (m_sCurrentLine == null && !(m_stTokens.hasMoreTokens()));
    } // end endOfInput()
    
    
    /**
     * Dumps all the remaining text to output and updates the input
     * to indicate the end of input has been reached.
     */
    protected void handleDumpToOutput() {
        // Get the next line, which will always have a dump true parameter
        getNextLine(true);
        // While we have more lines
        while(!endOfInput()) {
            // Dump the remainder of the current line
            m_sbOutput.append(m_sCurrentLine.substring(m_nCurrentIndex));
            // Update current index to indicate end of current line
            m_nCurrentIndex = m_sCurrentLine.length();
            // Get next line
            getNextLine(true);
        } // end while(!() ..
    } // end handleDumpToOutput()
    
    
    /**
     * Gets the next line until encounters the comment end block
     * @param bDumpToOutput - true if text should be appended to output, false otherwise
     */
    protected void handleBlockComment(boolean bDumpToOutput) {
        // Assumes the cursor is on the opening brace, which is then copied with the comment.
        // Comments do not nest: the first "}" ends one, and without any "}" everything to the end
        // of input is consumed.
        boolean bFoundCommentEnd = false;
        // Get the next line to start
        getNextLine(bDumpToOutput);
        // While we have not reached end of comment or EOF
        while(!bFoundCommentEnd && !endOfInput()) {
            // Look for end of comment block
            int nEndIndex = m_sCurrentLine.indexOf(TOKEN_BLOCK_COMMENT_END, m_nCurrentIndex);
            // If we did not find the end of the comment block
            if(nEndIndex == -1) {
                // Set the new index to the end of the current line
                nEndIndex = m_sCurrentLine.length();
            // Else found the end of the comment block
            } else {
                // Adjust end index to eat the END_COMMENT_TOKEN and set the found flag
                bFoundCommentEnd = true;
                // The range keeps the closing brace. For "{ x } y" read from 0, the brace is found
                // at 4, so characters 0 to 5 ("{ x }") are consumed and " y" is left for the
                // caller.
                nEndIndex += TOKEN_BLOCK_COMMENT_END.length();
            } // end if/else..
            
            // Dump the current line
            if(bDumpToOutput) {
                // The end index is exclusive.
                m_sbOutput.append(m_sCurrentLine, m_nCurrentIndex, nEndIndex);
            }
            // Update the new index
            m_nCurrentIndex = nEndIndex;
            
            // Next line
            getNextLine(bDumpToOutput);
            
        } // end while(!bFound...
        
    } // end handleBlockComment()
    
    
    /**
     * Goes to the end of the current line, remembers where it started and ending
     * and sends that to the output
     * @param bDumpToOutput - true if text should be appended to output, false otherwise
     */
    protected void handleLineComment(boolean bDumpToOutput) {
        // Dump to the end of the line
        if(bDumpToOutput) {
            // The "--" and all text after it on the line are copied, so the comment always ends at
            // the line break.
            m_sbOutput.append(m_sCurrentLine.substring(m_nCurrentIndex));
        }
            
        // Update the new index
        m_nCurrentIndex = m_sCurrentLine.length();
        // The index now equals the line length, so this call really moves to the next line.
        getNextLine(bDumpToOutput);
    } // end handleLineComment()
    
    
    /**
     * Goes to the end of the current string, remembers where it started and ending
     * and sends that to the output
     * @param sQuote - beginning quote string
     * @param bDumpToOutput - true if text should be appended to output, false otherwise
     */
    protected void handleQuotedString(String sQuote, boolean bDumpToOutput) {
        // Dump the string to the next quote
        int nStartIndex = m_nCurrentIndex;
        // The cursor must be on the opening quote. The search starts after it so that this quote
        // is not taken as the closing one.
        m_nCurrentIndex += sQuote.length();
        
        // Look for ending quote
        int nIndexCloseQuote = m_sCurrentLine.indexOf(sQuote, m_nCurrentIndex);
        // If we did not find the end of the quote
        if(nIndexCloseQuote == -1) {
            // Update the new index to the end of the current line
            m_nCurrentIndex = m_sCurrentLine.length();
            
        // Else found the end of the quoted string
        } else {
            // For "x = 'ab' y" with the cursor at 4, the closing quote is at 7, so the cursor
            // moves to 8 and "'ab'" is copied. There is no escape handling. An unclosed string
            // ends at the end of its line and does not continue onto the next one.
            m_nCurrentIndex = nIndexCloseQuote + sQuote.length();
        } // end if/else..

        // Dump the string
        if(bDumpToOutput) {
            m_sbOutput.append(m_sCurrentLine, nStartIndex, m_nCurrentIndex);
        }
        
    } // end handleQuotedString()
    
    
    /**
     * Checks whether the indicated line starts with the given prefix
     * ignoring case sensitivity. 
     * @param s - line to check
     * @param sPrefix - string to search for
     * @param nStartIndex - position in the line to start search at
     * @return - true if indicated line starts with the given prefix
     */
    protected boolean startsWithIgnoreCase(String s, String sPrefix, int nStartIndex) {
        String sUpperLine = s.toUpperCase();
        String sUpperPrefix = sPrefix.toUpperCase();
        // The match is case-insensitive, and the prefix must begin exactly at nStartIndex.
        return sUpperLine.startsWith(sUpperPrefix, nStartIndex);
    } // end startsWithIgnoreCase()


    /**
     * Skip white space
     * @param bDumpToOutput - true if text should be appended to output, false otherwise
     */
    protected void skipWhiteSpace(boolean bDumpToOutput) {
        // While we haven't reached the end of the line
        while(m_nCurrentIndex < m_sCurrentLine.length()) {
            // Find the next non-whitespace character
            char cCurrChar = m_sCurrentLine.charAt(m_nCurrentIndex);
            // If character isn't whitespace
            if(!Character.isWhitespace(cCurrChar)) {
                // Stops at the line end; whitespace never carries over to the next line here. The
                // current line must not be null.
                break;
            }

            // Dump the white space
            if(bDumpToOutput) {
                m_sbOutput.append(cCurrChar);
            }
            m_nCurrentIndex++;
        } // end while(...
        
    } // end skipWhiteSpace()


    /**
     * For keywords, make sure keyword exactly matches by just doing this.
     * If keyword is embedded inside an identifier name then it does not
     * count.  Assumes the caller has determined the keyword is at the
     * specified position.
     * @param sLine - current line
     * @param sKeyword - keyword
     * @param nStartIndex - position for keyword
     * @return - true if keyword is preceded or followed by an alphanumeric/
     * @return - underscore character; false otherwise
     */
    protected boolean isEmbeddedKeyword(String sLine, String sKeyword, int nStartIndex) {
        // Check previous character
        if(nStartIndex > 0) {
            // Get the previous character
            char cPrevChar = sLine.charAt(nStartIndex - 1);
            
            // If it is not whitespace and an (underscore or alphanumeric) character
            if(!Character.isWhitespace(cPrevChar) && (Character.isLetterOrDigit(cPrevChar) || cPrevChar == '_')) {
                // A letter, digit or underscore before the keyword makes it part of a longer name,
                // as in "x_UPDATE".
                return true;
            }
        } // end if(nStartIndex - 1 ...
            
        // Check following character
        // If line is at the end already
        if((nStartIndex + sKeyword.length()) >= sLine.length()) {
            // A keyword that ends at the line end has nothing after it, so it stands alone.
            return false;
        }
        
        // Get the following character
        char cNextChar = sLine.charAt(nStartIndex + sKeyword.length());
        
        // If it is not whitespace and an (underscore or alphanumeric) character
        if(!Character.isWhitespace(cNextChar) && (Character.isLetterOrDigit(cNextChar) || cNextChar == '_')) {
            // The same rule applies to the character after the keyword, as in "UPDATED" when
            // looking for "UPDATE".
            return true;
        }

        // Keyword stands alone
        return false;
    } // end isEmbeddedKeyword()

    
    /**
     * Looks for the given keyword, skipping intervening whitespace
     * @param sKeyWord - key word to search for
     * @param bDumpToOutput - true if text should be appended to output, false otherwise
     * @return - true if the key word was found, false otherwise
     */
    boolean isKeywordNext(String sKeyWord, boolean bDumpToOutput) {
        // If the keyword was found
        boolean bFoundKeyWord = false;
        
        // If we should stop looking for keyword and ret val should be false
        boolean bDone = false;
        
        // Read to get the next input line
        getNextLine(bDumpToOutput);
        
        // While keyword is not found, we have not reached end of 
        // current input and we have not finished
        while(!bFoundKeyWord && !endOfInput() && !bDone) {
            // Start searching from current position for begin token
            while(!bFoundKeyWord && !endOfInput() && (m_nCurrentIndex < m_sCurrentLine.length())) {
                // Skip and dump whitespace
                skipWhiteSpace(bDumpToOutput);
                
                // If at the end of line go to next line 
                if(m_nCurrentIndex >= m_sCurrentLine.length()) {
                    // If only whitespace is left on this line, move on to the next line and keep
                    // looking, so the keyword may sit on a later line.
                    break;
                }
                
                // Look for key word
                // If key word not next
                if(!(startsWithIgnoreCase(m_sCurrentLine, sKeyWord, m_nCurrentIndex)) || isEmbeddedKeyword(m_sCurrentLine, sKeyWord, m_nCurrentIndex)) {
                    // We are done
                    bDone = true;
                    // Any other first token ends the search with false. The cursor stays on that
                    // token so the caller can handle it.
                    break;
                }
                
                // Dump token
                if(bDumpToOutput) {
                    m_sbOutput.append(m_sCurrentLine, m_nCurrentIndex, m_nCurrentIndex+sKeyWord.length());
                }
                
                // Update index
                m_nCurrentIndex += sKeyWord.length();

                // Key word was found
                bFoundKeyWord = true;
                
            } // end while(...
            
            // If not done getting next line
            if(!bDone) {
                // Get the next line
                getNextLine(bDumpToOutput);
            }
            
        } // end while(...
        
        // A found keyword is copied to output in its original case only when bDumpToOutput is
        // true. The getNextLine after it moves to a new line only if nothing follows the keyword
        // on its line.
        return bFoundKeyWord;
    } // end isKeywordNext()

} // end InfTriggerParser
