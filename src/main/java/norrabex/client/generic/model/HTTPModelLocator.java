package norrabex.client.generic.model;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import norrabex.msg.OmniLogger;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

/**
 * The model locator for HTTP.
 */
public class HTTPModelLocator implements RemoteModelLocatorIF {
	
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(HTTPModelLocator.class);
	
	private ModelFileUtil mMFU;
	
	/**
	 * Constructor.
	 */
	HTTPModelLocator() {
		// Stays without a file until setMfu is called. checkIntegrity reports this state.
		mMFU = null;
	}	
		
	/**
	 * Constructs a model locator from a URL.
	 * @param aUrl - the URL.
	 * @throws MalformedURLException
	 */
	public HTTPModelLocator(final String aUrl) throws MalformedURLException {
		mMFU = new ModelFileUtil(aUrl);			
	}

	/**
	 * Sets the version of this model.
	 * It will never downgrade.
	 * @param aMfu - the version to set.
	 */
	void setMfu(final ModelFileUtil aMfu) {
		if (aMfu == null) {
			return;
		}
		if (mMFU == null) {
			mMFU = aMfu;
			return;
		}
		// Equal versions keep the first file seen. For example, versions 2 then 5 then 3 leave 5.
		if (mMFU.getVersion() < aMfu.getVersion()) {
			mMFU = aMfu;
		}
	}
	
	/**
	 * Checks for the model integrity (i.e. a model file has been set).
	 * @return Whether or not the model integrity is OK.
	 */
	boolean checkIntegrity() {
		if (mMFU == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDisplay() {
		return mMFU.getAsDisplay();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return mMFU.getModelName();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getVersion() {
		return mMFU.getVersion();
	}
	
	/**
	 * @return the network file's input stream.
	 * @throws IOException if the network file's stream could not be opened.
	 */
	public InputStream getNetworkFile() throws IOException {
		mMFU.setType("network");
		// The stream is opened on the URL for the type just set, and the caller must close it.
		return mMFU.getAsHttpUrl().openStream();
	}
	
	/**
	 * @return the dataflow file's input stream.
	 * @throws IOException if the dataflow file's stream could not be opened.
	 */
	public InputStream getDataflowFile() throws IOException {
		mMFU.setType("dataflow");
		return mMFU.getAsHttpUrl().openStream();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(final ModelCache.ModelFile aMF) throws MalformedURLException, IOException {
		// Both streams are opened before copying starts, and the files are registered in network
		// then dataflow order.
		InputStream is[] = {getNetworkFile(), getDataflowFile()};
		for (int i = 0; i < is.length; i++) {
			FileOutputStream fos = new FileOutputStream(aMF.registerFile());
			byte buf[] = new byte[1000];
			int j = is[i].read(buf);
			// read returns -1 only at end of stream, so every chunk of up to 1000 bytes is
			// written.
			while (j >= 0) {
				fos.write(buf, 0, j);
				j = is[i].read(buf);
			}
			is[i].close();
			fos.close();
		}
	}

	/* (non-Javadoc)
	 * @see norrabex.client.generic.model.RemoteModelLocatorIF#getModelNameList()
	 */
	@Override
	public List<String> getModelNameList() throws IOException, CommandError, ServerError {
		// HTTP offers no model listing, so this is always empty.
		return new ArrayList<>();
	}
}
