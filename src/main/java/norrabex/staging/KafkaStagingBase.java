/*
 * Abstract base for a Kafka staging data-movement component that turns a Request into
 * per-target-server topic settings when it is constructed. The constructor stores the request and
 * runs initialize. initialize reads the request labels and brokers, optionally loads extra Kafka
 * client properties from a file named in global settings, builds one TopicInfo per target server
 * id, and resolves the payload format and metadata topic name. Subclasses then reach Kafka through
 * serverTopicInfoHash, kafkaProperties and getAdminClient. They use the two row timers between
 * startStats and reportAndResetStats.
 */
package norrabex.staging;

import com.lanrarix.connect.cdc.message.PayloadFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import norrabex.configuration.GlobalSettings;
import norrabex.configuration.SettingsFactory;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.ModelInfo;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.DataMovementComponent;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.support.OmniMessageCenter;
import norrabex.util.RowTimer;
import norrabex.util.StringUtil;

import org.apache.kafka.clients.admin.AdminClient;

public abstract class KafkaStagingBase extends DataMovementComponent {
  //region Fields
  protected String metadataTopicName = "_precisely.connect.schemas";
  protected int metadataTopicNumPartitions = 0;

  protected String description;
  protected Request request;
  protected String requestLabel;
  protected Properties kafkaProperties = new Properties();
  protected PayloadFormat payLoadFormat = PayloadFormat.Avro;
  /**
   * Keyed by target server id, with one entry per server, filled only in initialize.
   */
  protected Map<Integer, TopicInfo> serverTopicInfoHash = new HashMap<>();

  protected String kafkaBrokers;
  protected Boolean isDistKeysWithSourceNamePartitionScheme;
  final protected RowTimer inTimer = new RowTimer(1);
  final protected RowTimer outTimer = new RowTimer(2);

  String sessionId;
  long resyncRowID;
  protected OmniMessageCenter omniMessageCenter;
  //endregion Fields

  //region Static Variables
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(KafkaStagingBase.class);
  //endregion Static Variables

  //region Constructors
  protected KafkaStagingBase() { }

  protected KafkaStagingBase(String name, int nShutdownPriority, Request request) {
    super(name, nShutdownPriority);
    this.request = request;
    this.kafkaBrokers = "";
    // initialize is called from the constructor, so an override in a subclass runs before that
    // subclass's own field initializers.
    initialize();
  }

  protected KafkaStagingBase(String name, int nShutdownPriority, String requestLabel) {
    // Resolves the label through the metadata singleton; initialize then dereferences the returned
    // request and its distribution.
    this(name, nShutdownPriority, OmniMetaData.getInstance().getRequest(requestLabel));
  }
  //endregion Constructors

  //region Public Functions

  @Override
  public boolean matchesTemplate(AbstractComponent template) {
    // Throws ClassCastException if the template is not a KafkaStagingBase; a null requestLabel on
    // this side never matches.
    KafkaStagingBase stagingObj = (KafkaStagingBase)template;
    return this.requestLabel != null && this.requestLabel.equals(stagingObj.requestLabel);
  }

