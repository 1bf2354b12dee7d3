package norrabex.oe.applier.pubsub;

import com.google.api.gax.batching.BatchingSettings;
import com.google.api.gax.core.NoCredentialsProvider;
import com.google.api.gax.grpc.InstantiatingGrpcChannelProvider;
import com.google.api.gax.retrying.RetrySettings;
import com.google.cloud.pubsub.v1.Publisher;
import com.google.pubsub.v1.TopicName;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.ComponentCreator;
import norrabex.oe.applier.StreamingApplier;
import norrabex.oe.applier.StreamingTargetTable;
import norrabex.oe.applier.kafka.SRSchemaHandler;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.GcpPubSubConnectionHelper;
import norrabex.oe.support.GcpPubSubMDOHolder;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import org.threeten.bp.Duration;

/**
 * The class which represents an applier with a target server type of GcpPubSub.
 */
public class GcpPubSubApplier extends StreamingApplier<String> implements OeComponentIF {
  
  /*------------------------------------------------------*
   *             Private static data
   *------------------------------------------------------*/
  
  // Localized messages
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  
  // Logger for this thread type
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(GcpPubSubApplier.class);
  
  // The publishers that we will write to, keyed by topic
  private Map<String, Publisher> m_gcpPublishers;

  /*------------------------------------------------------*
   *             Public static methods
   *------------------------------------------------------*/

  /**
   * Static method which can be invoked if we need to create a Template applier
   * 
   * @return  Template applier we can use for createApplier method
   */
  public static GcpPubSubApplier createTemplate() {
    
    // The no-arg constructor leaves m_gcpPublishers null, so a template must never reach
    // setupProducer, selectWriter or shutdownApplier.
    return(new GcpPubSubApplier());
  }
  
  /*------------------------------------------------------*
   *                 Constructors
   *------------------------------------------------------*/
  
  /**
   * Private method which we use to create the Template applier.
   */
  private GcpPubSubApplier() {
    // Don't put anything in here
  }
  
  /**
   * Constructs a GcpPubSubApplier object.
   * 
   * @param nShutdownPriority    The shutdown priority of this executor in relation to others.
   * @param sRequestId           The requestId for the service this component is issued from
   * @param sourceServer         The source OmniServer object
   * @param targetServer         The target OmniServer object
   * @param sSessionId           The session id
   */
  public GcpPubSubApplier(int nShutdownPriority,
      String sRequestId,
      OmniServer sourceServer, 
      OmniServer targetServer,
      String sSessionId) {
        
    // Call our superclass
    super(ComponentCreator.getUniqueRequestThreadName("GcpPubSubApplier",sRequestId),nShutdownPriority,sRequestId, sourceServer,targetServer,sSessionId);
    Object [] args = { sourceServer.getServerLabel(),targetServer.getServerLabel(), sRequestId};
    this.m_sDescription = omniMessages.descCopyApplier(args);
    
    // Setup the map. We will wait until shutdown to close the publishers found.
    m_gcpPublishers = new HashMap<String, Publisher>();
    
  }
  
  @Override
  protected void setupProducer() {

    // Load from the MDO the DEFAULT publisher for the applier target topic
    String topicId = m_tgtServer.getGcpPubSubMDOHolder().getTopic();
    // The default topic is optional. When it is null or empty no publisher is made here, and
    // selectWriter creates one for each table topic on first use.
    if (topicId != null && !topicId.isEmpty()) {
      m_gcpPublishers.put(topicId, getPublisher(topicId)); 
    }
  }
  
  /* Get a Publisher for the topic passed in, using the target server MDO.
   * 
   * @param topicId  the topic for which to create the publisher
   * 
   * @return  The publisher for this topic.
   */
  private Publisher getPublisher(String topicId) {
    // Fetch the MDO to get project details and JSON Service Account file path
    GcpPubSubMDOHolder mdoHolder = m_tgtServer.getGcpPubSubMDOHolder();
    // Both values come from the target server MDO, so every publisher of this applier shares one
    // project and one service account.
    String projectId = mdoHolder.getProjectId();
    String serviceAccountFilePath = mdoHolder.getServiceAccount();

    TopicName topic = TopicName.of(projectId, topicId);
    Publisher publisher = null;
    // Ordering must be enabled on the publisher for ordering keys to be accepted. Writers with
    // ordering disabled just omit the key.
    try {
      Publisher.Builder builder = Publisher.newBuilder(topic)
          .setCredentialsProvider(GcpPubSubConnectionHelper.getCredentialsProvider(serviceAccountFilePath))
          .setEnableMessageOrdering(true)
          .setBatchingSettings(getBatchSettings())
          .setRetrySettings(getRetrySettings());
      // GcpPubSubEndpoint.<server> names another Pub/Sub service (an emulator): plain text, no credentials
      String sEndpoint = ComponentProperties.getInstance().getGcpPubSubEndpoint(m_tgtServer.getServerId());
      if (sEndpoint != null) {
        builder.setChannelProvider(InstantiatingGrpcChannelProvider.newBuilder().setEndpoint(sEndpoint)
            .setChannelConfigurator(b -> b.usePlaintext()).build())
            .setCredentialsProvider(NoCredentialsProvider.create());
      }
      publisher = builder.build();
    } catch (IOException e) {
      // The checked IOException becomes an unchecked IllegalStateException carrying its message,
      // so it propagates out of setupProducer or selectWriter and no null publisher is returned.
      throw new IllegalStateException("Unable to initialize GCP Pub/Sub publisher: " + e.getMessage());
    }
    return publisher;
  }
  
