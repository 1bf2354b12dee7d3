/*
 * Holds one token from SqlDDLExpressionParser: its start and end offsets in the statement, its
 * text, the quote it was written with, and a numeric type that the is... methods test. The type
 * starts at -1 and is set after construction. Setting a keyword type also uppercases the stored
 * text.
 */
package norrabex.oe.changeselector;

/**
 * This class defines attributes of SQL-DDL tokens and methods to set and extract their values.
 *
 */
public class SqlDDLToken implements SqlDDLConstants {
    /** Represent the starting offset of the token in the sql stmt. */
    private int m_nStartPos;

    /** Represent the ending offset of the token in the sql stmt. */
    private int m_nEndPos;

    /** The value of the token. */
    private String m_sValue;

    /** The token type: 0 string literal, 1 SQL keyword, 2 database keyword,
     * 3 compound name, 4 name, 5 begin expression; -1 if not set. */
    private int m_nType;

    /**
     * A single quote for literal text, a double quote for a quoted name, or char 0 when unquoted;
     * the parser uses it to keep quoted names out of keyword lookup.
     */
    private char mQuote;

    public SqlDDLToken(int nStartPos, int nEndPos, String sValue, char quote) {
        m_nStartPos = nStartPos;
        m_nEndPos = nEndPos;
        m_sValue = sValue;
        m_nType = -1;
        mQuote = quote;
    }

    public void setType(int nType) {
        m_nType = nType;
        if (m_nType == 1 || m_nType == 2)
            m_sValue = m_sValue.toUpperCase();
    }

    public boolean isKeyWord() {
        return (m_nType == 1 || m_nType == 2);
    }

    public boolean isSqlKeyWord() {
        return (m_nType == 1);
    }

    public boolean isDatabaseKeyWord() {
        return (m_nType == 2);
    }

    public boolean isCompoundName() {
        return (m_nType == 3);
    }

    public boolean isBeginExpression() {
        return (m_nType == 5);
    }

    public boolean isName() {
        return (m_nType == 4);
    }

    public int getEndPos() {
        return m_nEndPos;
    }

    public int getStartPos() {
        return m_nStartPos;
    }

    public String getValue() {
        return m_sValue;
    }

    public int getType() {
        return m_nType;
    }

    public char getQuote() {
        return mQuote;
    }

}
