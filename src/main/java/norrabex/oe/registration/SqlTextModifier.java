package norrabex.oe.registration;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class represents a finite-state machine that modifies SQL text, in
 * particular a text-substitution supported by Omni. The substitution
 * is performed only outside of comment and string regions. The SQL text
 * passed in may contain multiple valid SQL statements. This class does
 * not focus on determining where a statement begins or ends,
 * instead focusing on ensuring that the substitution is performed
 * properly.
 *
 */
class SqlTextModifier
{
    /**
     * modifySql steps until state_end; the two state_end_* states each run once to set the result
     * and then move to state_end.
     */
    private static final int state_begin = 0;

    private static final int state_sqlcode_copy = 1;

    private static final int state_line_comment_dash = 2;

    private static final int state_line_comment_copy = 3;

    private static final int state_comment_slash = 4;

    private static final int state_comment_star = 5;

    private static final int state_comment_copy = 6;

    private static final int state_string_copy = 7;

    private static final int state_string_quote = 8;

    private static final int state_end_badsyntax = 9;

    private static final int state_end_eof = 10;

    private static final int state_end = 11;

    private static final int sql_success = 0;

    private static final int sql_syntax_error = 1;

    /**
     * This is the text block we work on.
     */
    String m_sTextToModify;

    /**
     * This is the actual text string used in the text we are
     * to replace.
     */
    String m_sTextToReplace;

    /**
     * This is the string to substitute for the text string.
     */
    String m_sReplacementText;

    /**
     * This is a buffer containing all processed text - used for
     * dumps in error messages.
     */
    StringBuffer m_sbDumpBuffer;

    /**
     * This is the text output as it has been processed so far.
     */
    StringBuffer m_sbOutput;

    /**
     * The tokenizer is used to simplify the breaking up of tokens.
     */
    StringTokenizer m_stTokens;

    /**
     * This is the next token returned from the tokenizer.
     */
    String m_sNextToken;

    /**
     * Since the text to replace could be spread across multiple tokens, we
     * have to remember tokens that partially match it. This class
     * provides a buffer and helper class instance for that purpose.
     */
    TokenSequenceMatcher m_tokenMatchBuffer;

    /**
     * This is the current state in our state machine.
     */
    int m_nCurrentState;

    /**
     * This is the result code - either process success or failure.
     */
    int m_nResult;

    /**
     * This is the error message in failure cases.
     */
    String m_sErrorMsg;


    /* This is an embedded class to handle the token matching logic. */
    private class TokenSequenceMatcher
    {
        /* The text we are searching for. */
        String m_sTextToMatch;

        /* The replacement text if we find a match. */
        String m_sReplacementText;

        /* The output buffer for writing out any tokens. */
        StringBuffer m_sbOutput;

        /*
         * list of consecutive tokens that match the beginning of the
         * active text to match
         */
        ArrayList<String> m_arPartialMatchTokens;


        TokenSequenceMatcher(String sTextToMatch, String sReplacementText, StringBuffer sbOutput)
        {
            // The search text is reduced to single spaces, e.g. "FOO   BAR" becomes "FOO BAR",
            // because whitespace runs in the SQL are collapsed the same way before comparing.
            m_sTextToMatch = removeExtraWhitespace(sTextToMatch);
            m_sReplacementText = sReplacementText;
            m_sbOutput = sbOutput;
            m_arPartialMatchTokens = new ArrayList<String>(8);
        }


        /**
         * Tokens are held while their concatenation is a case-insensitive prefix of the match
         * text, and the oldest held token is released to output until that holds again. Matching
         * "a.b", tokens "a" and "." are held and "b" completes it, so the replacement is written
         * instead; if "c" came instead of "b", "a", "." and "c" are released in turn.
         */
        void addToken(String sToken)
        {
            String sAccumulatedTokens;
            boolean bPartialMatch = false;

            addTokenInternal(sToken);

            while (true)
            {
                sAccumulatedTokens = getAccumulatedTokens();

                // An empty accumulation means every held token has been released, so there is
                // nothing left to test.
                if (sAccumulatedTokens.length() == 0)
                {
                    break;
                }

                bPartialMatch = startsWithIgnoreCase(m_sTextToMatch, sAccumulatedTokens);

                if (bPartialMatch)
                {
                    break;
                }

                m_sbOutput.append(m_arPartialMatchTokens.remove(0));
            }

            if (bPartialMatch)
            {
                if (m_sTextToMatch.equalsIgnoreCase(sAccumulatedTokens))
                {
                    m_sbOutput.append(m_sReplacementText);
                    // Clearing after a replacement means the replacement text is never itself
                    // matched again.
                    m_arPartialMatchTokens.clear();
                }
            }

            return;
        }