  /**
   * Returns the desired batch settings for the associated OmniServer.
   */
  private BatchingSettings getBatchSettings() {
    
    // Get the ComponentProperties configured when the engine was started.
    ComponentProperties props = ComponentProperties.getInstance();
    int serverId = this.m_tgtServer.getServerId();

    // What are the batch properties
    long nBatchCount = props.getGcpPubSubBatchCount(serverId);
    long nBatchBytes = props.getGcpPubSubBatchSizeBytes(serverId);
    long nBatchDelayMs = props.getGcpPubSubBatchDelayMs(serverId);
    
    // Track which batch settings were changed from the default value (1)
    boolean isBatchCountSet   = nBatchCount != 1L;
    // The warning fires only for a partial change. Example: count 100, bytes 1 and delay 1 warns,
    // while all three at 1 or all three changed stays silent. The values are used as given either
    // way.
    boolean isBatchByteSet    = nBatchBytes != 1L;
    boolean isBatchDelayMsSet = nBatchDelayMs != 1L;
    
    // Log a warning, if not all settings were correctly configured
    if ((!isBatchByteSet || !isBatchCountSet || !isBatchDelayMsSet)
        && (isBatchByteSet || isBatchCountSet || isBatchDelayMsSet)) {
      
      LOG.warn("Not all GCP batch settings were updated. Verify GcpPubSubBatchCount, GcpPubSubBatchSizeBytes and GcpPubSubBatchDelayMs have been set to non-default value (1)");
    }
    
    // Build a BatchingSettings object with the configured values
    BatchingSettings settings = BatchingSettings.newBuilder()
        .setElementCountThreshold(nBatchCount)
        .setRequestByteThreshold(nBatchBytes)
        .setDelayThreshold(Duration.ofMillis(nBatchDelayMs))
        .build();
    
    return settings;
  }

  private RetrySettings getRetrySettings() {

    // Get the ComponentProperties configured when the engine was started.
    ComponentProperties props = ComponentProperties.getInstance();
    int serverId = this.m_tgtServer.getServerId();

    // Configure the "Delay" values for retry from the configured values
    Duration initialRetryDelay = Duration.ofMillis(props.getGcpPubSubRetryInitialTimeMs(serverId));
    Duration maxRetryDelay = Duration.ofSeconds(props.getGcpPubSubRetryDelaySeconds(serverId));
    Duration totalTimeout = Duration.ofSeconds(props.getGcpPubSubRetryTotalSeconds(serverId));

    // Build a RetrySettings object with the configured values
    RetrySettings retrySettings = RetrySettings.newBuilder()
        // from applier property
        .setInitialRetryDelay(initialRetryDelay)
        .setMaxRetryDelay(maxRetryDelay)
        .setTotalTimeout(totalTimeout)

        // consistent defaults
        .setInitialRpcTimeout(Duration.ofSeconds(5))
        .setRpcTimeoutMultiplier(1)
        .setMaxRpcTimeout(Duration.ofSeconds(600))
        .build();

    return retrySettings;
  }

  @Override
  /** Returns Pubsub's MAXIMUM cache size */
  protected int getMaxTokens() {

    return m_tgtServer.getGcpPubSubMDOHolder().getCacheSize();
  }
  
  @Override
  /**
   * Returns the default topic of the target server.
   */
  protected String getDefaultTopic() {

    return m_tgtServer.getGcpPubSubMDOHolder().getTopic();
  }

  @Override
  protected Runnable initAckProcessor() {

    return new GcpPubSubAckProcessor(this,ack_pending_token,commit_pending_token);
    
  }

  @Override
  /**
   * GCP PubSub applier specific method to assign a PubSub writer to the table.
   */
  protected void selectWriter(StreamingTargetTable table) {
    
    ComponentProperties props = ComponentProperties.getInstance();
    int serverId = this.m_tgtServer.getServerId();

    // Tables with the same topic share one publisher. The ordering flag is read for each table, so
    // each writer decides separately whether to send the key.
    String topicId = table.getTopic();
    // fetch from publisher map
    Publisher gcpPublisher = m_gcpPublishers.get(topicId);
    if (gcpPublisher == null) {
      // create it and update map
      gcpPublisher = getPublisher(topicId);
      m_gcpPublishers.put(topicId, gcpPublisher);
    }

    table.setWriter(new GcpPubSubRowWriter(gcpPublisher, props.getGcpPubSubDisableOrdering(serverId)));
    
  }

  /**
   * The base shutdown runs before the publishers are closed. Publisher.shutdown() then sends any
   * batched messages still pending.
   */
  @Override
  protected void shutdownApplier(boolean bDiedNormally) {

    // First call super
    super.shutdownApplier(bDiedNormally);

    // Attempt to shutdown the publishers looping through the list of them
    // Check the termination. Put a timeout in there of 1 minute
    for (Map.Entry<String, Publisher> entry : m_gcpPublishers.entrySet()) {

      Publisher gcpPublisher = entry.getValue();
      // Initiate shutdown
      gcpPublisher.shutdown();

      try {
        // Each publisher gets up to one minute, so N topics can take up to N minutes. An interrupt
        // ends only the current wait, and the loop moves on to the next publisher.
        gcpPublisher.awaitTermination(1, TimeUnit.MINUTES);
      } catch (InterruptedException e) {
        // No implementation necessary
      }

    }
  }

  @Override
  protected SRSchemaHandler getSRHandler()
  {
    // This applier uses no SRSchemaHandler, so callers get null here.
    return null;
  }
}
