package norrabex.client.generic.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import norrabex.util.REUtil;
import norrabex.util.regex.RE;
import norrabex.util.regex.REProgram;
import norrabex.util.regex.StreamCharacterIterator;

/**
 * The model store for HTTP.
 */
public class HTTPModelStore implements ModelStoreIF {
	
	// We are looking for <a href="..."
    private static final REProgram HREF_FORMAT = REUtil.makeRE("\\<a[^\\/\\>]+href\\s*=\\s*\\\"?([^\\>\\\"\\s]*)");

	private URL mIndexUrl;

	/**
	 * Constructor.
	 * @param aIndexUrl - the URL.
	 */
	public HTTPModelStore(final URL aIndexUrl) {
		mIndexUrl = aIndexUrl;
	}
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<ModelLocatorIF> getModelList() throws IOException {
		HashMap<String, HTTPModelLocator> map = new HashMap<String, HTTPModelLocator>();
		HttpURLConnection huc = (HttpURLConnection) mIndexUrl.openConnection();
		InputStream is = huc.getInputStream();
		try {
		// Just in case the index file itself was a redirection...
		mIndexUrl = huc.getURL();
		StreamCharacterIterator sci = new StreamCharacterIterator(is);
		RE re = new RE(HREF_FORMAT);
		re.setMatchFlags(1);
		// Each search starts at the end of the previous match. Group 1 is the href value, up to a
		// quote, '>' or whitespace.
		for (int i = 0; re.match(sci, i); i = re.getParenEnd(0)) {
			URL u = new URL(mIndexUrl, re.getParen(1));
			ModelFileUtil mfu = null;
			try {
				mfu = new ModelFileUtil(u.toString());
				// Only URLs that yield a file type count. Several files of one model merge into a
				// single locator keeping the highest version.
				if (mfu.getType() != null) {
					HTTPModelLocator hml = map.get(mfu.getModelName());
					if (hml == null) {
						hml = new HTTPModelLocator();
						map.put(mfu.getModelName(), hml);
					}
					hml.setMfu(mfu);
				}
			} catch (MalformedURLException mue) {
				// We end up here if an href does not contain an URL, or if this URL is not a model file.
				// It is valid.
				// Just drop it.
			}
		}
		} finally {
			is.close();
			huc.disconnect();
		}
		// Drop the models that failed the integrity check.
		Iterator<Map.Entry<String, HTTPModelLocator>> i = map.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, HTTPModelLocator> e = i.next();
			if (!e.getValue().checkIntegrity()) {
				map.remove(e.getKey());
			}
		}
		// Return models in alphabetical order.
		TreeSet<ModelLocatorIF> result = new TreeSet<ModelLocatorIF>((o1, o2) -> {
			return o1.getName().compareToIgnoreCase(o2.getName());
		});
		result.addAll(map.values());
		return result;
	}
	
	/**
	 * Dummy main method for testing.
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		HTTPModelStore hms = new HTTPModelStore(new URL("http://models.example/V4Autotest"));
		Collection<ModelLocatorIF> c = hms.getModelList();
		Iterator<ModelLocatorIF> i = c.iterator();
		while (i.hasNext()) {
			HTTPModelLocator hml = (HTTPModelLocator) i.next();
			System.out.println(hml.getDisplay());
			hml.getNetworkFile().close();
			hml.getDataflowFile().close();
		}
	}
}