  protected void initialize() {
    LOG.logDebug("Initializing class: " + this.getClass().getName());
    String distributionLabel = request.getDistribution().getLabel();
    requestLabel = request.getLabel();
    kafkaBrokers = request.getKafkaStagingBrokers();

    String propertyFile = getGlobalSettings().getRetrieverDataStagingBrokerPropertyFile();

    if (!StringUtil.isNullOrEmpty(propertyFile)) {
      // A missing or unreadable file is only logged, and setup continues with kafkaProperties
      // empty or partly loaded.
      try (InputStream inputStream = Files.newInputStream(Paths.get(propertyFile))){
        kafkaProperties.load(inputStream);
        LOG.logDebug(omniMessages.countKafkaProperties(kafkaProperties.size()));
      } catch (IOException e) {
        LOG.logError(omniMessages.kafkaStagingPropertyFileNotFound(e.toString()));
      }
    }

    ModelInfo modelInfo = getModelInfo();
    String modelName = modelInfo.getModelName();
    String version = modelInfo.getModelVersion();

    for (TgtTableMap tgtTable:request.getTargetTableMapping()) {
      // Only the first mapping seen for each target server id creates an entry; later tables on
      // the same server reuse it.
      if (!serverTopicInfoHash.containsKey(tgtTable.getTgtServerID())) {
        // Set partition key to project-level attributes
        String keyInJson = String.format("{\"project\":\"%s\",\"version\":%s,\"pipeline\":\"%s\",\"target\":\"%s\"}",
                modelName,
                version,
                String.format("%s.%s",distributionLabel,requestLabel),
                tgtTable.getTargetServerLabel());

        TopicInfo topicInfo = new TopicInfo();
        // The same inputs give the topic name "m.d.r.t"; numPartitions is left at 0 here.
        topicInfo.topicName = getTopicNameFromRequest(request, tgtTable.getTargetServerLabel());
        topicInfo.partitionKey = keyInJson;
        topicInfo.targetServerName = tgtTable.getTargetServerLabel();
        this.serverTopicInfoHash.put(tgtTable.getTgtServerID(),topicInfo);
        LOG.logInfo("topic: " + topicInfo.topicName + " is initialized with key: " + topicInfo.partitionKey);
      }
    }

    this.payLoadFormat = getPayloadFormatFromString(request.getKafkaStagingPayloadFormat());

    String metadataTopic = this.getGlobalSettings().getMetadataTopicName();

    if (!StringUtil.isNullOrEmpty(metadataTopic)) {
      metadataTopicName = metadataTopic;
    }

    omniMessageCenter = getOmniMessageCenter();
    isDistKeysWithSourceNamePartitionScheme = request.isDistKeysWithSourceNamePartitionSchemeEnabled();
  }

  protected String getTopicNameFromRequest(Request request, String targetServer) {
    String distributionLabel = request.getDistribution().getLabel();
    String reqLabel = request.getLabel();
    ModelInfo modelInfo =  getModelInfo();
    String modelName = modelInfo.getModelName();

    return String.format("%s.%s.%s.%s", modelName, distributionLabel, reqLabel,targetServer);
  }

  @Override
  public String getDescription() {
    return description;
  }

  public Map<Integer, TopicInfo> getServerTopicInfoHash() { return this.serverTopicInfoHash; };

  /**
   * getModelInfo, getOmniMessageCenter and getGlobalSettings are protected so that a subclass can
   * supply its own sources.
   */
  protected ModelInfo getModelInfo() {
    return OmniMetaData.getInstance().getModelInfo();
  }

  protected OmniMessageCenter getOmniMessageCenter() {
    return OmniMessageCenter.getInstance(request.getRequestNumber());
  }

  protected GlobalSettings getGlobalSettings() {
    return SettingsFactory.getInstance().getGlobalSettings();
  }

  protected void startStats() {
    inTimer.start();
    outTimer.start();
  }

  /**
   * Only timers that gathered statistics are logged, but both are reset every time, so each report
   * covers just the span since the last start or reset.
   */
  protected void reportAndResetStats() {
    if (inTimer.hasStatistics()) {
      LOG.logInfo(inTimer.toString());
    }
    if (outTimer.hasStatistics()) {
      LOG.logInfo(outTimer.toString());
    }
    inTimer.reset();
    outTimer.reset();
  }

  protected OmniMetaData getOmniMetaData() {
    return OmniMetaData.getInstance();
  }

  /**
   * Matching ignores case using Locale.ROOT. Null or empty input quietly yields Avro, and any
   * unlisted value such as "xml" yields Avro with a warning.
   */
  public PayloadFormat getPayloadFormatFromString(String format) {
    PayloadFormat pFormat = PayloadFormat.Avro;

    if (!StringUtil.isNullOrEmpty(format)) {
      format = format.toLowerCase(Locale.ROOT);
      switch (format) {
        case "none":
          pFormat = PayloadFormat.None;
          break;
        case "csv":
          pFormat = PayloadFormat.CSV;
          break;
        case "json":
          pFormat = PayloadFormat.Json;
          break;
        case "uts":
          pFormat = PayloadFormat.UTS;
          break;
        default:
          LOG.warn("Unknown payload format. Using avro format");
          break;
      }
    }
    return pFormat;
  }

  public AdminClient getAdminClient(){
    // putIfAbsent lets a bootstrap.servers value from the property file win over the request's
    // brokers, and the first call also stores the brokers into kafkaProperties. Each call creates
    // a new client, which the caller must close.
    kafkaProperties.putIfAbsent("bootstrap.servers", kafkaBrokers);
    return AdminClient.create(kafkaProperties);
  }
  //endregion Public Functions

  static class TopicInfo {
    String targetServerName;
    String topicName;
    String partitionKey;
    int numPartitions;
  }
}
