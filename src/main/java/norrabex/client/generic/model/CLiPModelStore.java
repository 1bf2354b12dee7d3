/*
 * Lists the models offered by a CLiP listener and turns CLiP URIs into Path objects. Each URI part
 * becomes a host whose primary interface holds one listener, and that listener carries a CLiP
 * protocol built from the part's options. getModelList greets the listener, fetches the list and
 * closes the session. It then returns one locator per name, sorted without regard to case.
 */
package norrabex.client.generic.model;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;

import norrabex.meta2.model.HostImpl;
import norrabex.meta2.model.InterfaceImpl;
import norrabex.meta2.model.ListenerImpl;
import norrabex.meta2.model.PathImpl;
import norrabex.meta2.model.ProtocolImpl;
import norrabex.meta2.model.generated.Listener;
import norrabex.meta2.model.generated.Path;
import norrabex.protocol.CLiP.CLiP;
import norrabex.protocol.CLiP.ClientTextConstants;
import norrabex.protocol.CLiP.ListenerTextClient;
import norrabex.protocol.CLiP.TextTransportFactory;
import norrabex.protocol.CLiP.generated.ModelListResult;
import norrabex.protocol.CLiP.generated.ModelListResultEntry;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;
import norrabex.protocol.TransportIF;
import norrabex.util.Assert;
import norrabex.util.regex.RE;

/**
 * The model store for CLiP.
 */
public class CLiPModelStore implements ModelStoreIF {

	/**
	 * Shared by every locator this store creates, so they all reach the same listener.
	 */
	private Path mPath;
	
	public CLiPModelStore(final String aUrl) {
		RE reClipUrl = new RE(ClientTextConstants.REGEX_CLIP_URL_NO_MODEL);
		Assert._assert(reClipUrl.match(aUrl));
		mPath = createPathFromUri(reClipUrl.getParen(1));
	}
	
	public CLiPModelStore(final String aHostName, final int aPort, final String aOptions) {
		// The port is turned into text so this path goes through the same builder as parsed URIs.
		Listener listener = createListenerFromUriPart(aHostName,String.valueOf(aPort), aOptions);
		InterfaceImpl intf = new InterfaceImpl();
		intf.addToListeners(listener);
		HostImpl host = new HostImpl();
		host.setPrimaryInterface(intf);
		PathImpl p = new PathImpl();
		p.addHost(host);
		mPath = p;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<ModelLocatorIF> getModelList() throws IOException, CommandError, ServerError {
		TransportIF t = TextTransportFactory.createTransport(mPath, 0);
		ModelListResult list;
		try {
			ListenerTextClient ltc = new ListenerTextClient(t);
			ltc.hello();
			list = ltc.getModelList();
			ltc.bye(false);
		} finally {
			// bye closes the transport; this closes it when the greeting or the listing fails.
			t.disconnect();
		}
		// Collect the entries in a map, so that only the last entry per model name is kept.
		Map<String, CLiPModelLocator> m = new HashMap<String, CLiPModelLocator>();
		Iterator<ModelListResultEntry> i = list.getEntries().iterator();
		while (i.hasNext()) {
			ModelListResultEntry mlre = i.next();
			// Each locator carries the version the server reported, so getDisplay shows it unless
			// it is 0.
			m.put(mlre.getName(), new CLiPModelLocator(mPath, mlre.getName(), mlre.getVersion()));
		}
		// The comparator treats names that differ only in case as equal, so the set keeps only the
		// first of them; for example, "Net" and "net" yield one locator.
		TreeSet<ModelLocatorIF> result = new TreeSet<ModelLocatorIF>(
			(o1, o2) -> {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		);
		result.addAll(m.values());
		return result;
	}
	
	/**
	 * Turn given URI into a Path object.
	 * @param aUrl - the model URI.
	 * @return The Path corresponding to the given URI.
	 */
	static Path createPathFromUri(final String aUrl) {
		// A URI with no matching part gives an empty path.
		PathImpl p = new PathImpl();
		RE reClipUrl = new RE(ClientTextConstants.REGEX_CLIP_URL_PART);
		int pos = 0;
		// Each match becomes one host, in URI order; pos moves to the end of the match so the next
		// search starts after it.
		while (reClipUrl.match(aUrl, pos)) {
			Listener listener = createListenerFromUriPart(reClipUrl.getParen(1), reClipUrl.getParen(2), reClipUrl.getParen(3));
			InterfaceImpl intf = new InterfaceImpl();
			intf.addToListeners(listener);
			HostImpl host = new HostImpl();
			host.setPrimaryInterface(intf);
			p.addHost(host);
			pos = reClipUrl.getParenEnd(0);
		}
		return p;
	}
	
	/**
	 * Builds a CLiP listener from the parts of a URI.
	 * @return A {@link Listener}.
	 */
	static Listener createListenerFromUriPart(final String aHost, final String aPort, final String aParams) {
		InterfaceImpl intf = new InterfaceImpl();
		intf.setHostname(aHost);
		ListenerImpl listener = new ListenerImpl();
		// A missing port falls back to 51701.
		listener.setPort(aPort == null ? 51701 : Integer.parseInt(aPort));
		listener.setInterface(intf);
		intf.addToListeners(listener);
		ProtocolImpl prot = new CLiP();
		// Options are separated by ";" and split at "=". For example, "CERT=a%2Fb;X" yields
		// CERT→"a%2Fb" and X→"".
		StringTokenizer st = new StringTokenizer(aParams,";");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			String params[] = token.split("=");
			// "x=" also lands here, because split drops trailing empty strings, so it maps x to
			// "".
			if( params.length == 1) {
			prot.addToRequiredFeatures(params[0], "");
		}
			else if (params.length == 2){
				prot.addToRequiredFeatures(params[0], params[1]);
			}
			else {
				// A token with more than one "=", such as "a=b=c", becomes a key with an empty
				// value.
				prot.addToRequiredFeatures(token, "");
			}
		}
		listener.addToProtocols(prot);
		return listener;
	}
}
