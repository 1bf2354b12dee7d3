package norrabex.oe.test;

import java.util.StringTokenizer;

/**
 * SourceSinkCommand class encapsulates parsed command.
 */
class SourceSinkCommand {
    
    // Command syntax: enable channel-name [channel-name ...]
    static final int ENABLE_CHANNELS = 1;
    /**
     * Keywords are matched case-insensitively against the whole first token, so "enable" matches
     * but "enableall" only matches ENABLEALL.
     */
    static final String sENABLE = "ENABLE";
    
    // Command syntax: enableall
    static final int ENABLEALL_CHANNELS = 2;
    static final String sENABLEALL = "ENABLEALL";
    
    // Command syntax: disable channel-name [channel-name ...]
    static final int DISABLE_CHANNELS = 3;
    static final String sDISABLE = "DISABLE";
    
    // Command syntax: disableall
    static final int DISABLEALL_CHANNELS = 4;
    static final String sDISABLEALL = "DISABLEALL";
    
    // Command syntax: sleep 1000
    static final int SLEEP = 5;
    static final String sSLEEP = "SLEEP";
    
    
    // Last command index
    static final int LAST_CMD_INDEX = 6;
    
    // Command text
    String m_sCommand = null;
    // Command index and params
    int m_nCmd;
    /**
     * Null for ENABLEALL and DISABLEALL, one element for SLEEP, and one or more for ENABLE and
     * DISABLE.
     */
    String[] m_arParams = null;

    
    /**
     * Constructor
     * @param sCommand the command text to parse
     */
    SourceSinkCommand(String sCommand) throws IllegalArgumentException {
        // Trimming happens before tokenizing. A null command throws NullPointerException here, not
        // IllegalArgumentException.
        m_sCommand = sCommand.trim();
        StringTokenizer stTokens = new StringTokenizer(m_sCommand);
        // An empty or whitespace-only command is rejected.
        if (stTokens.countTokens() == 0) {
            throw new IllegalArgumentException("Invalid command " + sCommand);
        }
        
        // The first token is the keyword. The remaining tokens are left for the setter to read as
        // parameters.
        String sCmd = stTokens.nextToken();
        if (sENABLE.equalsIgnoreCase(sCmd)) {
            setEnableChannels(stTokens);
        }
        else if (sENABLEALL.equalsIgnoreCase(sCmd)) {
            setEnableAllChannels(stTokens);
        }
        else if (sDISABLE.equalsIgnoreCase(sCmd)) {
            setDisableChannels(stTokens);
        }
        else if (sDISABLEALL.equalsIgnoreCase(sCmd)) {
            setDisableAllChannels(stTokens);
        }
        else if (sSLEEP.equalsIgnoreCase(sCmd)) {
            setSleep(stTokens);
        }
        
        else {
            // An unknown keyword is rejected; no partial command is kept.
            throw new IllegalArgumentException("Invalid command " + sCmd);
        }
    }

    /**
     * Returns a description of this command specification
     * @return description of this command specification
     */
    @Override
    public String toString() {
        return m_sCommand;
    }
    
    /**
     * Returns the command code
     * @return the command code
     */
    int getCommandValue() {
        // Holds one of the command constants 1 to 5 once the constructor succeeds.
        return m_nCmd;
    }
    
    /**
     * Returns the command argument
     * @return the command argument, will be non-null if command takes arguments
     */
    String[] getParams() {
        // Returns the stored array itself, so changes made by a caller affect this command.
        return m_arParams;
    }
    
    /**
     * Sets the enable channels command as specified by the StringTokenizer
     * @param stTokens the tokens that follow the command
     */
    private void setEnableChannels(StringTokenizer stTokens) throws IllegalArgumentException {
        m_nCmd = ENABLE_CHANNELS;
        
        // Num Params
        int nNumParams = stTokens.countTokens();
        // At least one channel is required, e.g. "enable" alone is rejected.
        if (nNumParams == 0) {
            // Should be at least one param
            throw new IllegalArgumentException("No channels specified in ENABLE command");
        }
        
        // Store the string param
        m_arParams = new String[nNumParams];
        for (int i = 0; i < nNumParams; i++) {
            // Channel names are kept as written, in order. Duplicates are not removed.
            m_arParams[i] = stTokens.nextToken();
        }
    }

    /**
     * Sets the enable all channels command as specified by the StringTokenizer
     * @param stTokens the tokens that follow the command
     */
    private void setEnableAllChannels(StringTokenizer stTokens) throws IllegalArgumentException {
        m_nCmd = ENABLEALL_CHANNELS;

        // Num Params
        int nNumParams = stTokens.countTokens();
        // Any trailing token is rejected, e.g. "enableall x".
        if (nNumParams > 0) {
            throw new IllegalArgumentException("ENABLEALL command doesn't take any arguments");
        }
        
        m_arParams = null;
    }

    /**
     * Sets the disable channels command as specified by the StringTokenizer
     * @param stTokens the tokens that follow the command
     */
    private void setDisableChannels(StringTokenizer stTokens) throws IllegalArgumentException {
        m_nCmd = DISABLE_CHANNELS;

        // Num Params
        int nNumParams = stTokens.countTokens();
        if (nNumParams == 0) {
            // Should be at least one param
            throw new IllegalArgumentException("No channels specified in DISABLE command");
        }
        // Store the string param
        m_arParams = new String[nNumParams];
        for (int i = 0; i < nNumParams; i++) {
            m_arParams[i] = stTokens.nextToken();
        }
    }

    /**
     * Sets the disable all channels command as specified by the StringTokenizer
     * @param stTokens the tokens that follow the command
     */
    private void setDisableAllChannels(StringTokenizer stTokens) throws IllegalArgumentException {
        m_nCmd = DISABLEALL_CHANNELS;

        // Num Params
        int nNumParams = stTokens.countTokens();
        if (nNumParams > 0) {
            throw new IllegalArgumentException("DISABLEALL command doesn't take any arguments");
        }
        
        m_arParams = null;
    }

    /**
     * Sets the sleep command as specified by the StringTokenizer
     * @param stTokens the tokens that follow the command
     */
    private void setSleep(StringTokenizer stTokens) throws IllegalArgumentException {
        m_nCmd = SLEEP;

        // Num Params
        int nNumParams = stTokens.countTokens();
        if (nNumParams == 0) {
            throw new IllegalArgumentException("No sleep time specified in SLEEP command");
        }
        
        if (nNumParams > 1) {
            throw new IllegalArgumentException("Invalid number of arguments specified in SLEEP command");
        }
        String sSleepTime = stTokens.nextToken();
        
        // The -1 value makes unparsable and non-positive input fail the same check. "abc", "0",
        // "-5" and values beyond Long range are rejected; "1000" is accepted.
        long lSleepTime = -1;
        try {
            lSleepTime = Long.parseLong(sSleepTime);
        }
        catch(NumberFormatException e) {
            lSleepTime = -1;
        }
        if (lSleepTime <= 0) {
            throw new IllegalArgumentException("Invalid sleep time " + sSleepTime);
        }
        
        // Store the sleep time
        m_arParams = new String[1];
        // The original text is stored, not the parsed long, so callers must parse it again.
        m_arParams[0] = sSleepTime;
    }
}
