/*
 * OmniMessage carries a request and its response between Omni processes. Setting a request string
 * splits it into a command and parameters, looks up the numeric request type, moves double-hyphen
 * and null arguments to the end, and wraps the parameters in an Arguments object that the argument
 * getters query. Response setters add an error or timeout prefix according to flags set earlier.
 * m_nMsgSize grows as fields are set. Serialization writes a fixed field order, and readExternal
 * rebuilds the command string and Arguments from the request type and parameters.
 */
package norrabex.oe;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.NoSuchElementException;

import norrabex.util.Arguments;
import norrabex.util.QuotedStringTokenizer;

public class OmniMessage implements Externalizable
{

    static final long serialVersionUID = 1475557182055164966L;

    private String m_sMessageId = "";
    private String m_sOriginator = "";
    private String m_sRequest = "";
    private String m_sClipCommand = "";
    private String[] m_sParms = null;
    private Arguments m_argsObject = null;
    private String m_sEvent = "";
    private String m_sResponse = "";
    private boolean m_bResponse = false;
    private boolean m_bTimeout = false;
    private boolean m_bError = false;
    private int m_nRequestType = 0;

    /**
     * Starts at 50 and only grows: each setter adds the length of what it stores, so setting a
     * field twice counts both values.
     */
    private int m_nMsgSize = 50; // estimated size of the static components

    public OmniMessage(String sMessageId)
    {
        m_sMessageId = (sMessageId == null) ? "" : sMessageId;
        m_nMsgSize += m_sMessageId.length();
    }

