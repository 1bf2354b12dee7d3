/*
 * Wraps a command in FORWARD prefixes so the first contacted listener relays it along a chain of
 * hosts. Each hop after the first adds its connection type, listener hostname and port, taken from
 * the host's listener.
 */
package norrabex.client.generic.refreshagent;

import java.util.Iterator;
import java.util.List;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Listener;
import norrabex.meta2.model.generated.Protocol;
import norrabex.util.QuotedStringTokenizer;

public class CommandRouter {

    /**
     * For hops [A,B,C] and command "STATUS" the result is "FORWARD <type B> <host B> <port B>
     * FORWARD <type C> <host C> <port C> STATUS". A is skipped because the connection already goes
     * to it. A null or single-host list returns the command as is.
     */
    public static String routeCommand(String sCommand, List<Host> hopsToDest) {
        
        //If there are any hops.
        if (hopsToDest != null && hopsToDest.size() > 1) {

            //Start with a sufficient buffer.
            StringBuffer buffer = new StringBuffer(sCommand.length() + 128);
            
            Iterator<Host> iter = hopsToDest.iterator();
            
            //Skip the first hop since it is not part of the forward.
            int i=0;
            while(iter.hasNext()) {
                Host host = iter.next();
                
                //If not first hop.
                if (i != 0) {
                    //Add FORWARD command.
                    buffer.append("FORWARD").append(" ");
                    
                    //Add connection type - NOSSL, SSL etc.
                    buffer.append(getConnectionType(host)).append(" ");

                    //Add the host address.
                    Listener lsnr = host.getListener(true);
                    String sHop =lsnr.getInterface().getHostname();
                    
                    // The hostname is passed through QuotedStringTokenizer with '"' as the quote
                    // character before it is added.
                    sHop = QuotedStringTokenizer.getQuotedString(sHop, '"');

                    buffer.append(sHop).append(" ");
                    buffer.append(lsnr.getPort()).append(" ");

                }
                i++;
            }
            
            //Append the original command.
            buffer.append(sCommand);
            
            return buffer.toString();
        }
        else {
            return sCommand;
        }
    }
    
    
    /**
     * Looks only at the first protocol of the host's listener. SSLA plus SSLE in its required
     * features gives "SSL", either one alone gives its own name, and neither gives "NOSSL".
     */
    private static String getConnectionType(Host objHost) {
        
    	Listener lsnr = objHost.getListener(true);
        
        Protocol prot = lsnr.getProtocols().iterator().next();
        
        boolean isSSLA = prot.getRequiredFeatures().containsKey("SSLA");
        boolean isSSLE = prot.getRequiredFeatures().containsKey("SSLE");
        
        String strPortProp = "NOSSL";
        if (isSSLA && isSSLE) {
            strPortProp = "SSL";
        }
        else if (isSSLA) {
            strPortProp = "SSLA";
        }
        else if (isSSLE) {
            strPortProp = "SSLE";
        }
        
        return strPortProp;
    }
    
}
