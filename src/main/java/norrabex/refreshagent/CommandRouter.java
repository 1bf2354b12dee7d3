/*
 * Prefixes a command with FORWARD clauses so a listener relays it along a chain of hops, choosing
 * each hop's connection type from its SSL flags.
 */
package norrabex.refreshagent;

import java.util.Iterator;
import java.util.List;

import norrabex.metadata.OmniHost;
import norrabex.util.QuotedStringTokenizer;

public class CommandRouter {
	public static String routeCommand(String sCommand, List<OmniHost> hopsToDest) {
		// With no hops or a single hop, the command goes out unchanged, because the connection
		// already reaches the first hop (see getHostsToContact).
		if (hopsToDest != null && hopsToDest.size() > 1) {
			StringBuffer buffer = new StringBuffer(sCommand.length() + 128);
			
			Iterator<OmniHost> iter = hopsToDest.iterator();
			int i = 0;
			
			while (iter.hasNext()) {
				OmniHost host = iter.next();

				// The first hop is skipped since the connection leads there; e.g. hops [A,B,C]
				// give "FORWARD type B port FORWARD type C port" followed by the command.
				if (i != 0) {
					buffer.append("FORWARD").append(" ");
					buffer.append(getConnectionType(host)).append(" ");

					// Address is preferred if it exists.
					String sHop = host.getHostAddress() == null ? host
							.getHostName() : host.getHostAddress();
					sHop = QuotedStringTokenizer.getQuotedString(sHop, '"');

					buffer.append(sHop).append(" ");
					buffer.append(host.getListenerPort()).append(" ");
				}
				
				i++;
			}
			
			buffer.append(sCommand);
			
			return buffer.toString();
		}
		else {
			return sCommand;
		}
	}
	
	
	private static String getConnectionType(OmniHost objHost) {
		String strPortProp = "NOSSL";
		// Both flags give SSL, only SSLA gives SSLA, only SSLE gives SSLE, and neither keeps
		// NOSSL.
		if (objHost.isSSLA() && objHost.isSSLE())
			strPortProp = "SSL";
		else if (objHost.isSSLA())
			strPortProp = "SSLA";
		else {
			if (objHost.isSSLE())
				strPortProp = "SSLE";
		}
		return strPortProp;
	}
}