    /**
     * Public no-argument constructor used by Externalizable on reading; it leaves the message id
     * empty and the size at 50.
     */
    public OmniMessage()
    {
        // does nothing
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The write order here must match the read order in readExternal exactly. m_sClipCommand
        // and m_argsObject are not written; readExternal derives them. m_bTimeout is not written
        // either.
        out.writeObject(m_sMessageId);
        out.writeObject(m_sRequest);
        out.writeObject(m_sResponse);
        out.writeObject(m_sEvent);
        out.writeBoolean(m_bResponse);
        out.writeBoolean(m_bError);
        out.writeInt(m_nRequestType);
        out.writeObject(m_sParms);
        out.writeObject(m_sOriginator);
        out.writeInt(m_nMsgSize);

    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException
    {

        m_sMessageId = (String) in.readObject();
        m_sRequest = (String) in.readObject();
        m_sResponse = (String) in.readObject();
        m_sEvent = (String) in.readObject();
        m_bResponse = in.readBoolean();
        m_bError = in.readBoolean();
        m_nRequestType = in.readInt();
        m_sParms = (String[]) in.readObject();
        m_sOriginator = (String) in.readObject();
        m_nMsgSize = in.readInt();

        // The command text is rebuilt from the numeric id, not read from the stream, and Arguments
        // is wrapped around whatever parameter array was read.
        m_sClipCommand = CLiPCommand.getCommandStringFromId(m_nRequestType);
        m_argsObject = new Arguments(m_sParms);
    }

    public String getMessageId()
    {
        return m_sMessageId;
    }

    public void setOriginator(String sOriginator)
    {
        m_sOriginator = (sOriginator == null) ? "" : sOriginator;
        m_nMsgSize += m_sOriginator.length();
    }

    public String getOriginator()
    {
        return m_sOriginator;
    }

    public String getRequest()
    {
        return m_sRequest;
    }

    public void setRequest(String sRequest)
    {
        m_sRequest = (sRequest == null) ? "" : sRequest;
        m_nMsgSize += m_sRequest.length();
        // Tokenizes the stored request into command, type and parameters, and adds each
        // parameter's length to the size as well.
        setRequestType();
    }

    /**
     * Set the request from a command and its already separated arguments.
     */
    public void setRequest(String sCommand, String[] sArguments)
    {
        m_sClipCommand = sCommand;
        if (sCommand != null)
        {
            m_nMsgSize += sCommand.length();
        }
        // The command string is kept as given, while the request type is looked up from it.
        m_nRequestType = CLiPCommand.getCommandIdFromString(sCommand);
        // Reordering and normalizing happen in place on the caller's array before it is stored, so
        // the caller sees the changed order too.
        pushHyphenArgsToEnd(sArguments);
        m_sParms = sArguments;
        m_argsObject = new Arguments(m_sParms);
        StringBuilder buffer = new StringBuilder(128);
        buffer.append(sCommand);
        if (sArguments != null)
        {
            for (int i = 0; i < sArguments.length; i++)
            {
                buffer.append(" "); //$NON-NLS-1$
                // Each argument is appended in its quoted form using the double-quote character,
                // so m_sRequest holds the whole command line.
                buffer.append(QuotedStringTokenizer.getQuotedString(
                        sArguments[i], '"'));

                if (sArguments[i] != null)
                {
                    m_nMsgSize += sArguments[i].length();
                }
            }
        }
        m_sRequest = buffer.toString();
        if (m_sRequest != null)
        {
            // The command and the arguments are counted twice, once alone and again inside
            // m_sRequest. For "run" with the argument "a", the size grows by 3, then 1, then 5.
            m_nMsgSize += m_sRequest.length();
        }
    }

    public String getClipCommand()
    {
        return m_sClipCommand;
    }

    public int getRequestType()
    {
        return m_nRequestType;
    }

    public int getCountParms()
    {
        // m_argsObject stays null until a request is set or read, so these argument getters throw
        // NullPointerException before that.
        return m_argsObject.getArgumentCount();
    }

    public String getParm(int i)
    {
        return m_argsObject.getArgument(i);
    }

    public int getArgumentCount()
    {
        return m_argsObject.getArgumentCount();
    }

    public int getMessageSize()
    {
        return m_nMsgSize;
    }

    public String getArgument(int i)
    {
        return m_argsObject.getArgument(i);
    }

    public String getArgumentValue(String sArgumentPattern)
    {
        return m_argsObject.getArgumentValue(sArgumentPattern);
    }

    public String getArgumentValue(String sArgumentPattern, String sDefaultValue)
    {
        return m_argsObject.getArgumentValue(sArgumentPattern, sDefaultValue);
    }

    public String getResponse()
    {
        return m_sResponse;
    }

    public void setResponse(String sResponse)
    {
        m_sResponse = (sResponse == null) ? "" : sResponse;
        // The error flag wins over the timeout flag. With m_bError set, "disk full" becomes "-ERR
        // disk full".
        if (m_bError)
        {
            m_sResponse = createErrorString(m_sResponse);
        }
        else if (m_bTimeout)
        {
            m_sResponse = createTimeoutString(m_sResponse);
        }
        m_nMsgSize += m_sResponse.length();
        // An empty response with the error flag set becomes "-ERR ", which has length 5, so
        // isResponse still returns true.
        m_bResponse = (m_sResponse.length() > 0);
    }

    public boolean isResponse()
    {
        return m_bResponse;
    }

    public String getEventName()
    {
        return m_sEvent;
    }

    public void setEventName(String sEvent)
    {
        m_sEvent = (sEvent == null) ? "" : sEvent;
        m_nMsgSize += m_sEvent.length();
    }

    public boolean isTimeout()
    {
        return m_bTimeout;
    }

    public void setTimeout(boolean bTimeout)
    {
        m_bTimeout = bTimeout;
    }

    public void setTimeoutResponse(String sResponse)
    {
        // The flag is set first so that setResponse adds the "+TIMEOUT " prefix.
        setTimeout(true);
        setResponse(sResponse);
    }

    public boolean isError()
    {
        return m_bError;
    }

    public void setError(boolean bError)
    {
        m_bError = bError;
        // Prefixes an already stored response without updating m_nMsgSize or m_bResponse. Passing
        // false does not remove a prefix already added.
        if (m_bError && m_sResponse != null)
        {
            m_sResponse = createErrorString(m_sResponse);

        }
    }

    public void setErrorResponse(String sResponse)
    {
        m_bError = true;
        setResponse(sResponse);
    }

    /**
     * @return the error message for the request, or an empty string if there
     *         is no error message.
     */
    public String getErrorText()
    {
        if (m_bError && m_sResponse != null)
        {
            // Strips the prefix only when text follows it. "-ERR x" gives "x", but a bare "-ERR "
            // is returned as it is.
            if (m_sResponse.startsWith("-ERR ")
                    && m_sResponse.length() > 5)
            {
                return m_sResponse.substring(5);
            }
            else
            {
                return m_sResponse;
            }
        }
        else
        {
            return "";
        }
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(1024);
        buffer.append("Message Id: ").append(getMessageId()).append(
                Constants.sNEWLINE);
        buffer.append("Originator: ").append(getOriginator()).append(
                Constants.sNEWLINE);
        buffer.append("Request: ").append(m_sClipCommand).append(
                Constants.sNEWLINE);
        int nP = getCountParms();
        buffer.append("Argument count = ").append(nP).append(Constants.sNEWLINE);
        String sResponse = getResponse();
        // A response longer than 32 characters is cut to its first 29 characters plus "...",
        // giving exactly 32.
        if (sResponse.length() > 32)
        {
            sResponse = sResponse.substring(0, 29) + "...";
        }
        buffer.append("Response: " + sResponse).append(Constants.sNEWLINE);
        buffer.append("Event to post: " + getEventName()).append(
                Constants.sNEWLINE);
        buffer.append("Response flag=" + m_bResponse + "; Error flag="
                + m_bError);
        return buffer.toString();
    }

    /**
     * Convert the request String to the request type, and a String[] of
     * arguments. Arguments can be surrounded by double quotes (for words
     * separated by spaces).
     */
    private void setRequestType()
    {
        // The first token becomes the command, and an empty request yields the command "". The
        // parameter array is sized from countTokens() after that first token is taken.
        QuotedStringTokenizer tokens = new QuotedStringTokenizer(getRequest(), '"');
        String sCommand = "";
        if (tokens.countTokens() > 0)
        {
            sCommand = tokens.nextToken();
        }
        m_sClipCommand = sCommand;
        m_nRequestType = CLiPCommand.getCommandIdFromString(sCommand);
        m_sParms = new String[tokens.countTokens()];
        int i = 0;
        try
        {
            while (tokens.hasMoreTokens())
            {
                // If the tokenizer runs out early, the NoSuchElementException is caught and the
                // remaining slots stay null. pushHyphenArgsToEnd then moves those null slots to
                // the end.
                m_sParms[i++] = tokens.nextToken();
                m_nMsgSize += m_sParms[i - 1].length();
            }
        }
        catch (NoSuchElementException e)
        {
            // Normally, this block is empty
        }

        pushHyphenArgsToEnd(m_sParms);

        m_argsObject = new Arguments(m_sParms);
    }

    /**
     * Push any null or double-hyphenated arguments to the end of the array.
     * The order of the swapped arguments is not preserved.
     */
    private static void pushHyphenArgsToEnd(String[] args)
    {
        if (args == null)
        {
            return;
        }
        normalizeArguments(args);
        boolean bSwapped;
        // For each null or "--" slot, the next plain argument found later in the array is swapped
        // into it. When none is left, the loop stops. For example, ["--x","a","--y","b"] becomes
        // ["a","b","--y","--x"].
        int nOuterLoopcount = args.length - 1;
        for (int i = 0; i < nOuterLoopcount; i++)
        {
            if (args[i] == null || args[i].startsWith("--")) //$NON-NLS-1$
            {
                bSwapped = false;
                for (int j = i + 1; j < args.length; j++)
                {
                    if (args[j] != null && !args[j].startsWith("--")) //$NON-NLS-1$
                    {
                        String sTemp = args[i];
                        args[i] = args[j];
                        args[j] = sTemp;
                        bSwapped = true;
                        break;
                    }
                } // for j
                if (bSwapped == false)
                {
                    // nothing left to swap
                    break;
                }
            }
        } // for i
    } // pushHyphenArgsToEnd

    /**
     * Prefix an extra hyphen to single-hyphen arguments that carry a value
     * after ':' or '='.
     */
    private static void normalizeArguments(String[] args)
    {
        int i;
        // "-level=3" and "-k:v" become "--level=3" and "--k:v", so pushHyphenArgsToEnd moves them
        // to the end. "-v" and "--x" are left unchanged.
        for (i = 0; i < args.length; i++)
        {
            if (args[i] == null || args[i].startsWith("--")) //$NON-NLS-1$
            {
                continue;
            }
            if (args[i].startsWith("-") //$NON-NLS-1$
                    && (args[i].indexOf(":") > 0 || args[i].indexOf("=") > 0))
            {
                args[i] = '-' + args[i];
            }
        }
    } // normalizeArguments

    /**
     * Adds the prefix only once, so calling it again leaves the string unchanged; null passes
     * through.
     */
    private static String createErrorString(String sMsg)
    {
        if (sMsg == null)
            return sMsg;

        return (sMsg.startsWith("-ERR ")) ? sMsg
                : ("-ERR " + sMsg);
    }

    /**
     * Like createErrorString, but with the "+TIMEOUT " prefix; it adds the prefix only once and
     * passes null through.
     */
    private static String createTimeoutString(String sMsg)
    {
        if (sMsg == null)
            return sMsg;

        return (sMsg.startsWith("+TIMEOUT ")) ? sMsg
                : ("+TIMEOUT " + sMsg);
    }

}
