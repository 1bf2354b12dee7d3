/*
 * Chooses the locator for a model URL. Text matching the CLiP-with-model pattern gets a
 * CLiPModelLocator; any other text falls back to an HTTPModelLocator.
 */
package norrabex.client.generic.model;

import java.net.MalformedURLException;

import norrabex.protocol.CLiP.ClientTextConstants;
import norrabex.util.regex.RE;

public class ModelLocatorFactory
{
	public static ModelLocatorIF createLocator(String aUrl) throws MalformedURLException
	{
		RE reClipUrl = new RE(ClientTextConstants.REGEX_CLIP_URL_WITH_MODEL);
		if (reClipUrl.match(aUrl))
		{
			return new CLiPModelLocator(aUrl);
		}
		// fall back to HTTP
		return new HTTPModelLocator(aUrl);
	}
}
