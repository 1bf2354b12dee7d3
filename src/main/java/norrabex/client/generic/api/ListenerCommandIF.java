package norrabex.client.generic.api;

import java.io.IOException;
import java.io.OutputStreamWriter;

import norrabex.protocol.CLiP.generated.ModelListResult;
import norrabex.protocol.CLiP.generated.ModelVersionResult;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

/**
 * <p>This interface allows remote applications to send commands to the OIE Listener.</p>
 *
 * <p>When any method is called, it blocks until a response is received from
 * the server.</p>
 */
public interface ListenerCommandIF
{
	/**
	 * Retrieves a model from the server.
	 *
	 * @param file the model name to retrieve (e.g. "models/ocd.rml" )
	 * @param stream the writers receiving the model
	 */
	void getModel(String file, OutputStreamWriter[] stream)
			throws IOException, CommandError, ServerError;

	/**
	 * Retrieves a model version.
	 *
	 * @param file the model name (e.g. "models/ocd.rml" )
	 * @return the model version result
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	ModelVersionResult getModelVersion(String file)
			throws IOException, CommandError, ServerError;

	/**
	 * Retrieves the list of models available on the server.
	 *
	 * @return the model list result
	 * @throws IOException, CommandError, ServerError if a network error occurs or the
	 *             command was rejected by the server.
	 */
	ModelListResult getModelList()
			throws IOException, CommandError, ServerError;

	/**
	 * Sets the log level of the specified logger.
	 *
	 * @param logger the logger name (e.g. "norrabex.conflicts.dataexistsonsource" ).
	 * @param level the new logger level (e.g. "error", "info" ).
	 * @param type the type of the log action
	 * @throws IOException, CommandError, ServerError If a network error occurs or the command
	 * 				was rejected by the server.
	 */
	void setLogging(
			String logger,
			String level,
			int type) throws IOException, CommandError, ServerError;

}
