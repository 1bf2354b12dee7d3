/*
 * Extends a model locator with remote operations: listing the model names held at that location
 * and adding a cached model file to it.
 */
package norrabex.client.generic.model;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

public interface RemoteModelLocatorIF extends ModelLocatorIF
{
	public List<String> getModelNameList() throws IOException, CommandError, ServerError;

	public void add(ModelCache.ModelFile aModelFile) throws MalformedURLException, IOException, CommandError, ServerError;
	
}
