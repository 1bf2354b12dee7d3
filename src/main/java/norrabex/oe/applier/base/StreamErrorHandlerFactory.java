/*
 * Picks the stream error handler for a server: a new KafkaErrorHandler for Kafka servers, and null
 * for any other server.
 */
package norrabex.oe.applier.base;

import norrabex.metadata.OmniServer;
import norrabex.oe.applier.kafka.KafkaErrorHandler;
import norrabex.oe.applier.streamDB.StreamErrorHandler;

public class StreamErrorHandlerFactory {

	public static StreamErrorHandler getStreamErrorHandler(OmniServer server) {
		StreamErrorHandler errorHandler = null;
		
		if (server.isKafka()) {
			errorHandler = new KafkaErrorHandler(); 
		} 
		return errorHandler;
	}
}
