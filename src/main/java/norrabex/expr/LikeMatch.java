package norrabex.expr;

import norrabex.msg.OmniLogger;

/**
 * Matches a value against an SQL LIKE pattern one character at a time: '%' matches any run, '_'
 * matches one character, and an optional escape character makes the next pattern character
 * literal. Both cursors start at -1, so the first read returns index 0.
 */
public class LikeMatch {
    private final static OmniLogger LOG = OmniLogger.getOmniLogger(LikeMatch.class);
    private String m_sPattern = null;
    private int m_nPattern = 0;
    private String m_sValue = null;
    private int m_nValue = 0;
    private char m_cEscapeChar = '?';
    protected char m_cCurrentPChar = '.';
    protected int m_nCurrentPChar = -1;
    protected char m_cCurrentVChar = '.';
    private int m_nCurrentVChar = -1;
    // If this is still true at the end of a match then the pattern contained no
    // wildcards or escapes and only the lengths need to be compared.
    private boolean m_bExact = true;
    private boolean m_bEscape = false;
    private boolean m_bExit = false;
    private boolean m_bDebug = false;
    protected boolean m_bResult = true;

    /**
     * Only the first character of escape is used. The value and pattern must not be null.
     */
    protected LikeMatch(String value, String pattern, String escape, boolean debug) {
        m_sPattern = pattern;
        m_nPattern = pattern.length();
        m_sValue = value;
        m_nValue = value.length();
        if (escape != null) {
            m_bEscape = true;
            m_cEscapeChar = escape.charAt(0);
        } else {
            m_bEscape = false;
        }
        m_bDebug = debug;
    }

    // If the result is true then read the first characters and proceed.
    protected boolean beginMatch() {
        // An empty pattern never matches, not even an empty value.
        if (m_nPattern == 0) {
            m_bResult = false;
            return false;
        }
        // An empty value only matches a single '%' pattern.
        if (m_nValue == 0) {
            if ((m_nPattern == 1) && ((readPattern() == '%'))) {
                m_bResult = true;
            } else {
                m_bResult = false;
            }
            return false;
        }
        if (m_bDebug) {
            LOG.debug("Start v_len=" + m_nValue + " p_len " + m_nPattern);
        }
        return true;
    }

    // Advances to the next pattern character; sets the exit flag at the end of the pattern.
    protected char readPattern() {
        // Reading past the end returns '\0' and sets the exit flag. The flag is shared by the
        // pattern and value cursors, so running out of either one ends the match.
        m_nCurrentPChar++;
        if (m_nCurrentPChar >= m_nPattern) {
            m_bExit = true;
            return '\0';
        }
        m_cCurrentPChar = m_sPattern.charAt(m_nCurrentPChar);
        if (m_bDebug) {
            LOG.debug("v=" + m_cCurrentVChar + " p=" + m_cCurrentPChar);
        }
        return m_cCurrentPChar;
    }

    protected char readValue() {
        m_nCurrentVChar++;
        if (m_nCurrentVChar >= m_nValue) {
            m_bExit = true;
            return '\0';
        }
        m_cCurrentVChar = m_sValue.charAt(m_nCurrentVChar);
        if (m_bDebug) {
            LOG.debug("v=" + m_cCurrentVChar + " p=" + m_cCurrentPChar);
        }
        return m_cCurrentVChar;
    }

    /**
     * '_' consumes exactly one value character. If the value is already exhausted, the result is
     * false.
     */
    protected boolean isSkipCharacter() {
        if (m_cCurrentPChar == '_') { // It's a single character wild card
            readValue();
            if (isEnded()) {
                m_bResult = false;
            }
            return true;
        }
        return false;
    }

    protected boolean isEnded() {
        return m_bExit;
    }

    protected boolean hasEscape() {
        return m_bEscape;
    }

    // Returns true if the current pattern character is the escape character; the escaped
    // pattern character must then match the next value character, otherwise the match
    // ends with a false result.
    protected boolean processEscape() {
        if (m_cCurrentPChar == m_cEscapeChar) {
            m_bExact = false;
            readPattern();
            if (m_bExit) {
                return true;
            }
            readValue();
            if (m_bExit) {
                return true;
            }
            if (m_cCurrentVChar != m_cCurrentPChar) { // The escape value was not an exact match
                m_bExit = true;
                m_bResult = false;
                return true;
            }
            return true;
        }
        return false;
    }

