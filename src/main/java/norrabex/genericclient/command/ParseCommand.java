/*
 * Splits a user's command line into up to eight positional fields and exposes them through
 * getters. The constructor trims the text, sets most string fields to "" and the warm start to -1,
 * then calls parse. parse walks the tokens from QuotedStringTokenizer, with '"' as the quote
 * character, and hands each token with its position to setValue. The position alone decides the
 * field, in this order: command, request, model, host, table capture, warm start, process,
 * arguments.
 */
package norrabex.genericclient.command;

import norrabex.util.QuotedStringTokenizer;

/** Title:        GenericClient<p>
 *  Description:  An object of this class encapsulates a command issued by the end user
 *                in the command interface. It parses the command into the constituent
 *                parts viz. command, request, model, host, table capture criteria,
 *                warm start, process and its arguments
 */

public class ParseCommand {

    /**
     * Token positions in the parsed command; setValue switches on these, so the first token has
     * index 0.
     */
    private static final int   DATA_COMMAND      = 0;
    private static final int     DATA_REQUEST      = 1;
    private static final int     DATA_MODEL        = 2;
    private static final int     DATA_HOST         = 3;
    private static final int     DATA_TABLECAPTURE = 4;
    private static final int     DATA_WARMSTART    = 5;
    private static final int     DATA_PROCESS      = 6;
    private static final int     DATA_ARGS         = 7;

    private final String      m_strCompleteCommand;
    private String            m_strCommand;
    private String            m_strRequest;
    private String            m_strModel;
    private String            m_strHost;
    /**
     * Not set by the constructor, so it stays null, not "", when the command has fewer than five
     * tokens.
     */
    private String            m_strTableCapture;
    /**
     * Stays -1 when there is no sixth token or it is not a whole number.
     */
    private int               m_iWarmStart;
    private String            m_strProcess;
    private String            m_strArgs;

    public ParseCommand(String strCommand) {
        // Trimmed once here; each token is trimmed again in parse and setValue.
        m_strCompleteCommand = strCommand.trim();
        m_strCommand = "";
        m_strRequest = "";
        m_strModel = "";
        m_strHost = "";
        m_strProcess = "";
        m_strArgs = "";
        m_iWarmStart = -1;
        parse();
    }

    private void parse() {
        String strValue;
        // Position of the current token; it grows by one for every token returned, so a token that
        // trims to empty still uses up a slot.
        int         iCount = 0;
        QuotedStringTokenizer qst = new QuotedStringTokenizer(m_strCompleteCommand, '"');
        while (qst.hasMoreTokens()) {
            strValue = qst.nextToken().trim();
            setValue(iCount, strValue);
            iCount++;
        }
    }

    /**
     * Stores one token in the field chosen by its position. A position of 8 or more matches no
     * case, so the token is dropped. A null value becomes "" for string fields and -1 for the warm
     * start.
     */
    private void setValue( int iType, String strValue) {
        switch (iType) {
        case    DATA_COMMAND:
                m_strCommand = (strValue != null) ? strValue.trim() : "";
                break;

        case    DATA_REQUEST:
            m_strRequest = (strValue != null) ? strValue.trim() : "";
            break;

        case    DATA_MODEL:
            m_strModel = (strValue != null) ? strValue.trim() : "";
            break;

        case    DATA_HOST:
            m_strHost = (strValue != null) ? strValue.trim() : "";
            break;

        case    DATA_TABLECAPTURE:
            m_strTableCapture = (strValue != null) ? strValue.trim() : "";
            break;

        case    DATA_WARMSTART:
            if (strValue == null) {
                m_iWarmStart = -1;
                break;
            }

            try {
                // For example "3" gives 3, while "x3" or "3.5" throws NumberFormatException and
                // leaves -1.
                m_iWarmStart = Integer.parseInt(strValue);
            }
            catch (NumberFormatException nfe) {
                m_iWarmStart = -1;
            }
            catch (Throwable exp) {
                throw exp;
            }
            break;

        case    DATA_PROCESS:
            m_strProcess = (strValue != null) ? strValue.trim() : "";
            break;

        case    DATA_ARGS:
            m_strArgs = (strValue != null) ? strValue.trim() : "";
            break;

        }
    }

    public String getCommand() {
        return m_strCommand;
    }

    public String getModel() {
        return m_strModel;
    }

    public String getRequest() {
        return m_strRequest;
    }

    public String getHost() {
        return m_strHost;
    }

    public String getProcess() {
        return m_strProcess;
    }

    public String getArgs() {
        return m_strArgs;
    }

    public int getWarmStart() {
        return m_iWarmStart;
    }

    public String getCaptureData() {
        return m_strTableCapture;
    }

}
