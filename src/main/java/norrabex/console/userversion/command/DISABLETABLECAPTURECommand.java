/*
 * Handles DisableTableCapture, which deregisters named tables of one server for one request.
 * parseCommand splits the arguments into a request name, a server label and one or more table
 * names, kept in instance fields. execute then hands all three to executeDeRegisterTable. Fewer
 * than three tokens leave the request empty, so the syntax help is shown. The DATA_ constants
 * serve both as token positions during parsing and as the switch keys in setValue.
 */
package norrabex.console.userversion.command;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import norrabex.util.QuotedStringTokenizer;

/**
 *
 * This class handles DisableTableCapture command
 *
 *
 */
public class DISABLETABLECAPTURECommand extends Command
{
    /**
     * Token positions: 0 is the request, 1 is the server, and position 2 absorbs every remaining
     * token as a table name.
     */
    private static final int DATA_REQUEST = 0;
    private static final int DATA_SERVER = 1;
    private static final int DATA_TABLES = 2;

    private String m_strRequest;
    private String m_strServer;
    /**
     * Created once in the constructor; parseCommand adds to it but does not clear it.
     */
    private ArrayList<String> m_listTables;

    /**
     * Creates new DISABLETABLECAPTURECommand
     *
     * @param   placeCommand    place the command is issued(step 1 or step 2 prompt)
     * @param   cmdArguments    arguments for command
     */
    public DISABLETABLECAPTURECommand( ResponseUpdateIF placeCommand, CommandArgument cmdArguments )
    {
        super ( placeCommand, cmdArguments );

        m_listTables = new ArrayList<String>();
    }

    /**
     * executes the DisableTableCapture command action
     */
    public void execute()
    {
        parseCommand((String)m_cmdArguments.getArguments());

        if ( m_strRequest.equals("?") || m_strRequest.equals("") )
            displaySyntax(" DisableTableCapture requestName serverLabel fullyQualifiedTableNames -\n" +
                "     - Deregisters specified tables on the given server for specified request on this host.\n");
        else
        {
            // A request given with an empty server or no tables does nothing and prints no
            // message.
            if( !m_strServer.equals("") && m_listTables.size() > 0 )
                m_placeCommand.executeDeRegisterTable( m_strRequest, m_strServer, m_listTables );
        }

    }

    private void parseCommand(String strArguments)
    {
        int iLoopCount = 0;

        // Reset to "" first, so a missing model or too few tokens send execute to the syntax
        // branch.
        m_strRequest = "";
        m_strServer = "";
        String strModel = m_placeCommand.getModel();

		if(!strModel.equals(""))
        {
            QuotedStringTokenizer quoteTokenizer = new QuotedStringTokenizer(strArguments,'\"');

            try
            {
                // With fewer than three tokens nothing is stored; for example `req srv` leaves
                // both the request and the server "".
                if(quoteTokenizer.countTokens() >= 3)
                {
                    while(quoteTokenizer.hasMoreTokens())
                    {
                        setValue( iLoopCount, quoteTokenizer.nextToken().trim() );

                        // The counter stops at DATA_TABLES. For `req srv a.t1 b.t2` the four
                        // tokens go to the request, the server, a table and a table, giving a list
                        // of two tables.
                        if( iLoopCount < DATA_TABLES )
                            iLoopCount++;
                    }
                }
            }
            catch (NoSuchElementException exp)
            {
                // On a NoSuchElementException the request and server are cleared, which leads to
                // the syntax help, but any tables already added stay in the list.
                m_strRequest = "";
                m_strServer = "";
            }
        }
        else
            printResponse("The model should be loaded prior to sending commands.\n" +
				          "The syntax for loading model is as follows: \n" +
                          "LOAD modelname -\n- This command will load the specified model.");
    }

    /**
     * Stores one token in the field chosen by its position; a type outside the three constants is
     * ignored.
     */
    private void setValue( int iType, String strValue )
    {
        switch( iType )
        {
            case DATA_REQUEST:
                m_strRequest = strValue;
                break;

            case DATA_SERVER:
                m_strServer = strValue;
                break;

            case DATA_TABLES:
                m_listTables.add( strValue );
                break;
        }
    }
}
