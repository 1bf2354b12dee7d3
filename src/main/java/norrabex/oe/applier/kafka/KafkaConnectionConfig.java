/*
 * Extends the common connection config with the key holding extra Kafka client properties.
 */
package norrabex.oe.applier.kafka;

import com.syncsort.dmx.connector.CommonConnectionConfig;

public class KafkaConnectionConfig extends CommonConnectionConfig {

	public static final String CONFIG_CONFIG_PROPERTIES = "dmx.connector.kafka.config.properties";
	
}
