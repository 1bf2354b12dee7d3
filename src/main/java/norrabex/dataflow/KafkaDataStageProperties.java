/*
 * Carries Kafka data-staging settings (an enable flag, broker list, payload format and a
 * configuration location) and loads extra options from a file in that location. The four-argument
 * constructor turns the flag string into a boolean and, when a location is given, reads
 * DataStage.config from it into the properties field. Only the four settings are serialized; the
 * loaded properties are not, and readExternal does not read the file again.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Properties;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class KafkaDataStageProperties implements Externalizable {

	private static final long serialVersionUID = -1671355354957793389L;
	private boolean enabledKafkaDataStaging = false;
	private String brokers = null;
	private String payLoadFormat = null;
	private String kafkaConfigFile = null;
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(KafkaDataStageProperties.class);
	private static final String CONFIG_FILENAME = "DataStage.config";
	/**
	 * Filled by readOptions; each new instance starts with an empty set, including one built for
	 * deserialization.
	 */
	private Properties properties = new Properties();
	 

	public KafkaDataStageProperties() {

	}

	public KafkaDataStageProperties(String enabledKafkaDataStaging, String kafkaConfigFile, String brokers, String payLoadFormat) {
		super();
		// Only the exact string "1" enables staging; "0", "true" or null leave it false.
		this.enabledKafkaDataStaging = ("1".equals(enabledKafkaDataStaging))? true: false;
		this.brokers = brokers;
		this.payLoadFormat = payLoadFormat;
		this.kafkaConfigFile = kafkaConfigFile;
		
		// kafkaConfigFile names a directory, to which readOptions appends the separator and
		// DataStage.config.
		if (this.kafkaConfigFile != null ) {
			readOptions(kafkaConfigFile);
		}
	}
	
	/**
	 * Method that reads options from configuration file and initialize properties object
	 * @param sPath
	 */
	public void readOptions(String sPath)  {
		// With sPath "conf" on a system whose separator is '/', this opens conf/DataStage.config.
		File configFile = new File(sPath + File.separatorChar + CONFIG_FILENAME); 
		if(configFile.exists()) {
			try (FileInputStream fStream = new FileInputStream(configFile)) {
				// Load adds to any options already present and replaces keys that repeat.
				properties.load(fStream);	
				getProperties(properties);
			} catch (IOException e) {
				// Read failures are logged at info level and not rethrown, so the constructor
				// still completes.
				Object args[] = {sPath,e.getMessage()};
				LOG.logInfo(omniMessages.componentConfigError(args));
			}
		} else {
			// A missing file is only logged, and properties stays as it was.
			Object args[] = {CONFIG_FILENAME, sPath};
			LOG.logInfo(omniMessages.componentConfigNotFound(args));
		}
	}
	
	/**
	 * Returns a copy of the given properties.
	 * @param properties2
	 * @return Properties
	 */
	public static Properties getProperties(Properties properties2) {
		// Copies only entries whose key and value are both strings, including keys from the
		// defaults chain, into a new object that has no defaults.
		Properties copy = new Properties();
		for (String name : properties2.stringPropertyNames()) {
			copy.setProperty(name, properties2.getProperty(name));
		}
		return copy;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The boolean is boxed to Boolean here and unboxed by the cast in readExternal; the four
		// writes and reads must stay in the same order.
		out.writeObject(enabledKafkaDataStaging);
		out.writeObject(brokers);
		out.writeObject(payLoadFormat);
		out.writeObject(kafkaConfigFile);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		enabledKafkaDataStaging = (Boolean) in.readObject();
		brokers = (String) in.readObject();
		payLoadFormat = (String) in.readObject();
		kafkaConfigFile = (String) in.readObject();
	}

	public boolean isEnabledKafkaDataStaging() {
		return enabledKafkaDataStaging;
	}

	public String getBrokers() {
		return brokers;
	}

	public String getPayLoadFormat() {
		return payLoadFormat;
	}

	public String getConfigFile() {
		return kafkaConfigFile;
	}

	public void setKafkaDataStaging(boolean enabledKafkaDataStaging) {
		this.enabledKafkaDataStaging = enabledKafkaDataStaging;
	}

	public void setBrokers(String brokers) {
		this.brokers = brokers;
	}

	public void setPayLoadFormat(String payLoadFormat) {
		this.payLoadFormat = payLoadFormat;
	}

	public void setKafkaConfigFile(String kafkaConfigFile) {
		this.kafkaConfigFile = kafkaConfigFile;
	}

	@Override
	public String toString() {
		return "KafkaDataStageProperties{" + "enabledKafkaDataStaging=" + enabledKafkaDataStaging + ",brokers=" + brokers
				+ ",payLoadFormat=" + payLoadFormat + ",kafkaConfigFile=" + kafkaConfigFile + '}';			
				
	}
	


}
