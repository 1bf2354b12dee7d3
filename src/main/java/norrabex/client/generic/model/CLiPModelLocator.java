/*
 * Points at one named model on a CLiP listener and fetches it or lists its neighbours over a text
 * transport. The URL constructor parses a path and model name, sets version 0 and resolves a
 * certificate path. The other constructors take the path, or build it from a host, and leave the
 * certificate path null. add and getModelNameList each open a transport, greet the listener with
 * hello, issue one request and disconnect in a finally block.
 */
package norrabex.client.generic.model;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import norrabex.meta2.model.PathImpl;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Listener;
import norrabex.meta2.model.generated.Path;
import norrabex.meta2.model.generated.Protocol;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.CLiP;
import norrabex.protocol.CLiP.ClientTextConstants;
import norrabex.protocol.CLiP.ListenerTextClient;
import norrabex.protocol.CLiP.TextTransportFactory;
import norrabex.protocol.CLiP.generated.ModelListResult;
import norrabex.protocol.CLiP.generated.impl.ModelListResultEntryImpl;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;
import norrabex.protocol.TransportIF;
import norrabex.util.Assert;
import norrabex.util.regex.RE;

/**
 * The model locator for CLiP.
 */
public class CLiPModelLocator implements RemoteModelLocatorIF {
	
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(CLiPModelLocator.class);

	/**
	 * Route of hosts to the listener holding the model; add and getModelNameList open their
	 * transports along it.
	 */
	private Path mPath;
	
	private String mName;
	
	/**
	 * Zero means no version; getDisplay then shows the bare name.
	 */
	private int mVersion;
	
	/**
	 * Assigned only by setCertificate, which only the URL constructor calls; add passes it to the
	 * transport factory.
	 */
	private String certificatePath;

	
	/**
	 * Constructs a model locator for CLiP.
	 * @param aUrl - the model URI.
	 * Must match {@link ClientTextConstants#REGEX_CLIP_URL_WITH_MODEL}.
	 */
	public CLiPModelLocator(final String aUrl) {
		// Group 1 is the host path part of the URI and group 2 the model name; the assertion
		// rejects any URI the pattern does not match.
		RE reClipUrl = new RE(ClientTextConstants.REGEX_CLIP_URL_WITH_MODEL);
		Assert._assert(reClipUrl.match(aUrl));
		mPath = CLiPModelStore.createPathFromUri(reClipUrl.getParen(1));
		mName = reClipUrl.getParen(2);
		mVersion = 0;
		setCertificate(mPath);
	}
	
	public CLiPModelLocator(final Path aPath, final String aModelName, final int aVersion) {
		mPath = aPath;
		mName = aModelName;
		mVersion = aVersion;
	}
	
	public CLiPModelLocator(final Host aHost, final String aModelName) {
		PathImpl p = new PathImpl();
		// The route to the host goes in first and the host itself last, so the path ends at that
		// host.
		p.join(aHost.getPathTo());
		p.addHost(aHost);
		mPath = p;
		mName = aModelName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDisplay() {
		// For example, name "m" with version 3 gives "m [3]", while version 0 gives just "m".
		return mName + (mVersion == 0 ? "" : (" [" + mVersion + "]"));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return mName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getVersion() {
		return mVersion;
	}
	
	/**
	 * @return The path.
	 */
	public Path getPath() {
		return mPath;
	}
	
	/**
	 * @return The model name.
	 */
	public String getModelName() {
		return mName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(final ModelCache.ModelFile aMF) throws IOException, CommandError, ServerError {
		// Unlike getModelNameList, this transport also receives the certificate path resolved at
		// construction.
		TransportIF trsp = TextTransportFactory.createTransport(getPath(), null, 0, certificatePath);
		try {
		ListenerTextClient ltc = new ListenerTextClient(trsp);
		ltc.hello();
		// Two writers are filled in array order, each on a new file obtained from registerFile,
		// and getModel writes the model's parts into them.
		OutputStreamWriter o[] = {null, null};
		for (int i = 0; i < o.length; i++) {
			FileOutputStream fos = new FileOutputStream(aMF.registerFile());
			o[i] = new OutputStreamWriter(fos);
		}
		ltc.getModel(getModelName(), o);
		for (int i = 0; i < o.length; i++) {
			// The writers are closed only when getModel returns normally; the transport is
			// disconnected in either case.
			o[i].close();
		}
		} finally {
			trsp.disconnect();
		}
	}
	
	/**
	 * Retrieves the list of model names available at this location.
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getModelNameList() throws IOException, CommandError, ServerError
	{
		TransportIF trsp = TextTransportFactory.createTransport(getPath(), 0);
		ModelListResult modelList;
		try {
			ListenerTextClient ltc = new ListenerTextClient(trsp);
			ltc.hello();
			modelList = ltc.getModelList();
		} finally {
			trsp.disconnect();
		}
		List<String> modelNameList = new ArrayList<>();
		// Names keep the order the server returned them in, and duplicates are not removed.
		for (Object modelNameObj : modelList.getEntries()) {
			ModelListResultEntryImpl model = (ModelListResultEntryImpl)modelNameObj;
			String modleName = model.getName();
			modelNameList.add(modleName);
		}
		return modelNameList;
	}
	
	private void setCertificate(Path path) {
		
		// The factory's default is kept unless the first host's protocol carries a CERT feature.
		certificatePath = TextTransportFactory.getTlsConfigOrCertificatePath();
		
		if(path != null && path.getHosts() != null) {
			
			// Only the first host of the path is examined, and the listener is chosen by whether
			// that host has a secondary interface.
			Host host = path.getHost(0);
			Listener listener = host.getListener((host.getSecondaryInterface() != null));
			
			if(listener != null) {
				
				Protocol proto = listener.findCompatibleProtocol(CLiP.PROTOTYPE);
				if(proto.getRequiredFeatures().containsKey("CERT")) {
					
					try {
						// The feature value is URL-decoded, so "%2F" becomes "/"; if decoding
						// fails, the error is logged and the default stays.
						certificatePath = URLDecoder.decode(proto.findInRequiredFeatures("CERT"), StandardCharsets.UTF_8.toString());
					} catch (UnsupportedEncodingException e) {
						LOG.error(e);
					}
				}
			}
		}
	}
	
	public String getCertificatePath() {
		return certificatePath;
	}
}
