/*
 * Connects to Kafka brokers through a consumer and short-lived admin clients, with an optional
 * schema registry, and serves topic and column metadata through the ListenerConnection statement
 * interface. The constructor loads extra client properties from a file, builds a consumer,
 * optionally creates the schema handler and registry connection, and then lists topics to prove
 * the brokers are reachable. For metadata, callers first allocate a statement index. Then
 * getTables or getColumns fills a KafkaStatement stored under that index. Counts, column names and
 * tab-separated rows come from fetch calls until the rows run out. Topic names of the form
 * schema.topic are split at their last dot into schema and topic parts. Topic creation builds its
 * own admin client from the same properties and can register a value schema afterwards.
 */
package norrabex.oe.applier.kafka;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.DataType;
import com.syncsort.dmx.connector.Encoding;
import com.syncsort.dmx.connector.FieldProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import norrabex.configuration.SettingsFactory;
import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.ListenerConnection;
import norrabex.oe.ListenerStatement;
import norrabex.oe.applier.kafka.error.SRHandlerCreateSchemaException;
import norrabex.oe.applier.kafka.error.SRHandlerNotFoundException;
import norrabex.oe.applier.kafka.error.SRHandlerProcessException;
import norrabex.oe.applier.kafka.error.SRHandlerUnsupportedSchemaTypeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.CreateTopicsResult;
import org.apache.kafka.clients.admin.ListTopicsResult;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.errors.TopicExistsException;
import org.apache.kafka.common.serialization.StringDeserializer;

/**
 * This class manages the connection with Kafka through Consumer
 *
 */
