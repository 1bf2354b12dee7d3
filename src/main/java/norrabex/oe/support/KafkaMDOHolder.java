/*
 * Holds the Kafka target settings and writes them to, and reads them from, an object stream. It
 * also lazily assembles the Properties that the connector and the verification consumer use.
 * Connection properties combine the first broker, the auth type and the Kerberos values with
 * config Properties loaded once from the user's file. The loaded config is cached, so setters
 * called after the first build (e.g. setUseSchema or setKafkaConfig) have no effect on it. Loading
 * adds a client.id for Confluent Cloud brokers, and when schema use is off it removes the schema
 * registry URL and forces byte-array serializers.
 */
package norrabex.oe.support;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Properties;
import java.util.Set;

import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

public class KafkaMDOHolder implements StreamMDOHolder {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KafkaMDOHolder.class);

	/**
	 * Cached result of buildKafkaConnectionProperties; null until the first
	 * getKafkaConnectionProperties call.
	 */
	private Properties m_KafkaConnectionProperties = null;
	/**
	 * Config loaded once from m_sKafkaConfigPath; nothing in this class resets it to null, so
	 * later loads reuse it.
	 */
	private Properties m_KafkaConfigProperties = null;
	private String[] m_arBrokers = null;
	private String m_sTopic = null;
	private boolean m_bShouldHashKey = true;
	private KafkaPartitionScheme m_partitionScheme = null;
	private boolean m_bPrefixTabName = false;
	private String m_sAuthType = null;
	private String m_sKeyTab = null;
	private String m_sPrincipal = null;
	private String m_sKafkaConfigPath = null;
	private boolean m_bOneTopic = true;
	private boolean m_bUseSchema = false;
	private boolean m_bEnableBatch = false;
	private int m_iBatchSize = 0;

	/**
	 * client.id applied only when the bootstrap servers point to Confluent Cloud and the config
	 * file sets none.
	 */
	final static String PRECISELY_KAFKA_CONFLUENT_ID = "YOUR_CONFLUENT_CLIENT_ID";

	final static String CONFLUENT_CLOUD_DOMAIN = "confluent.cloud";

	public Properties getKafkaConnectionProperties() {
		// The first call builds the properties, which reads m_arBrokers[0], so the brokers must be
		// set or restored before this is called.
		if (m_KafkaConnectionProperties == null) {
			buildKafkaConnectionProperties();
		}
		return m_KafkaConnectionProperties;
	}

	public Properties getSchemaRegistryProps() {
		// Returns a new object on each call, holding only keys that contain "schema.registry.".
		// When schema use is off, schema.registry.url was already removed at load time, so it
		// never appears here.
		Properties propsSchemaRegistry = new Properties();
		buildKafkaConfigProperties();
		Set<String> keys = m_KafkaConfigProperties.stringPropertyNames();
		
		for(String key : keys) {
			
			 if(key.contains("schema.registry.")) {
					propsSchemaRegistry.put(key, m_KafkaConfigProperties.getProperty(key));

			 }
		}
		return propsSchemaRegistry;
		
	}

	public void setBrokers(String[] arBrokers) {
		m_arBrokers = arBrokers;
	}

	public String[] getBrokers() {
		return m_arBrokers;
	}

	public String getBrokersSeparatedList() {
		//
		// Brokers are joined in this form:
		// host1[:port1],...,hostN[:portN]
		//
		StringBuilder sb = new StringBuilder();
		// Joins the brokers with a trailing comma that the replace below removes; ["h1:9092",
		// "h2"] gives "h1:9092,h2". An empty array makes the replace throw
		// StringIndexOutOfBoundsException.
		for (String broker : m_arBrokers) {
			sb.append(broker).append(",");
		}
		sb.replace(sb.length() - 1, sb.length(), "");
		return sb.toString();
	}

	@Override
	public void setTopic(String sTopicName) {
		m_sTopic = sTopicName;
	}

	@Override
	public String getTopic() {
		return m_sTopic;
	}

	public void setAuthType(String sAuthType) {
		m_sAuthType = sAuthType;
	}

	public String getAuthType() {
		return m_sAuthType;
	}

	public void setPartitionScheme(String sPartitionScheme) {
		// An unrecognised string stores null, so isPartitionedBySourceTable then reports false.
		m_partitionScheme = getPartitionScheme(sPartitionScheme);
	}

    public static KafkaPartitionScheme getPartitionScheme(String sPartitionScheme) {
        KafkaPartitionScheme partitionScheme = null;
		// Matching ignores case. Null or any other text returns null. The
		// DISTRIBUTION_KEY_SOURCE_NAME constant is never produced here.
		if ("source table name".equalsIgnoreCase(sPartitionScheme)) {
		    partitionScheme = KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_SOURCE_NAME;
		}
		else if ("round robin".equalsIgnoreCase(sPartitionScheme)) {
		    partitionScheme = KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_ROUND_ROBIN;
		}
		else if ("distribution key".equalsIgnoreCase(sPartitionScheme)) {
	        partitionScheme = KafkaPartitionScheme.KAFKA_PARTITION_SCHEME_DISTRIBUTION_KEY;
        }
		return partitionScheme;
	}

	public KafkaPartitionScheme getPartitionScheme() {
		return m_partitionScheme;
	}

	public void setKeyTab(String sKeyTab) {
		m_sKeyTab = sKeyTab;
	}

	public String getKeyTab() {
		return m_sKeyTab;
	}

	public void setPrincipal(String sPrincipal) {
		m_sPrincipal = sPrincipal;
	}

	public String getPrincipal() {
		return m_sPrincipal;
	}

	public void setKafkaConfig(String sKafkaConfig) {
		m_sKafkaConfigPath = sKafkaConfig;
	}

	public String getKafkaConfig() {
		return m_sKafkaConfigPath;
	}

	public void setPrefixTableName(boolean bPrefixTabName) {
		m_bPrefixTabName = bPrefixTabName;
	}

	public boolean isPrefixTableName() {
		return m_bPrefixTabName;
	}

	public void setOneTopic(boolean bOneTopic) {
		m_bOneTopic = bOneTopic;
	}

	public boolean isOneTopicPerTable() {
		return m_bOneTopic;
	}

	@Override
	public void saveMDOProperties(ObjectOutput writeOut) throws IOException {
		// Writes twelve values in a fixed order that resolveMDOProperties reads positionally; a
		// new field must be added at the same position in both methods.
		writeOut.writeObject(getBrokers());

		writeOut.writeObject(getAuthType());

		writeOut.writeObject(getPartitionScheme());

		writeOut.writeObject(getKeyTab());

		writeOut.writeObject(getPrincipal());

		writeOut.writeObject(getKafkaConfig());

		writeOut.writeBoolean(isOneTopicPerTable());

		writeOut.writeBoolean(isUseSchema());

		writeOut.writeBoolean(shouldHashKey());

		writeOut.writeBoolean(isEnableBatch());

		writeOut.writeInt(getBatchSize());
		
		writeOut.writeObject(getTopic());
	}

	@Override
	public void resolveMDOProperties(ObjectInput readIn) throws IOException, ClassNotFoundException {
		m_arBrokers = (String[]) readIn.readObject();

		m_sAuthType = (String) readIn.readObject();

		m_partitionScheme = (KafkaPartitionScheme) readIn.readObject();

		m_sKeyTab = (String) readIn.readObject();
		// A null keytab or principal is turned into an empty string, the same normalisation
		// buildKafkaConnectionProperties applies.
		if (m_sKeyTab == null) {
			m_sKeyTab = "";
		}

		m_sPrincipal = (String) readIn.readObject();
		if (m_sPrincipal == null) {
			m_sPrincipal = "";
		}

		m_sKafkaConfigPath = (String) readIn.readObject();

		m_bOneTopic = readIn.readBoolean();

		m_bUseSchema = readIn.readBoolean();

		m_bShouldHashKey = readIn.readBoolean(); 

		m_bEnableBatch = readIn.readBoolean();

		m_iBatchSize = readIn.readInt();

		m_sTopic = (String) readIn.readObject();
	}

	public boolean isUseSchema() {
		return m_bUseSchema;
	}

	public void setUseSchema(boolean m_bUseSchema) {
		this.m_bUseSchema = m_bUseSchema;
	}

	public boolean shouldHashKey() {
		return m_bShouldHashKey;
	}

    public void setShouldHashKey(boolean bShouldHashKey) {
        m_bShouldHashKey = bShouldHashKey;
    }

	public boolean isEnableBatch() {
		return m_bEnableBatch;
	}

	public void setEnableBatch(boolean m_bEnableBatch) {
		this.m_bEnableBatch = m_bEnableBatch;
	}

	public int getBatchSize() {
		return m_iBatchSize;
	}

	public void setBatchSize(int m_iBatchSize) {
		this.m_iBatchSize = m_iBatchSize;
	}

	public void buildKafkaConnectionProperties() {
		// Properties extends Hashtable and rejects null values, so null keytab and principal
		// become empty strings before the puts below. A null auth type would still make put throw.
		if (m_sKeyTab == null) {
			m_sKeyTab = "";
		}
		if (m_sPrincipal == null) {
			m_sPrincipal = "";
		}

		// A new connection object is made on each call, but it embeds the same cached config
		// Properties object, not a copy.
		m_KafkaConnectionProperties = new Properties();
		m_KafkaConnectionProperties.put("dmx.connector.hostname", m_arBrokers[0]);
		m_KafkaConnectionProperties.put("dmx.connector.kerberos.use.cache", "false");
		m_KafkaConnectionProperties.put("dmx.connector.authentication", m_sAuthType);
		m_KafkaConnectionProperties.put("dmx.connector.kerberos.keytab", m_sKeyTab);
		m_KafkaConnectionProperties.put("dmx.connector.kerberos.principal", m_sPrincipal);
		buildKafkaConfigProperties();
		m_KafkaConnectionProperties.put("dmx.connector.kafka.config.properties", m_KafkaConfigProperties);
	}

	private void buildKafkaConfigProperties() {
		// Loads the file and amends it only the first time; later calls return without re-reading
		// the file.
		if (m_KafkaConfigProperties == null) {
			m_KafkaConfigProperties = buildKafkaConfigProperties(m_sKafkaConfigPath);
			amendSchemaRegistryConfiguration(m_KafkaConfigProperties);
		}
	}

	private Properties buildKafkaConfigProperties(String configFile) {
        Properties properties = new Properties();
        // A null or empty path gives empty properties, which have no bootstrap.servers and so
        // never match Confluent Cloud.
        if (configFile != null && !configFile.isEmpty()) {
            try (InputStream input = new FileInputStream(configFile)) {
                properties.load(input);
            } catch (IOException ex) {
				// An unreadable or missing file becomes an ApplierRuntimeException whose message
				// carries the path and the I/O error.
				Object[] args = { configFile, ex.getMessage() };
				String sMsg = omniMessages.fsAllFilesNotOpen(args);
				throw new ApplierRuntimeException(sMsg);
            }
        }

		if (isConnectingToConfluentCloud(properties)) {
			// putIfAbsent keeps any client.id the user already configured.
			properties.putIfAbsent("client.id", PRECISELY_KAFKA_CONFLUENT_ID);
		}
        return properties;
	}

	/**
	 * <p>Checks whether the configured bootstrap servers point to Confluent Cloud.</p>
	 * <p>Brokers are expected in the form <code>host[:port]</code>, separated by commas.</p>
	 *
	 * @param properties Kafka Connection Properties
	 * @return {@code true} if at least one broker host ends with the Confluent Cloud domain name, otherwise {@code false}
	 */
	boolean isConnectingToConfluentCloud(final Properties properties) {
		boolean isConfluentCloud = false;
		final String bootstrapServers = properties.getProperty("bootstrap.servers");
		if (!StringUtil.isNullOrEmpty(bootstrapServers)) {
			final String[] servers = bootstrapServers.split(",");
			for (final String server : servers) {
				// Only the host part before the first colon is checked, and surrounding spaces are
				// not trimmed. The loop returns true at the first host ending with the domain and
				// otherwise ends false.
				isConfluentCloud = server.split(":")[0].endsWith(CONFLUENT_CLOUD_DOMAIN);
				if (isConfluentCloud) {
					return true;
				}
			}
		}
		return isConfluentCloud;
	}

	private void amendSchemaRegistryConfiguration(Properties properties) {
		// With schema use off, the registry URL is dropped and logged. Both serializers are forced
		// to byte arrays, overwriting any the user configured.
		if (!isUseSchema()) {
			String schemaUrl = "schema.registry.url";
			if (properties.containsKey(schemaUrl)) {
                String url = (String) properties.remove(schemaUrl);
				LOG.info(String.format("Schema registry %s ignored for topic %s", url, m_sTopic));
			}
			properties.put("key.serializer", "org.apache.kafka.common.serialization.ByteArraySerializer");
			properties.put("value.serializer", "org.apache.kafka.common.serialization.ByteArraySerializer");
		}
	}

	public Properties getKafkaConfigProperties() {
        // Loads and caches the config if needed, then returns that same object, so callers share
        // and can change it.
        buildKafkaConfigProperties();
		return m_KafkaConfigProperties;
	}
}
