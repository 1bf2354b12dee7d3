/*
 * Declares a source that lists the available models as locators; listing may fail with I/O,
 * command or server errors.
 */
package norrabex.client.generic.model;

import java.io.IOException;
import java.util.Collection;

import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

public interface ModelStoreIF
{
	public Collection<ModelLocatorIF> getModelList() throws IOException, CommandError, ServerError;
}