public class KafkaListenerConnection implements ListenerConnection {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KafkaListenerConnection.class);

	/**
	 * Kerberos Authentication is set depending on the authentication property
	 */
	private String m_sAuthentication = "none";
	private String m_sPrincipal = "";
	private String m_sKeyTab = "";
	/**
	 * Bootstrap server list applied to every consumer and admin client this class builds, and
	 * shown in getConnectionName.
	 */
	private String m_sBrokers = null;
	
	
	/*
	 * Store index and the statement 
	 */
	private Map<Integer, KafkaStatement> m_sMapIntKafkaStatement;
	
	/**
	 * Non-null only when the constructor received "true" for sUseSchema; getColumns and
	 * createTopicAndSchema consult the registry only in that case.
	 */
	private SRSchemaHandler m_SRSchemaHandler = null;
	/**
	 * Extra settings read from the config file; every client copies them first, so the fixed keys
	 * set afterwards override any file value of the same name.
	 */
	private Properties m_sProperties;
	/**
	 * Also serves fetch for statement indexes that hold no KafkaStatement.
	 */
	private SchemaRegistryListenerConnection m_SRConn;
	/**
	 * Built once in the constructor, used by verifyConnection and closed by close(); getTables
	 * builds its own consumer instead.
	 */
	private KafkaConsumer<Object, Object> m_sConsumer;	
	/**
	 * Pre-incremented by allocateStatement, so indexes start at 1 and are not reused within one
	 * connection.
	 */
	private Integer m_sStatementIndex;
	
	/**
	 * Constructor for this class. Integrates all params for construction of the consumer, and exports the kerberos configuration if
	 * that's the selected path.
	 * After the kafka consumer is set it calls the verifyConnection() method, which lists the topics to check the connection.
	 *  
	 * @param brokers 					Kafka brokers
	 * @param sAuthentication 			Authentication method
	 * @param sPrincipal 				Principal 
	 * @param sKeyTab 					Key Table path (used for Kerberos)
	 * @param sConfigFileLocation		Extra Properties File for Kafka
	 */
	public KafkaListenerConnection(String brokers, String sAuthentication, String sPrincipal, String sKeyTab,
			String sConfigFileLocation, String sUseSchema) throws Exception {

			m_sBrokers = brokers;
			m_sAuthentication = sAuthentication;
			m_sPrincipal = sPrincipal;
			m_sKeyTab = sKeyTab;
			
			m_sStatementIndex = 0;
			m_sMapIntKafkaStatement = new HashMap<>();
			
			// Properties must be loaded before buildConsumer copies them and before the schema
			// handler factory reads them.
			m_sProperties = loadProperties(sConfigFileLocation);
			m_sConsumer = buildConsumer();
			
			if( "kerberos".equals( m_sAuthentication ) ) {
			}
			
			// Only the exact string "true" enables the registry; null or any other text leaves
			// both registry fields null.
			if("true".equals( sUseSchema )) {
				// What schema is being used will be determined by the properties file
				m_SRSchemaHandler = SRSchemaHandlerFactory.getSchemaHandler(m_sProperties);
				m_SRConn = new SchemaRegistryListenerConnection( m_SRSchemaHandler );
				// The registry connection is checked before the Kafka brokers are.
				m_SRConn.verifyConnection();
			}

			if(m_SRSchemaHandler != null) {
				LOG.info("Schema registry is setup");
			} else {
				LOG.info("No schema registry is setup");
			}

			// Runs last, so a constructor that returns has completed at least one broker round
			// trip.
			verifyConnection();
	}

	/**
	 * Load the properties needed for Kafka and the schema registry
	 * 
	 * @param sConfig
	 * @return
	 * @throws Exception
	 */
	private Properties loadProperties(String sConfig) throws Exception {
		Properties properties = new Properties();

		// A null or empty path yields empty properties, leaving clients configured only by the
		// keys set in code.
		if(sConfig != null && !sConfig.isEmpty() ) {
			try (InputStream inputStream = new FileInputStream(sConfig)) { 
				properties.load(inputStream);
			} catch (IOException e) {
				// Any read failure, including a missing file, is logged and rethrown as a plain
				// Exception with the formatted message, which aborts the constructor.
				Object [] args =  { sConfig, e.getMessage()};
				String sMsg = omniMessages.fsAllFilesNotOpen( args );
				LOG.logError( sMsg );
				throw new Exception(sMsg);
			}
	  	}
		
		return properties;
	}

	/**
	 * Method that verifyes connection to Kafka server
	 * @throws Exception
	 */
	public String verifyConnection() throws Exception {
		// On success "OK" is returned; on failure the message is logged and thrown, so the error
		// text is never the return value.
		String sResponse = "OK";
		try {	
			// Needs a response from the brokers and throws if it cannot get one.
			m_sConsumer.listTopics();

		}catch(Exception e) {
			
			sResponse = "Error validating connection:" + e.getMessage();
			LOG.error(sResponse);
			throw new Exception(sResponse); 
		}

		return sResponse;
	}
	

	/**
	 * Builder builds Kafka Consumer with Key and Value deserializers
	 * @return
	 */
	private KafkaConsumer<Object, Object> buildConsumer() {
		Properties properties = new Properties();
		// Works on a copy so the fixed keys below never modify m_sProperties.
		properties.putAll(m_sProperties);
		
		/** Impl for kerberos */
		if( "kerberos".equals( m_sAuthentication ) ) {
			KafkaKerberos.exportKerberosConfig(m_sPrincipal, m_sKeyTab, false);

		}

		properties.put("bootstrap.servers", m_sBrokers);
		// A random group id per consumer puts each consumer in its own group, so no committed
		// offsets are shared between consumers or runs.
		properties.put("group.id", UUID.randomUUID().toString());
		// Keys and values are decoded as strings, although the consumer is typed with Object.
		properties.put("key.deserializer", StringDeserializer.class.getName());
		properties.put("value.deserializer", StringDeserializer.class.getName());

		// Set default request timeout
		if (!properties.containsKey("request.timeout.ms")) {
			properties.put("request.timeout.ms", "30000");
		}

		return new KafkaConsumer<>( properties );
	}

	/**
	 * Method to create a topic in Kafka. Number of partitions and replication factors are passed through as
	 * parameters. In addition, it provides the columnsDefinition for the schema registry. 
	 * 
	 * @param sTopicName			New topic name
	 * @param numPartitions			Number of partitions for the new topic
	 * @param replicationFactors	Replication factor  for the new topic
	 * @param sColumnsDefinition	Schema columns definition (e.g. "{}")
	 * @throws OmniExceptions 
	 */
	public void createTopicAndSchema(String sTopicName, int numPartitions,
			short replicationFactors, String sColumnsDefinition) throws OmniExceptions {
		try {
			// The topic is created first; if that throws, no schema is registered.
			createTopic(sTopicName, numPartitions, replicationFactors);
			if( m_SRSchemaHandler != null) {
				LOG.info("Creating schema registry for topic: " + sTopicName);
				// The column definition string is turned into field descriptions by the registry
				// connection.
				List<FieldProperties> fields = m_SRConn.retrieveFieldsDefinition( sColumnsDefinition);
				// Only a value schema is registered here; no key schema is created.
				m_SRSchemaHandler.createSchema( sTopicName, fields, SchemaType.VALUE);
				LOG.info("Schema created for topic: " + sTopicName);
			}
		} catch (SRHandlerProcessException | SRHandlerCreateSchemaException e) {
			if( e.getCause() != null) {
				LOG.error( e.getCause().getMessage());
			}
			throw new OmniExceptions( KafkaListenerConnection.class.getName(), e.getMessage());
		}catch(Exception e) {
			LOG.error(e.getMessage());
			throw new OmniExceptions( KafkaListenerConnection.class.getName(), e.getMessage());
		}
	}	
	
	/**
	 * Method to create a topic in Kafka. Number of partitions and replication factors are passed through as
	 * parameters. 
	 * 
	 * @param topicName
	 * @param numPartitions
	 * @param replicationFactors
	 * @throws OmniExceptions 
	 */
	public void createTopic(String topicName, int numPartitions,
			                short replicationFactors) throws OmniExceptions {
		AdminClient adminClient = null;
		try {
			LOG.info("Creating topic: " + topicName);
			
			// Export the Kerberos Config
			if( "kerberos".equals( m_sAuthentication ) ) {
				KafkaKerberos.exportKerberosConfig(m_sPrincipal, m_sKeyTab, false);
			}
			
			Properties prop = new Properties();
			// Same file properties plus the broker list; no deserializer keys are needed for an
			// admin client.
			prop.putAll(m_sProperties);
			prop.put("bootstrap.servers", m_sBrokers);

			// A new admin client per call, closed in the finally block whatever the outcome.
			adminClient = AdminClient.create(prop);

			boolean topicAlreadyExist = false;
			// With the global skip setting on, topics are listed first and creation is skipped for
			// a name already present; with it off, creation is always attempted.
			if( SettingsFactory.getInstance().getGlobalSettings().skipExistingTopic() ) {            
				ListTopicsResult listTopicsResult = adminClient.listTopics();
				Set<String> topics = listTopicsResult.names().get();
				topicAlreadyExist = topics.contains(topicName);
				if (topicAlreadyExist) {
					LOG.logInfo("Topic " + topicName + " already exists. It will not be recreated." );
				}
			}
			
			if(!topicAlreadyExist) {
				NewTopic newTopic = new NewTopic(topicName, numPartitions, replicationFactors);
				CreateTopicsResult createTopicsResult = adminClient.createTopics(Collections.singleton(newTopic));
				// Blocks until the broker answers; a failed creation arrives as an
				// ExecutionException wrapping the broker error.
				createTopicsResult.all().get();
				LOG.info("Topic: " + topicName + " created successfully");
			}
		} catch (ExecutionException | InterruptedException e) {
			Throwable cause = e.getCause();
			// An existing topic counts as success, for example when it appeared after the listing
			// or when the skip setting is off.
			if (cause != null && cause instanceof TopicExistsException) {
				LOG.info(String.format("Topic %s already exists. It's not created.", topicName));
				return;
			}

			// Every other failure, including interruption, is rethrown carrying only the message.
			throw new OmniExceptions(e.getMessage());
		} finally {
			if(adminClient != null) {
				adminClient.close();
			}
		}

	}



	/**
	 * Method to create a list of topics in Kafka. 
	 * 
	 * @param newTopicsList
	 */
	public CreateTopicsResult createTopics(List<NewTopic> newTopicsList) {
		AdminClient adminClient = null;
		CreateTopicsResult createTopicsResult = null; 
		try {
			LOG.info("Creating topics: " + newTopicsList.toString());
		
			// Export the Kerberos Config
			if( "kerberos".equals( m_sAuthentication ) ) {
				KafkaKerberos.exportKerberosConfig(m_sPrincipal, m_sKeyTab, false);
			}
			
			Properties prop = new Properties();
			prop.putAll(m_sProperties);
			prop.put("bootstrap.servers", m_sBrokers);

			adminClient = AdminClient.create(prop);

			// All topics in the list are sent in one request through a synchronized view of the
			// caller's list.
			createTopicsResult = adminClient.createTopics(Collections.synchronizedList(newTopicsList));

			// Waits for every creation to finish; failures, including topics that already exist,
			// are not thrown here but stay readable through the returned result's futures.
			try{createTopicsResult.all().get();} catch(Throwable e){
			}

			LOG.info("Create Topics: executed successfully");
		} finally {
			if(adminClient != null) {
				adminClient.close();
			}
		}
	
		// Those futures are already complete after the wait above, so the result stays readable
		// after the admin client has closed.
		return createTopicsResult;
	}	
	@Override
	public GdbcConnection getGdbcConnection() {
		return null;
	}

	@Override
	public void setAutoCommit(boolean b) throws GdbcSqlException {
		throw new RuntimeException("Not Implemented");
	}

	@Override
	public void close() throws GdbcSqlException {
		// Only the long-lived consumer is closed here; admin clients and getTables consumers are
		// closed by their own methods.
		if( m_sConsumer != null ) {
			m_sConsumer.close();
		}
	}

	
	@Override
	public int allocateStatement() throws GdbcSqlException {
		// Reserve an index for the statement; the statement object is set by getTables()/getColumns()
		int statementNumber = ++m_sStatementIndex;

		// A null placeholder reserves the index until getTables or getColumns replaces it; until
		// then getRowCount and getColumnCount return 0 and fetch delegates to the registry
		// connection.
		m_sMapIntKafkaStatement.put(statementNumber, null);
		return (statementNumber);
	}

	@Override
	public String getConnectionName() {
		return "Kafka: " + m_sBrokers;
	}
	
	@Override
	public GdbcStatement getGdbcStatement(int nStmt) {
		return null;
	}
	@Override
	public void freeStatement(int nStmt) throws GdbcSqlException, OmniExceptions {
		// Removing an index that was never allocated does nothing.
		m_sMapIntKafkaStatement.remove(nStmt);
	}

	@Override
	public int execute(int nStmt, String sSQL) throws GdbcSqlException, OmniExceptions {
		return 0;
	}

	@Override
	public boolean prepare(String sSQL) throws GdbcSqlException, OmniExceptions {
		return false;
	}

	@Override
	public int getRowCount(int nStmt) throws GdbcSqlException, OmniExceptions {
		int rowCount = 0;
		KafkaStatement statement = m_sMapIntKafkaStatement.get(nStmt);
		if(statement != null ) {
			// For topics this is the total number of matches, not the number still to fetch.
			if( statement.getStatementType().equals( KafkaStatement.StatementType.GET_TABLES ) ) {
				rowCount = statement.getTopics().size();
			} else if( statement.getStatementType().equals( KafkaStatement.StatementType.GET_COLUMNS ) ) {
				// Field properties stay null when no registry is configured, giving zero rows.
				if( statement.getFieldProperties() != null ) {
					rowCount = statement.getFieldProperties().size();
				}
			} 
		}
		return rowCount;
	}
	@Override
	public int getColumnCount(int nStmt) throws GdbcSqlException, OmniExceptions {
		int columnCount = 0;
		KafkaStatement statement = m_sMapIntKafkaStatement.get(nStmt);
		if(statement != null ) {
			// Four matches the four names from getColumnNames and the four tab-separated values
			// per row from getNextTopics.
			if( statement.getStatementType().equals( KafkaStatement.StatementType.GET_TABLES ) ) {
				// Hard coded
				columnCount = 4;
			} else if( statement.getStatementType().equals( KafkaStatement.StatementType.GET_COLUMNS ) ) {
				// Five matches the five GET_COLUMNS names and the five values written per row in
				// fetch.
				if( statement.getFieldProperties() != null ) {
					// Hard coded
					columnCount = 5;
				}
			} 
		}
		return columnCount;
	}
	@Override
	public String getColumnNames(int nStmt) throws GdbcSqlException, OmniExceptions {
		StringBuilder stringBuilder = new StringBuilder();	
		KafkaStatement statement = m_sMapIntKafkaStatement.get(nStmt);
		if(statement != null ) {
			if( statement.getStatementType().equals( KafkaStatement.StatementType.GET_TABLES ) ) {
				// Hard coded
				stringBuilder.append("CATALOG_NAME");
				// Each name is followed by a newline, including the last, giving
				// "CATALOG_NAME\nSCHEMA_NAME\nTOPIC_NAME\nTYPE\n".
				stringBuilder.append("\n");
				stringBuilder.append("SCHEMA_NAME");
				stringBuilder.append("\n");
				stringBuilder.append("TOPIC_NAME");
				stringBuilder.append("\n");
				stringBuilder.append("TYPE");
				stringBuilder.append("\n");

			} else if( statement.getStatementType().equals( KafkaStatement.StatementType.GET_COLUMNS ) ) {
				if( statement.getFieldProperties() != null ) {
					// Hard coded
					stringBuilder.append( "SCHEMA_NAME");
					stringBuilder.append("\n");
					stringBuilder.append("TOPIC_NAME");
					stringBuilder.append("\n");
					stringBuilder.append("COLUMN_NAME");
					stringBuilder.append("\n");
					stringBuilder.append("DATA_TYPE");
					stringBuilder.append("\n");
					stringBuilder.append("IS_NULLABLE");
					stringBuilder.append("\n");
				}
			} 
		}
		
		return stringBuilder.toString();
	}
	@Override
	public String fetch(int nStmt, int nMax) throws GdbcSqlException, OmniExceptions {
		StringBuilder sb = new StringBuilder();

		KafkaStatement statement = m_sMapIntKafkaStatement.get(nStmt );
		if( statement != null ) {
			// Topics come in batches of at most nMax rows; once the iterator is exhausted, this
			// branch is skipped and an empty string is returned.
			if( statement.getStatementType().equals( KafkaStatement.StatementType.GET_TABLES) && !statement.isStatementConsumed() ) {
				sb.append( statement.getTopics().getNextTopics(nMax));  
			} else if( statement.getStatementType().equals( KafkaStatement.StatementType.GET_COLUMNS) && statement.getFieldProperties() != null ) {
				int fetchCount = 0;

				// The iterator lives in the statement, so each call resumes where the previous one
				// stopped.
				Iterator<FieldProperties> itr = statement.getFetchFieldPropertiesIterator();

				// The count is checked after hasNext, so no field is taken and then dropped; with
				// nMax 3 and five fields, calls return 3 rows, then 2, then an empty string.
				while( itr != null && itr.hasNext() && fetchCount++ < nMax) {
					FieldProperties fieldProperties = itr.next();
					String topicName = statement.getTopic();
					// For topic "sales.orders" this gives schema "sales" and topic "orders"; a
					// name with no dot gives an empty schema.
					String[] names = getTopicAndSchema( topicName );
					topicName = names[0];
					String schemaName = names[1];
					sb.append(schemaName);
					sb.append("\t");
					sb.append(topicName);
					sb.append("\t");
					sb.append(fieldProperties.getName());
					sb.append("\t");
					sb.append(fieldProperties.getDataType().name());
					sb.append("\t");
					// Nullability is written as "1" or "0", and each row ends with a tab followed
					// by a newline.
					sb.append( fieldProperties.isNullable()?"1":"0");
					sb.append("\t");
					sb.append("\n");
				}
			} 
		} else {
			// Indexes with no stored KafkaStatement are answered by the registry connection when
			// one exists; otherwise the result is an empty string.
			if( m_SRConn != null ) {
				sb.append( m_SRConn.fetch(nStmt, nMax));
			}
		}
		
		return sb.toString();
	}
	
	@Override
	public boolean getMoreResults(int nStmt) throws GdbcSqlException, OmniExceptions {
		return false;
	}

	@Override
	public void closeCursor(int nStmt) throws GdbcSqlException, OmniExceptions {
	}

	@Override
	public void getCatalogs(int nStmt) throws GdbcSqlException, OmniExceptions {
	}

	@Override
	public void getSchemas(int nStmt, String sCatPattern, String schemaPattern) throws GdbcSqlException, OmniExceptions {
	}

	@Override
	public void getTables(int nStmt, String sCat, String sSchema, String sTable, String[] sType)
			throws GdbcSqlException, OmniExceptions {
		KafkaStatement statement = new KafkaStatement();
		statement.setStatementType( KafkaStatement.StatementType.GET_TABLES );
		// The statement is stored before the topics are listed, so the index holds a GET_TABLES
		// statement even if the listing throws.
		m_sMapIntKafkaStatement.put( nStmt, statement );

		// A fresh consumer per call, closed in finally, instead of the shared m_sConsumer.
		KafkaConsumer<Object, Object> consumer = buildConsumer();
		Set<String> topics;
		try {
			topics = consumer.listTopics().keySet();
		} finally {
			consumer.close();
		}
		// SQL-style patterns become a regex: dots are escaped and % becomes .*, while other regex
		// characters pass through unchanged.
		String tableNameRegex = sTable.replace(".", "\\.").replace("%", ".*");
		String sSchemaRegex = sSchema.replace(".", "\\.").replace("%", ".*");
		// With schema "sales" and table "ord%" the regex is sales\.?ord.*, which fully matches
		// "sales.orders" and also "salesorders" because the dot is optional.
		String regex = String.format("%s\\.?%s", sSchemaRegex, tableNameRegex);

		// Topics whose names start with an underscore are dropped from the result, and the order
		// follows the topic set's iteration order.
		List<String> result = topics.stream().filter(line -> line.matches(regex)).filter(line -> line.charAt(0) != '_')
				.collect(Collectors.toList());

		statement.setTopics( result );
	}

	@Override
	public void getPKeys(int nStmt, String sCat, String sSchema, String sTable) throws GdbcSqlException, OmniExceptions {
	}

	@Override
	public void getIndexInfo(int nStmt, String sCat, String sSchema, String sTable)
			throws GdbcSqlException, OmniExceptions {
	}

	@Override
	public void getTablePrivileges(int nStmt, String sCat, String sSchema, String sTable)
			throws GdbcSqlException, OmniExceptions {
	}

	@Override
	public void getColumns(int nStmt, String sCat, String sSchema, String sTable, String sCols)
			throws GdbcSqlException, OmniExceptions {
		KafkaStatement statement = new KafkaStatement();
		statement.setStatementType( KafkaStatement.StatementType.GET_COLUMNS );
		// An empty schema keeps the table name as it is; otherwise the result is schema.table, the
		// form getTopicAndSchema splits again in fetch.
		String topicFullyQualfiedName = getKafkaFullyQualifiedTopicName( sSchema, sTable);
		statement.setTopic( topicFullyQualfiedName );
		// Stored before the registry lookups, so without a registry the statement keeps null
		// fields and produces no rows.
		m_sMapIntKafkaStatement.put( nStmt, statement );

		if ( m_SRSchemaHandler != null ) {
			//Fetch schema fields
			try {
				List<FieldProperties> fieldProperties = new ArrayList<>();
				List<ConnectorMessage> messages = new ArrayList<>();

				try {
					// Key fields are added first and value fields after them in the same list, so
					// key columns are listed before value columns.
					RecordSchema keySchema = m_SRSchemaHandler.getSchema(SchemaType.KEY, statement.getTopic());
					keySchema.getSchemaFields(fieldProperties, messages);
				} catch(SRHandlerNotFoundException e) {
					LOG.warn("No schema key found for " + statement.getTopic());
					LOG.warn(e.getMessage());
					// A missing key schema becomes a single binary "Key" column instead of an
					// error; an unsupported schema type only logs and adds nothing.
					fieldProperties.add(new FieldProperties( "Key", DataType.DATA_TYPE_BINARY, -1, true, Encoding.ENCODING_ASCII, null, null, null, 1, true));
				} catch(SRHandlerUnsupportedSchemaTypeException e) {
					LOG.logInfo( e.getMessage());
				}

				try {
					RecordSchema valueSchema = m_SRSchemaHandler.getSchema(SchemaType.VALUE, statement.getTopic());
					valueSchema.getSchemaFields(fieldProperties, messages);
				} catch(SRHandlerNotFoundException e) {
					if( e.getCause() != null) 
						LOG.error( e.getCause().getMessage());
					LOG.warn("No schema value found for " + statement.getTopic());
					LOG.warn(e.getMessage());
					// A missing value schema likewise becomes a single binary "Message" column.
					fieldProperties.add(new FieldProperties( "Message", DataType.DATA_TYPE_BINARY, -1, true, Encoding.ENCODING_ASCII, null, null, null, true));
				} catch(SRHandlerUnsupportedSchemaTypeException e) {
					LOG.logInfo( e.getMessage());
				}

				// Setting the list also resets the fetch iterator to the first field.
				statement.setFieldProperties(fieldProperties);
			} catch(SRHandlerProcessException | JsonProcessingException e) {
				if( e.getCause() != null) {
					LOG.error( e.getCause().getMessage());
				}
				// Processing or JSON errors end the call with an OmniExceptions; the statement
				// stays stored with its fields unset.
				throw new OmniExceptions( KafkaListenerConnection.class.getName(), e.getMessage());
			}
		}

	}

	private static String getKafkaFullyQualifiedTopicName(String sSchema, String topicName) {
		String topicFullyQualfiedName = topicName;
		if ( !sSchema.isEmpty() ) {
			topicFullyQualfiedName =  String.format("%s.%s", sSchema, topicFullyQualfiedName );
		} 
		return topicFullyQualfiedName;
	}
	/**
	 * Splits at the last dot, so "a.b.c" gives topic "c" and schema "a.b", and ".x" gives topic
	 * "x" with an empty schema.
	 */
	private static String[] getTopicAndSchema(String topicName) {
		String [] names = { topicName, ""};
		int schemaNameIndex = topicName.lastIndexOf(".");
		if( schemaNameIndex >= 0 ) {
			names[0] =  topicName.substring( schemaNameIndex + 1);
			names[1] =  topicName.substring(0, schemaNameIndex);
		} 
		return names;
	}
	
	
	public SRSchemaHandler getSRSchemaHandler() { 
		return m_SRSchemaHandler; 
		}

	public SchemaRegistryListenerConnection getSRConn() {
		return m_SRConn;
	}


	@Override
	public ListenerStatement getListenerStatement(int nStmt) throws OmniExceptions {
		return null;
	}	
	
	/**
	 * Class used to manage the statement in Kafka.
	 * 
	 *  Holds the results of the getTables() and getColumns() methods, which return the schemas,
	 *  topics and columns from kafka.
	 */
	private static class KafkaStatement {
		public enum StatementType {
			GET_TABLES,
			GET_COLUMNS
		};

		/**
		 * Set right after construction in getTables or getColumns; every count, name and fetch
		 * method branches on it.
		 */
		private StatementType statementType;
		private String topic;
		/**
		 * Created eagerly so getTopics never returns null, even for GET_COLUMNS statements.
		 */
		private KafkaTopicListResultSet topicsResultSet = new KafkaTopicListResultSet();
		/**
		 * Null until setFieldProperties runs; the callers in the connection check for null before
		 * using it.
		 */
		private List<FieldProperties> fieldProperties;
		private Iterator<FieldProperties> fetchFieldPropertiesIterator;

		public KafkaStatement() {
		}
		
		/**
		 * @return the statementType
		 */
		public StatementType getStatementType() {
			return statementType;
		}
		/**
		 * @param statementType the statementType to set
		 */
		public void setStatementType(StatementType statementType) {
			this.statementType = statementType;
		}
		
		/**
		 * @return the topic
		 */
		public String getTopic() {
			return topic;
		}
		/**
		 * @param topic the topic to set
		 */
		public void setTopic(String topic) {
			this.topic = topic;
		}
		
		
		public KafkaTopicListResultSet getTopics() { 
			return topicsResultSet;
		}
		
		public void setTopics(List<String> topics) {
			this.topicsResultSet.setTopics( topics );
		}
		
		public List<FieldProperties> getFieldProperties() {
			return fieldProperties;
		}
		
		public void setFieldProperties( List<FieldProperties> fieldProperties ) { 
			this.fieldProperties = fieldProperties;
			// A non-null list is required, since the iterator is taken from it at once.
			this.fetchFieldPropertiesIterator = this.fieldProperties.iterator(); 
		}

		public Iterator<FieldProperties> getFetchFieldPropertiesIterator() {
			return fetchFieldPropertiesIterator;
		}
		
		public boolean isStatementConsumed() {
			return this.topicsResultSet.isStatementConsumed();
		}
	}

	private static class KafkaTopicListResultSet {
		/*
		 * Store the result set topic list returned from the statement
		 */
		private List<String> m_topics;
	
		/*
		 * Iterator for the topics
		 */
		private ListIterator<String> m_TopicsIterator = null;

		/**
		 * setTopics must have run first, because m_topics starts as null.
		 */
		public int size() {
			return m_topics.size();
		}
		
		public void setTopics( List<String> topics) {
			this.m_topics = topics;
			// A new list iterator restarts topic fetching from the first entry.
			this.m_TopicsIterator = m_topics.listIterator();
		}

		public String getNextTopics(int iRows) {

			StringBuilder sb = new StringBuilder();
			
			String topicName = null;
			String schemaName = null;
			
			// Counting down from iRows - 1 to 0 yields at most iRows rows; with iRows 2 the loop
			// runs with 1 and then 0, and zero or a negative value yields none.
			int loops = iRows - 1;
			
			if ( m_TopicsIterator != null) {
				while( m_TopicsIterator.hasNext() && loops >= 0 ) {
					topicName = m_TopicsIterator.next();
					String[] names = KafkaListenerConnection.getTopicAndSchema( topicName );
					topicName = names[0];
					schemaName = names[1];
					// The catalog column is always empty.
					sb.append("");
					sb.append("\t");
					sb.append(schemaName);
					sb.append("\t");
					sb.append(topicName);
					sb.append("\t");
					// Every topic is reported with the type TABLE.
					sb.append("TABLE");
					sb.append("\t");
					sb.append("\n");
					loops--;
				}
			}
			
			return sb.toString();
		}

		public boolean isStatementConsumed() {
			if( m_TopicsIterator != null) {
				return !m_TopicsIterator.hasNext();
			}
			// With no topics set, the statement counts as consumed, so fetch adds nothing for it.
			return true;
		}

	}

}