        void flushTokens()
        {
            m_sbOutput.append(getAccumulatedTokens());
            m_arPartialMatchTokens.clear();

            return;
        }


        /**
         * Whitespace with nothing held goes straight to output; inside a held sequence any run
         * becomes one " ", and that collapsed form is what reaches output even when no match
         * follows.
         */
        private void addTokenInternal(String sToken)
        {
            /* first, squeeze out extra whitespace */
            if (!isWhitespaceToken(sToken))
            {
                m_arPartialMatchTokens.add(sToken);
            }
            else
            {
                int nSize = m_arPartialMatchTokens.size();

                if (nSize == 0)
                {
                    m_sbOutput.append(sToken);
                }
                else if (!isWhitespaceToken(m_arPartialMatchTokens.get(nSize - 1)))
                {
                    m_arPartialMatchTokens.add(" ");
                }
            }

            return;
        }


        private String getAccumulatedTokens()
        {
            int nSize = m_arPartialMatchTokens.size();
            StringBuilder sbAccumulatedTokens = new StringBuilder(1024);

            for (String m_arPartialMatchToken : m_arPartialMatchTokens)
            {
                sbAccumulatedTokens.append(m_arPartialMatchToken);
            }

            return sbAccumulatedTokens.toString();
        }


        private boolean startsWithIgnoreCase(String s, String sPrefix)
        {
            String sUpper = s.toUpperCase();
            String sUpperPrefix = sPrefix.toUpperCase();

            return sUpper.startsWith(sUpperPrefix);
        }


        private boolean isWhitespaceToken(String sToken)
        {
            int nLength = sToken.length();
            boolean bWhitespace = true;

            for (int i = 0; i < nLength; ++i)
            {
                if (!Character.isWhitespace(sToken.charAt(i)))
                {
                    bWhitespace = false;
                    break;
                }
            }

            return bWhitespace;
        }


        private String removeExtraWhitespace(String s)
        {
            // StringTokenizer's default delimiters are the standard whitespace characters, so any
            // run of them becomes one space.
            StringTokenizer stTokens = new StringTokenizer(s);
            StringBuilder sbWithoutExtraWhitespace = new StringBuilder(s.length());

            for (int nNumToken = 0; stTokens.hasMoreTokens(); ++nNumToken)
            {
                if (nNumToken > 0)
                {
                    sbWithoutExtraWhitespace.append(" ");
                }

                sbWithoutExtraWhitespace.append(stTokens.nextToken());
            }

            return sbWithoutExtraWhitespace.toString();
        }
    }


    private SqlTextModifier(String sTextToModify,
                            String sTextToReplace,
                            String sReplacementText)
    {
        m_sTextToModify = sTextToModify;
        m_sTextToReplace = sTextToReplace;
        m_sReplacementText = sReplacementText;

        m_nCurrentState = state_begin;
        m_nResult = sql_success;
        m_sErrorMsg = null;

        return;
    }


    /**
     * Replaces every occurrence of sTextToReplace outside comments and string literals. An
     * unterminated block comment or string throws SqlSyntaxException; an unterminated line comment
     * does not.
     */
    static String modifySql(String sTextToModify,
                            String sTextToReplace,
                            String sReplacementText) throws SqlSyntaxException
    {
        SqlTextModifier theModifier = new SqlTextModifier(sTextToModify,
                                                          sTextToReplace,
                                                          sReplacementText);

        while (state_end != theModifier.m_nCurrentState)
        {
            theModifier.step();
        }

        if (sql_success != theModifier.m_nResult)
        {
            throw new SqlSyntaxException(theModifier.m_sErrorMsg);
        }

        return theModifier.m_sbOutput.toString();
    }