    protected void processWildCard() {
        // 1. When we get here we are always at a wild card character. So read all remaining wild card
        // characters and read the next pattern.
        // 2. If the next pattern character is the escape character, skip past it.
        // 3. At this point we have now taken the current wild card off the pattern. We scan the value
        // until we find the current pattern character where the pattern's run up to its next wild card
        // '%' matches the value.
        //
        // When exiting from this loop the current pattern character may or may not be a wild card.
        //
        m_bExact = false;
        do {
            readPattern();
            if (m_bExit) { // The pattern ends with wild cards, which take the rest of the value.
                m_nCurrentVChar = m_nValue;
                return;
            }
            if (m_cCurrentPChar == '_') { // A single character wild card still consumes one value character
                readValue();
                if (m_bExit) {
                    m_bResult = false;
                    return;
                }
            }
        } while ((m_cCurrentPChar == '%') || (m_cCurrentPChar == '_'));
        // The run of the pattern up to its next wild card '%' (or its end), from its escape if it has
        // one: the value must match it from the stop below.
        int nRest = m_nCurrentPChar;
        int nEnd = nRest;
        while ((nEnd < m_nPattern) && (m_sPattern.charAt(nEnd) != '%')) {
            nEnd += (m_bEscape && (m_sPattern.charAt(nEnd) == m_cEscapeChar)) ? 2 : 1;
        }
        String sRest = (nEnd < m_nPattern) ? m_sPattern.substring(nRest, nEnd + 1) : m_sPattern.substring(nRest);
        // An escape after the wildcards makes the next character literal. For example, with escape
        // '!' the pattern "%!%" scans the value for a literal '%'.
        if (m_bEscape && (m_cCurrentPChar == m_cEscapeChar)) {
            readPattern();
            if (m_bExit) {
                return;
            }
        }
        // Stops at the first value character equal to the current pattern character from which
        // that run matches the value.
        do {
            readValue();
            if (m_bExit) { // Value ended without a match, so the result is false.
                m_bResult = false;
                return;
            }
        } while (!(m_cCurrentVChar == m_cCurrentPChar) || !ExprRuntime.valueMatchesPattern(
                m_sValue.substring(m_nCurrentVChar), sRest, m_bEscape ? String.valueOf(m_cEscapeChar) : null, m_bDebug));
    }

    // After the loop we have to cover all permutations of the pattern and value positions and
    // calculate the eventual result.
    void checkFinalResults() {
        // With no wildcards or escapes only the lengths are still compared here. For example,
        // "abc" against pattern "abc" stays true, but "abcd" becomes false.
        if (m_bExact) { // It must have an exact match
            if (m_nValue != m_nPattern) {
                m_bResult = false;
            }
            if (m_bDebug) {
                LOG.debug("Exact End result=" + m_bResult + " vn=" + m_nCurrentVChar + " pn=" + m_nCurrentPChar);
            }
            return;
        }

        // The value has ended while a pattern character waits for it, so the match fails.
        if ((m_nCurrentVChar >= m_nValue) && (m_nCurrentPChar < m_nPattern)) {
            m_bResult = false;
        }
        if ((m_cCurrentPChar == '%') && ((m_nCurrentVChar >= m_nValue))) { // result is true
            // It's ended with a wild card so we have a match!
            return;
        }
        if ((m_nPattern > m_nValue) && m_bResult && (readPattern() == '%')) { // Pattern continues with a wild card
            m_bResult = true;
        }
        // The pattern is used up while value characters remain, so the match fails.
        if ((m_nCurrentPChar >= m_nPattern) && (((m_nCurrentVChar + 1) < m_nValue))) {
            m_bResult = false;
        }
        if (m_bDebug) {
            LOG.debug("End result=" + m_bResult + " vn=" + m_nCurrentVChar + " pn=" + m_nCurrentPChar);
        }
    }
}
