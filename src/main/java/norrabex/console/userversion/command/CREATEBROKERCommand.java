/*
 * Creates a broker by parsing a host, a port, an optional broker name and an optional SSL flag
 * from a quoted argument string, then passing them to the handler's socket verification. Parsing
 * fills the instance fields in token order, and execute reads them afterwards, so parseArguments
 * must run first. A non-integer port, a missing host, or a host of "?" shows the syntax text
 * instead.
 */
package norrabex.console.userversion.command;

import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

public class CREATEBROKERCommand extends Command {
    private String m_strHost;
    /**
     * Stays 0 when no port token is given.
     */
    private int m_iPort;
    private String m_strBroker;
    private boolean m_bSSLA = false;
    private boolean m_bSSLE = false;
    
 public CREATEBROKERCommand(ResponseUpdateIF placeCommand, CommandArgument cmdArguments) {
        super(placeCommand, cmdArguments);
    } 
    
     /**
     * Executes the current command
     */

    public void execute() {
        if (parseArguments((String)m_cmdArguments.getArguments()))
        {
            if (m_strHost != null && !m_strHost.equals("?") && !m_strHost.equals(""))
                m_placeCommand.executeSocketVerification(m_strBroker, m_strHost, m_iPort, m_bSSLA, m_bSSLE);
            else
            	displaySyntax(
            		    CommandSyntax.CREATEBROKER_SYNTAX
                    );
        }
        else
        	displaySyntax(
        		    CommandSyntax.CREATEBROKER_SYNTAX
                );

    }
    
    private boolean parseArguments(String strArguments) {
        QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments, '\"');
        String strToken= "";
        int iCount = 0;

        try {
            while(quoteTokenizer.hasMoreTokens()) {               
                switch(iCount) {
                    case 0: //Check for Host Name
                        m_strHost = quoteTokenizer.nextToken().trim();
                        // The broker name defaults to the host, gets the port appended below, and
                        // is replaced if a third token is given. For example, h1 8080 gives "h1 at
                        // 8080", while h1 8080 B1 gives "B1".
                        m_strBroker = m_strHost;
                        break;
                    case 1: //Check for Port Number
                    {
                    	try {
        					m_iPort = Integer.parseInt(quoteTokenizer.nextToken().trim());
        					m_strBroker += " at " + m_iPort;
        				}
        				catch(NumberFormatException exp) {
        					printResponse("The port number should be integer value.");
        					// A false result makes execute print the syntax text after this
        					// message.
        					return false;
        				}                  		
                        break;
                    }
                    case 2: //Check for broker name
                    {
                    	m_strBroker = quoteTokenizer.nextToken().trim();
                    	break;
                    }
                    // Each token from the fourth on resets both SSL flags, so only the last such
                    // token counts. Matching ignores case, so -SSLE sets m_bSSLE and clears
                    // m_bSSLA.
                    default:
                    {
                    	strToken = quoteTokenizer.nextToken().trim();
                    	m_bSSLA = strToken.toLowerCase().equals("-ssla");
                    	m_bSSLE = strToken.toLowerCase().equals("-ssle");
                    	break;
                    }
                }
                iCount++;
            }
            return true;
        }
        catch(NoSuchElementException e) { return true; }
    }
}
