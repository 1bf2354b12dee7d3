package norrabex.oe.applier.kafka;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Properties;

import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.ComponentCreator;
import norrabex.oe.applier.KafkaRowWriter;
import norrabex.oe.applier.StreamingApplier;
import norrabex.oe.applier.StreamingTargetTable;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.RecordMetadata;

/**
 * Streaming applier that writes rows to Kafka through a ByteBuffer producer, with optional Schema
 * Registry support.
 */
public class KafkaApplier extends StreamingApplier<RecordMetadata> implements OeComponentIF {
	/** Get an instance of OmniMessages */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	/**
	 * Get a localized logger instance
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KafkaApplier.class);
	
	/**
	 * Stays null when schema use is off or creating the handler fails.
	 */
	private SRSchemaHandler m_SRHandler = null;
	
	/**
	 * Create an unconnected template instance of a Kafka applier
	 * @return a Kafka applier instance
	 */
	public static KafkaApplier createTemplate() {
		return new KafkaApplier();
	}
	
	private  KafkaProducer<ByteBuffer, ByteBuffer> m_producer;
	
	/**
	 * Private constructor to setup template instance without source and target servers.
	 */
	private KafkaApplier() {
	}
	
	/**
	 * Construct a Kafka applier
	 * 
	 * @param nShutdownPriority shutdown servicing priority for this component
	 * @param sRequestId active replicate request ID for the associated server.
	 * @param sourceServer source server for the associated request
	 * @param targetServer target server for the associated request
	 * @param sSessionId request session name.
	 */
	public KafkaApplier(int nShutdownPriority, String sRequestId, OmniServer sourceServer, OmniServer targetServer, String sSessionId) {
	    super(ComponentCreator.getUniqueRequestThreadName("KafkaApplier", sRequestId), nShutdownPriority, sRequestId, sourceServer,
	            targetServer, sSessionId);
		Object[] args = { sourceServer.getServerLabel(), targetServer.getServerLabel(), sRequestId };
        m_sDescription = omniMessages.descCopyApplier(args);
	}    
    
	/**
	 * Set up connector for Schema Registry Support.
	 */
	protected void setSRHandler() {
		// IOException is only logged, so the handler remains null.
		try {
			m_SRHandler = SRSchemaHandlerFactory.getSchemaHandler(getTargetServer().getKafkaMDOHolder().getKafkaConfigProperties());
			
		} catch (IOException e) {
			
			LOG.error("Failed to instantiate Schema Registry Handler class, please check URL.", e);
		}
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.StreamingApplier#setupProducer()
	 */
	@Override
	protected void setupProducer() {
		// set up Schema Registry handler
		if(m_tgtServer.getKafkaMDOHolder().isUseSchema())
			setSRHandler();
		
		Properties metaprops = m_tgtServer.getKafkaMDOHolder().getKafkaConnectionProperties();
		// Extra producer properties nested in the connection properties are copied first, so the
		// settings put below override them.
		Properties defaultprop = (Properties) metaprops.get(KafkaConnectionConfig.CONFIG_CONFIG_PROPERTIES);
		Properties props = new Properties();
		
		if(defaultprop != null) {
			props.putAll(defaultprop);
		}
		
		/*
		 * Host and port of Kafka broker.
		 * Could be multiple ones, seperated by ,
		 */
		String brokers = String.join(",", m_tgtServer.getKafkaMDOHolder().getBrokers());
		// Always replaces any bootstrap.servers given in the extra properties.
		props.put("bootstrap.servers", brokers);
		LOG.info("bootstrap.servers:" + brokers);
		
		/*
		 * Key and Value serializer
		 */
		props.put("key.serializer", "org.apache.kafka.common.serialization.ByteBufferSerializer");
		// Both serializers are forced to ByteBuffer to match the producer's generic types.
		props.put("value.serializer", "org.apache.kafka.common.serialization.ByteBufferSerializer");
		
		// Default only; a linger.ms from the extra properties is kept.
		props.putIfAbsent("linger.ms", 10);

		// Must follow handler setup; this single producer is shared by every table writer.
		m_producer = new KafkaProducer<>(props);
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.StreamingApplier#getMaxTokens()
	 */
	@Override
	protected int getMaxTokens() {
		// Batch size bounds the number of pending row tokens.
		return m_tgtServer.getKafkaMDOHolder().getBatchSize();
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.StreamingApplier#getDefaultTopic()
	 */
	@Override
	protected String getDefaultTopic() {
		return m_tgtServer.getKafkaMDOHolder().getTopic();
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.StreamingApplier#initAckProcessor()
	 */
	@Override
	protected Runnable initAckProcessor() {
		return new KafkaAckProcessor(this, ack_pending_token, commit_pending_token);
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.StreamingApplier#selectWriter(norrabex.oe.applier.StreamingTargetTable)
	 */
	@Override
	protected void selectWriter(StreamingTargetTable table) {
		table.setWriter(new KafkaRowWriter(m_producer, table.getTopic()));
	}

	@Override
	protected SRSchemaHandler getSRHandler() {
		return m_SRHandler;
	}
}
