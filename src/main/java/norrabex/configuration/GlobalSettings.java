/*
 * Reads global-level settings. The constructor keeps only the entries whose application segment
 * parsed as GLOBAL. Every getter goes through getEffectiveSettingValue, so a matching environment
 * variable overrides the file value. Flag getters turn the text into a boolean, and the other
 * getters return the raw string, or null when the key is set nowhere.
 */
package norrabex.configuration;

import java.util.stream.Collectors;

public class GlobalSettings extends AbstractSettings
{
	private final static String LEGACY_JSON_DECIMAL = "global.legacy.json.decimal";
	private final static String CHAR_FOR_BIT_DATA = "global.translate.binary";
	private final static String KAFKA_CREATE_EXISTING_TOPIC = "global.kafka.create.existing.topic";
	private final static String KAFKA_STAGING_TOPIC_PARTITION_COUNT = "global.kafka.staging.partition.numbers";
	private final static String KAFKA_STAGING_TOPIC_REPLICATION_FACTOR = "global.kafka.staging.replication.factors";
	//Data Staging relates settings
	private final static String GLOBAL_RETRIEVER_DATASTAGING_ENABLED = "global.retriever.dataStaging.enable";
	private final static String GLOBAL_RETRIEVER_DATASTAGING_PAYLOAD_FORMAT = "global.retriever.dataStaging.payload.format";
	private final static String GLOBAL_RETRIEVER_DATASTAGING_BROKERS  = "global.retriever.dataStaging.brokers";
    private final static String GLOBAL_RETRIEVER_DATASTAGING_PROPERTY_FILE  = "global.retriever.dataStaging.property.file";
	private final static String GLOBAL_KAFKA_DATASTAGING_METADATA_TOPIC_NAME = "global.kafka.dataStaging.metadata.topic.name";
    //PARTITION SCHEME
    private final static String GLOBAL_KAFKA_PARTITION_SCHEME_DISTKEYS_SOURCE_NAME_ENABLE = "global.kafka.partition.scheme.distkeys.sourceName.enable";
	
	public GlobalSettings()
	{
		// The map is keyed by the full raw key, for example 'global.legacy.json.decimal', which is
		// the form the constants above use for lookup.
		m_objSettings = getAllSettings()
				.stream()
				.filter(entry -> entry.getApplicationType() == ApplicationType.GLOBAL)
				.collect(Collectors.toMap(SettingsEntry::getKey, entry -> entry));
	}
	
	public boolean isLegacyJsonDecimal()
	{
		String value = getEffectiveSettingValue(LEGACY_JSON_DECIMAL);
		// True only for Y or Yes in any case; an unset key gives null and therefore false.
		return "Y".equalsIgnoreCase(value) || "Yes".equalsIgnoreCase(value);		
	}
	
	public boolean isCharForBitData()
	{
		String value = getEffectiveSettingValue(CHAR_FOR_BIT_DATA);
		// Returns true when the value is negative (false, F, N or No, in any case); an unset key
		// or any other value gives false.
		return "false".equalsIgnoreCase(value) || "F".equalsIgnoreCase(value) || "N".equalsIgnoreCase(value) || "No".equalsIgnoreCase(value);		
	}
	
	public boolean skipExistingTopic()
	{
		String value = getEffectiveSettingValue(KAFKA_CREATE_EXISTING_TOPIC);
		// True only for the word skip in any case; any other value, or no value, gives false.
		return "skip".equalsIgnoreCase(value);		
	}
	
	public boolean isRetrieverDataStagingEnabled()
	{
		String value = getEffectiveSettingValue(GLOBAL_RETRIEVER_DATASTAGING_ENABLED);
		return "Y".equalsIgnoreCase(value) || "Yes".equalsIgnoreCase(value);
	}
	
	public String getRetrieverDataStagingBrokers()
	{
		return getEffectiveSettingValue(GLOBAL_RETRIEVER_DATASTAGING_BROKERS);
	}
	
	public String getRetrieverDataStagingBrokerPropertyFile()
	{
		return getEffectiveSettingValue(GLOBAL_RETRIEVER_DATASTAGING_PROPERTY_FILE);
	}

	public String getRetrieverDataStagingPayloadFormat()
	{
		return getEffectiveSettingValue(GLOBAL_RETRIEVER_DATASTAGING_PAYLOAD_FORMAT);		
	}
	
	/**
	 * Returned as unparsed text, or null when unset; no numeric check is made here.
	 */
	public String getKafkaStagingTopicPartitionCount()
	{
		return getEffectiveSettingValue(KAFKA_STAGING_TOPIC_PARTITION_COUNT);
	}
	
	public String getKafkaStagingTopicReplicationFactor()
	{
		return getEffectiveSettingValue(KAFKA_STAGING_TOPIC_REPLICATION_FACTOR);
	}
	
	public String getMetadataTopicName()
	{
		return getEffectiveSettingValue(GLOBAL_KAFKA_DATASTAGING_METADATA_TOPIC_NAME);
	}
	
	/**
	 * Follows the same Y/Yes rule as isLegacyJsonDecimal.
	 */
	public boolean isDistKeysWithSourceNamePartitionSchemeEnabled(){
		String value = getEffectiveSettingValue(GLOBAL_KAFKA_PARTITION_SCHEME_DISTKEYS_SOURCE_NAME_ENABLE);
		return "Y".equalsIgnoreCase(value) || "Yes".equalsIgnoreCase(value);
	}
}
