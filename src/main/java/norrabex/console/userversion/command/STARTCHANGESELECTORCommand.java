/*
 * Parses StartChangeSelector options and starts change selectors either on every host or once per
 * host group given with -h. After checking that a model is loaded, parseCSCommand runs two
 * separate passes over the same argument string. parse4WarmStart sets the help flag, the
 * warm-start value and the -recv and -seq values, and parseTokens groups the -h, -s and -p values
 * into m_arlList. execute then shows help, makes one all-host call when the list is empty, or
 * makes one call per group, each using the shared warm-start, receiver and sequence values.
 */
package norrabex.console.userversion.command;

import java.util.ArrayList;

import norrabex.util.QuotedStringTokenizer;

public class STARTCHANGESELECTORCommand extends Command
{
    private String m_strHost = "";
    private String m_strServer = "";
    private String m_strProcess = "";
    private String m_strRecv = null;
    private String m_strSeq = null;
    /**
     * One entry per -h group, in input order; entries are only ever added, so a second execute on
     * the same object also sends the earlier groups.
     */
    private ArrayList<ChangeSelectorValues> m_arlList;
    /**
     * 1 means warm start and is the value used when -ws is absent or invalid; 0 means cold start.
     */
    private int m_iWarmStart = 1;
    private boolean m_bDisplayHelp = false;
    /**
     * Codes returned by getIdentifier and read by setValue.
     */
    private static final int DATA_NOTFOUND = 10;
    private static final int DATA_IGNORE = 11;
    private static final int DATA_WARMSTART = 0;
    private static final int DATA_RECV = 1;
    private static final int DATA_SEQNO = 2;
    private static final int DATA_HOST = 3;
    private static final int DATA_SERVER = 4;
    private static final int DATA_PROCESS = 5;
    
    public STARTCHANGESELECTORCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
        super(placeCommand, cmdArguments);
        m_arlList = new ArrayList<ChangeSelectorValues>();
    }

    public void execute()
    {        
        if (parseCSCommand((String)m_cmdArguments.getArguments()))
        {
            if (m_bDisplayHelp)
            {
                displaySyntax(" StartChangeSelector [-ws=1|0 [-recv **** -seq xxxx]] [-h hostname [-s servername [-p processname]]] -\n" +
                              "     - Starts one or more change selectors.\n" +
                              "       Options:\n"+
                              "         -ws=1|0 -\n" +
                              "             - Starts change selector on all hosts.\n" +
                              "               To do cold start, use -ws=0. To do warm start, use -ws=1.\n" +
                              "         [-ws=1|0] hostname -\n"+
                              "             - Starts change selector on the specified host.\n"+
                              "               The value of warm start can be 0 or 1.\n"+
                              "         [-ws=1|0] hostname servername -\n"+
                              "             - Starts change selector on the specified host and server.\n"+
                              "               The value of warm start can be 0 or 1.\n"+
                              "         -recv **** -seq xxxx -\n" +
                              "             - These parameters are applicable for AS400 change selector only.\n" +
                              "             - recv is the receiver library name. The predefined values for this parameter are\n" +
                              "               *CURRENT and *CURCHAIN. If the value for this parameter is not defined then it is *CURRENT by default\n" +
                              "             - seq is the sequence no. The predefined values for this parameter are\n" +
                              "               *FIRST and *LAST. If the value for this parameter is not defined, then it is *LAST by default");
            }
            else if (m_arlList.size() == 0)
            {
                m_placeCommand.startChangeSelector(m_iWarmStart, m_strRecv, m_strSeq);
            }
            else
            {
                for (ChangeSelectorValues csValues : m_arlList)
                {
                    m_placeCommand.startChangeSelector(m_iWarmStart, m_strRecv, m_strSeq, csValues.getHost(), csValues.getServer(), csValues.getProcess());
                }
            }
        }
    }
    
    private boolean parseCSCommand(String strArguments)
    {
        String strModel = m_placeCommand.getModel();

        if (!strModel.equals(""))
        {
            parse4WarmStart(strArguments);
            parseTokens(strArguments);
            
            return true;
        }
        else
        {
            printResponse("The model should be loaded prior to sending commands.\n" +
                          "The syntax for loading model is as follows: \n" +
                          "LOAD modelname -\n" +
                          "- This command will load the specified model.");
            return false;
        }
    }
    
    /**
     * Stores a value by code: DATA_HOST and DATA_SERVER set the matching field, DATA_WARMSTART
     * converts the value through getWarmStart, and other codes change nothing.
     */
    private void setValue(int iType, String strValue)
    {
        switch(iType)
        {
            case DATA_HOST:
            {          
                m_strHost = strValue;
                break;
            }
            case DATA_SERVER:
            {               
                m_strServer = strValue;
                break;
            }
            case DATA_WARMSTART:
            {                
                m_iWarmStart = getWarmStart(strValue);
            }
        }        
    }
    
    /**
     * Classifies an option token: any token starting with -ws is DATA_WARMSTART. Otherwise, during
     * a cold start -recv and -seq map to DATA_RECV and DATA_SEQNO and any other token to
     * DATA_NOTFOUND, while during a warm start every other token is DATA_IGNORE.
     */
    private int getIdentifier(String strToken)
    {
        int iId = DATA_NOTFOUND;
        
        if (strToken.startsWith("-ws"))
            iId = DATA_WARMSTART;
        else
        {
            if (m_iWarmStart == 0)
            {
                if (strToken.startsWith("-recv"))
                    iId = DATA_RECV;
                else if (strToken.startsWith("-seq"))
                    iId = DATA_SEQNO;
            }
            else
                iId = DATA_IGNORE;
        }
        
        return iId;
    }
    
    /**
     * Returns 0 or 1 from a "-ws=" token and 1 in every other case: "-ws=0" gives 0, "-ws=7" and
     * "-ws=x" give 1, and a token without the exact "-ws=" prefix gives 1.
     */
    private int getWarmStart(String strToken)
    {
        int iValue = 1;
        
        if (strToken.startsWith("-ws="))
        {
            strToken = strToken.toLowerCase();
            // Skips the four characters of "-ws=", so "-ws=0" leaves "0".
            String strValue = strToken.substring(strToken.indexOf("-ws") + 4);
            
            try
            {
                iValue = Integer.parseInt(strValue.trim());
                
                if (iValue > 1 || iValue < 0)
                    iValue = 1;
            }
            catch (NumberFormatException exp)
            {
                iValue = 1;
            }
        }
        
        return iValue;
    }
    
    private void parse4WarmStart(String strParameters)
    {
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strParameters, '"');
        
        while(quoteTokenizer.hasMoreTokens())
        {            
            String strToken = quoteTokenizer.nextToken().trim();
            // Lowercasing makes the option words case-insensitive here, while parseTokens matches
            // -h, -s and -p case-sensitively.
            strToken = strToken.toLowerCase();
            
            if (strToken.equals("?"))
            {
                m_bDisplayHelp = true;
                break;
            }
            
            if (strToken.startsWith("-ws="))
            {
                strToken = strToken.toLowerCase();
                String strValue = strToken.substring(strToken.indexOf("-ws") + 4);

                try
                {
                    m_iWarmStart = Integer.parseInt(strValue.trim());

                    if (m_iWarmStart > 1 || m_iWarmStart < 0)
                        m_iWarmStart = 1;
                }
                catch (NumberFormatException exp)
                {
                    m_iWarmStart = 1;
                }
            }
            else if (strToken.equals("-recv")) {
                // The receiver value is uppercased, so "*curchain" becomes "*CURCHAIN"; the -seq
                // value below keeps its casing.
                m_strRecv = quoteTokenizer.nextToken().trim();
                m_strRecv = m_strRecv.toUpperCase();
            } else if (strToken.equals("-seq")) {
                m_strSeq = quoteTokenizer.nextToken().trim();
            }
        
            // The scan continues only while a cold start is in effect, so with the default value
            // it stops after the first token. "-ws=0 -recv *CURCHAIN -seq *FIRST" reads all three
            // options, but "-h A -ws=0" stops at -h and stays a warm start.
            if(m_iWarmStart > 0)
                break;
        }
    }
    
        
    /**
     * Builds host groups: each -h closes the previous group and starts a new one with server and
     * process reset, -s and -p fill in the current group, and unrecognized tokens are skipped. For
     * "-h A -s S1 -h B -p P", the list becomes (A, S1, null) and (B, null, P).
     */
    private void parseTokens(String strParameters)
    {        
        String strHost = null;
        String strServer = null;
        String strProcess = null;
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strParameters, '"');

        while(quoteTokenizer.hasMoreTokens())
        {                 
            String strToken = quoteTokenizer.nextToken().trim();
            
            switch (strToken)
            {
                case "-h":
                    // A -s or -p seen before the first -h is not reset here, so it carries into
                    // the first host group.
                    if (strHost != null)
                    {
                        ChangeSelectorValues csValues = new ChangeSelectorValues(strHost, strServer, strProcess);
                        m_arlList.add(csValues);
                        strServer = null;
                        strProcess = null;
                    }
                    strHost = quoteTokenizer.nextToken().trim();
                    break;
                case "-s":                   
                    strServer = quoteTokenizer.nextToken().trim();
                    break;
                case "-p":
                    strProcess = quoteTokenizer.nextToken().trim();
                    break;
            }
        }
        
        // The last open group is saved after the loop; with no -h at all the list stays empty and
        // execute makes the all-host call.
        if (strHost != null)
        {
            ChangeSelectorValues csValues = new ChangeSelectorValues(strHost, strServer, strProcess);
            m_arlList.add(csValues);
        }
    }
}
