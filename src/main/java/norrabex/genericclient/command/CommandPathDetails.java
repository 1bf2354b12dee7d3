/*
 * Command details that keep the path host in their own field and return it from an overriding
 * getter, leaving the base array null.
 */
package norrabex.genericclient.command;

public class CommandPathDetails extends CommandDetails
{
   private final String m_strPathHost;

   public CommandPathDetails( String strModel, String strHost, String strPathHost, String strCommand, String[] args )
   {
      super( strModel, strHost, strCommand, args );
      m_strPathHost = strPathHost;
   }

   public String getPathHost()
   {
      return m_strPathHost;
   }
}