    private void step()
    {
        switch (m_nCurrentState)
        {
        case state_begin :
            step_begin();
            break;

        case state_sqlcode_copy :
            step_sqlcode_copy();
            break;

        case state_line_comment_dash :
            step_line_comment_dash();
            break;

        case state_line_comment_copy :
            step_line_comment_copy();
            break;

        case state_comment_slash :
            step_comment_slash();
            break;

        case state_comment_star :
            step_comment_star();
            break;

        case state_comment_copy :
            step_comment_copy();
            break;

        case state_string_copy :
            step_string_copy();
            break;

        case state_string_quote :
            step_string_quote();
            break;

        case state_end_badsyntax :
            step_end_badsyntax();
            break;

        case state_end_eof :
            step_end_eof();
            break;

        default :
        }

        return;
    }


    private void step_begin()
    {
        String sDelims = getDelimiters();

        // Delimiters are returned as tokens, so each non-identifier character is its own token and
        // untouched text reaches output unchanged.
        m_stTokens = new StringTokenizer(m_sTextToModify, sDelims, true);

        m_sbOutput = new StringBuffer(1024);
        m_sbDumpBuffer = new StringBuffer(1024);

        m_tokenMatchBuffer = new TokenSequenceMatcher(m_sTextToReplace,
                                                      m_sReplacementText,
                                                      m_sbOutput);

        m_nCurrentState = state_sqlcode_copy;

        // One token of lookahead: m_sNextToken always holds the token not yet consumed, and null
        // means end of text.
        m_sNextToken = getNextToken();

        return;
    }


    private void step_sqlcode_copy()
    {
        if (null == m_sNextToken)
        {
            m_nCurrentState = state_end_eof;
            return;
        }

        if (m_sNextToken.equals("'"))
        {
            // Held tokens are flushed before the quote so output order is kept; string contents
            // never reach the matcher.
            m_tokenMatchBuffer.flushTokens();
            m_sbOutput.append(m_sNextToken);

            m_nCurrentState = state_string_copy;

            m_sNextToken = getNextToken();

            return;
        }

        // "-" and "/" are held back one token to tell comment openers from operators.
        if (m_sNextToken.equals("-"))
        {
            m_nCurrentState = state_line_comment_dash;
        }
        else if (m_sNextToken.equals("/"))
        {
            m_nCurrentState = state_comment_slash;
        }
        else
        {
            m_tokenMatchBuffer.addToken(m_sNextToken);
        }

        m_sNextToken = getNextToken();

        return;
    }


    private void step_line_comment_dash()
    {
        if (null == m_sNextToken)
        {
            /* bad syntax, but can't hurt to preserve it */
            m_tokenMatchBuffer.flushTokens();
            m_sbOutput.append("-");

            /* if the next token is null, so is the real token after it */
            m_nCurrentState = state_end_eof;

            return;
        }

        if (m_sNextToken.equals("-"))
        {
            m_sbOutput.append("-");
            m_sbOutput.append(m_sNextToken);

            m_nCurrentState = state_line_comment_copy;
        }
        else
        {
            // Not a comment, so both tokens go through the matcher and a search text containing
            // "-" can still match.
            m_tokenMatchBuffer.addToken("-");
            m_tokenMatchBuffer.addToken(m_sNextToken);

            m_nCurrentState = state_sqlcode_copy;
        }

        m_sNextToken = getNextToken();

        return;
    }


    private void step_line_comment_copy()
    {
        if (null == m_sNextToken)
        {
            m_nCurrentState = state_end_eof;
            return;
        }
        else
        {
            // Only "\n" ends a line comment; the newline is copied and scanning resumes on the
            // next line.
            if (m_sNextToken.equals("\n"))
            {
                m_nCurrentState = state_sqlcode_copy;
            }

            m_sbOutput.append(m_sNextToken);
        }

        m_sNextToken = getNextToken();

        return;
    }


