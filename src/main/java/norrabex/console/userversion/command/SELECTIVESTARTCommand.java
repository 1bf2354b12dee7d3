/*
 * Parses a SelectiveStart argument line into a request name, a server label and a table name, and
 * forwards them to executeSelectiveStart. execute calls parseAndAssignValues, which needs a loaded
 * model and at least five tokens. It then runs three separate positional parsers, each of which
 * re-tokenizes the same string. Flags are recognized only in the fixed order request -s server -t
 * table.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

public class SELECTIVESTARTCommand extends Command
{
    /**
     * Set by parseAndAssignValues and read by execute; they hold the values from the last
     * successful parse.
     */
    String m_strRequest;
    String m_strServer;
    String m_strTable;
    
    public SELECTIVESTARTCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments)
    {
        super(placeCommand, cmdArguments);
    }

    public void execute()
    {
        // Nothing is sent when parsing fails, whether because no model is loaded, there are too
        // few tokens, or the tokenizer throws.
        if(parseAndAssignValues((String)m_cmdArguments.getArguments())){
            m_placeCommand.executeSelectiveStart(m_strRequest,m_strServer,m_strTable);
        }
    }

    private boolean parseAndAssignValues(String strArguments)
    {
        boolean bParsed = false;
        
        String strModel = m_placeCommand.getModel();

        if (!strModel.equals(""))
        {    
            QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '"');

            try {
                // Five tokens is the minimum for request -s server -t table; fewer tokens prints
                // usage and leaves bParsed false.
                if (quoteTokenizer.countTokens() < 5) {
                    printResponse("Missing arguments");
                    
                    printResponse(" SelectiveStart requestname -s servername -t tablename - \n" +
                            "      - This command is available only for copy and synchronization type of requests.\n" +
                            "        It will selectively copy/synchronize specified tables in a given request.\n" +
                            "        Options:\n" +
                            "        requestname - Name of the request.\n" +
                            "        -s serverlabel - Server label.\n" +
                            "        -t tablename - table name.");
                } else {
                    // Each parser yields "" for a missing piece. So "R -t T -s S" passes the count
                    // check but gives an empty server and table, because -s is expected as the
                    // second token and -t as the fourth.
                    m_strRequest = parseRequest(strArguments);
                    m_strServer = parseServer(strArguments);
                    m_strTable = parseTable(strArguments);
                    bParsed = true;
                }
            }
            catch (NoSuchElementException e1) {}
        }
        else
        {
            printResponse("The model should be loaded prior to sending commands.\n" +
            "The syntax for loading model is as follows: \n" +
            "LOAD modelname -\n" +
            "- This command will load the specified model.");
        }
        return bParsed;
    }

    private String parseRequest(String strArguments) {
        String strRequest = "";
        
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '"');
        
        try
        {
            strRequest = quoteTokenizer.nextToken();
        }
        catch (NoSuchElementException e1)
        {
            
        }
        
        
        return strRequest;
    }
    
    /**
     * Reads the label only when the second token is -s, matched case-insensitively; for "R -S srv
     * -t T" it returns srv.
     */
    private String parseServer(String strArguments) {
        String strServerTokenIdentifier = "-s";
        String strServerToken = "";
        String strServerLabel = "";
        
        
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '"');
        
        try
        {
            quoteTokenizer.nextToken();
            strServerToken = quoteTokenizer.nextToken();
            if(strServerToken.equalsIgnoreCase(strServerTokenIdentifier)) {
                strServerLabel = quoteTokenizer.nextToken();
            }
        }
        catch (NoSuchElementException e1)
        {
            
        }

        return strServerLabel;
    }
    
    /**
     * Skips three tokens and reads the fifth only when the fourth is -t, so "R -s S -t T" returns
     * T.
     */
    private String parseTable(String strArguments) {
        String strTableTokenIdentifier = "-t";
        String strTableToken = "";
        String strTable = "";
        
        
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '"');
        
        try
        {
            quoteTokenizer.nextToken();
            quoteTokenizer.nextToken();
            quoteTokenizer.nextToken();
            strTableToken = quoteTokenizer.nextToken();
            if(strTableToken.equalsIgnoreCase(strTableTokenIdentifier)) {
                strTable = quoteTokenizer.nextToken();
            }
        }
        catch (NoSuchElementException e1)
        {
            
        }

        return strTable;
    }
}