    private void step_comment_slash()
    {
        if (null == m_sNextToken)
        {
            /* bad syntax, but can't hurt to preserve */
            m_tokenMatchBuffer.flushTokens();
            m_sbOutput.append("/");

            /* if the next token is null, so is the real token after it */
            m_nCurrentState = state_end_eof;

            return;
        }

        if (m_sNextToken.equals("*"))
        {
            m_sbOutput.append("/");
            m_sbOutput.append(m_sNextToken);

            m_nCurrentState = state_comment_copy;
        }
        else
        {
            m_tokenMatchBuffer.addToken("/");
            m_tokenMatchBuffer.addToken(m_sNextToken);

            m_nCurrentState = state_sqlcode_copy;
        }

        m_sNextToken = getNextToken();

        return;
    }


    private void step_comment_copy()
    {
        if (null == m_sNextToken)
        {
            // End of text inside a block comment is a syntax error.
            m_nCurrentState = state_end_badsyntax;
            return;
        }

        if (m_sNextToken.equals("*"))
        {
            m_nCurrentState = state_comment_star;
        }

        m_sbOutput.append(m_sNextToken);

        m_sNextToken = getNextToken();

        return;
    }


    private void step_comment_star()
    {
        if (null == m_sNextToken)
        {
            m_nCurrentState = state_end_badsyntax;
            return;
        }

        if (m_sNextToken.equals("/"))
        {
            m_nCurrentState = state_sqlcode_copy;
        }
        else
        {
            m_nCurrentState = state_comment_copy;
        }

        m_sbOutput.append(m_sNextToken);

        m_sNextToken = getNextToken();

        return;
    }


    private void step_string_copy()
    {
        if (null == m_sNextToken)
        {
            m_nCurrentState = state_end_badsyntax;
            return;
        }

        // A quote inside a string is held in state_string_quote: a doubled quote '' stays in the
        // string, and anything else ends it.
        if (m_sNextToken.equals("'"))
        {
            m_nCurrentState = state_string_quote;
        }

        m_sbOutput.append(m_sNextToken);

        m_sNextToken = getNextToken();

        return;
    }


    private void step_string_quote()
    {
        if (null == m_sNextToken)
        {
            // A string closed exactly at end of text is a success.
            m_nCurrentState = state_end_eof;
            return;
        }

        if (m_sNextToken.equals("'"))
        {
            m_nCurrentState = state_string_copy;
        }
        else
        {
            m_nCurrentState = state_sqlcode_copy;
        }

        m_sbOutput.append(m_sNextToken);

        m_sNextToken = getNextToken();

        return;
    }


    private void step_end_badsyntax()
    {
        m_nCurrentState = state_end;
        m_nResult = sql_syntax_error;
        // The dump buffer holds every token read, so the message shows all text up to the failure.
        m_sErrorMsg = "Syntax error expanding in the following SQL:\n" + m_sbDumpBuffer.toString();

        return;
    }


    private void step_end_eof()
    {
        // Flushing makes sure a partial match still held at end of text is written out.
        m_tokenMatchBuffer.flushTokens();
        m_nCurrentState = state_end;
        m_nResult = sql_success;

        return;
    }


    private String getDelimiters()
    {
        // Note that we omit from the delimiters any character that IS a letter or
        // number - i.e., those characters that can occur in identifiers, plus
        // the underscore character, which can occur in user-defined identifier names.
        StringBuffer sbDelims = new StringBuffer(256);

        // Every character from 0 to 173 that is not a letter, digit or '_' splits tokens;
        // characters above 173 never split, so they stay inside identifier tokens.
        for (char c = 0; c <= 173; ++c)
        {
                if (c != '_' && !Character.isLetterOrDigit(c))
                {
                    sbDelims.append(c);
                }
        }

        return sbDelims.toString();
    }


    private String getNextToken()
    {
        String sToken = null;

        if (m_stTokens.hasMoreTokens())
        {
            sToken = m_stTokens.nextToken();
            // Each token read is also copied to the dump buffer for error messages.
            m_sbDumpBuffer.append(sToken);
        }

        return sToken;
    }
}
