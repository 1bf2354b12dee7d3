/*
 * Adapts the ListenerConnection interface to Google Cloud Pub/Sub. The constructor checks the
 * project ID and then proves access by listing the project's topics. The admin methods create
 * topics and subscriptions and count a topic's subscriptions. Each admin call builds a short-lived
 * TopicAdminClient or SubscriptionAdminClient that try-with-resources closes, and all of them
 * share one lazily loaded CredentialsProvider. Most query-side interface methods return null, zero
 * or false, or do nothing. Statement handles are only counters kept in a map, and close() drops
 * the cached credentials so the next admin call loads them again.
 */
package norrabex.oe;

import com.google.api.gax.core.CredentialsProvider;
import com.google.api.gax.rpc.AlreadyExistsException;
import com.google.cloud.pubsub.v1.SubscriptionAdminClient;
import com.google.cloud.pubsub.v1.SubscriptionAdminSettings;
import com.google.cloud.pubsub.v1.TopicAdminClient;
import com.google.cloud.pubsub.v1.TopicAdminSettings;
import com.google.pubsub.v1.ProjectName;
import com.google.pubsub.v1.ProjectSubscriptionName;
import com.google.pubsub.v1.PushConfig;
import com.google.pubsub.v1.Subscription;
import com.google.pubsub.v1.Topic;
import com.google.pubsub.v1.TopicName;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.GcpPubSubConnectionHelper;

/**
 * contains implementation specific to GCP pub/sub
 */
public class GcpPubSubListenerConnection implements ListenerConnection
{
    /* ***********************************************************************
     *                 CLASS VARIABLES                                     * 
     *********************************************************************** */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger( GcpPubSubListenerConnection.class );

    
    /* ***********************************************************************
     *                 INSTANCE VARIABLES                                  * 
     *********************************************************************** */
    private String m_sProjectId;
    /**
     * Path given to GcpPubSubConnectionHelper when credentials are first loaded; the constructor
     * does not check it for null.
     */
    private String m_sServiceAccountFilepath;
    /**
     * Cache filled by getCredentialsProvider on first use and cleared by close().
     */
    private CredentialsProvider m_objCredentialsProvider;
    
    /**
     * Keys are statement numbers from allocateStatement, and every value stored is null, so only
     * whether a key is present carries meaning.
     */
    private Map<Integer, Object> m_sMapIntStatement;
    /**
     * Last statement number handed out; it starts at 0 so the first handle is 1, and it is never
     * rewound.
     */
    private Integer m_sStatementIndex;
            
    /* ***********************************************************************
     *                 CONSTRUCTORS                                        * 
     *********************************************************************** */
    public GcpPubSubListenerConnection(String projectId, String serviceAccountFilepath) throws Exception
    {
        m_sProjectId = projectId;
        // The check runs before any remote call, so a null project never reaches ProjectName.of.
        if (projectId == null)
        {
            throw new IllegalStateException("Project ID must be specified");
        }
        m_sServiceAccountFilepath = serviceAccountFilepath;
        m_sMapIntStatement = new HashMap<>();
        m_sStatementIndex = 0;
        
        // Runs last: if the topic listing fails, the constructor throws and no connection object
        // is returned.
        verifyConnection();
    }
    
    /* ***********************************************************************
     *                 GETTERS, SETTERS                                    * 
     *********************************************************************** */
    public GdbcConnection getGdbcConnection()
    {
        // Callers receive null here and must not assume a GDBC connection exists.
        return null; // query not supported
    }

    
    /* ***********************************************************************
     *                 INTERFACE IMPLEMENTATION - ListenerConnection       * 
     *********************************************************************** */
    public void setAutoCommit( boolean flag ) throws GdbcSqlException
    {
        // Callers get an unchecked exception here rather than the declared GdbcSqlException.
        throw new IllegalStateException("Not Implemented");

    }

    public void close() throws GdbcSqlException
    {
        // No client stays open between calls, so only the cached credentials need releasing; a
        // later admin call reloads them from the file.
        m_objCredentialsProvider = null;
    }

    public int allocateStatement() throws GdbcSqlException
    {
        // Pre-increment: from 0 the first call returns 1, the next 2, and so on.
        int statementNumber = ++m_sStatementIndex;  
        // m_sStatementIndex already equals statementNumber here, so key and returned handle match.
        m_sMapIntStatement.put(m_sStatementIndex, null ); // there is no underlying physical statement. only get of index is important 
        
        return statementNumber;
    }

    public String getConnectionName()
    {
        return null;
    }

    public GdbcStatement getGdbcStatement( int nStmt )
    {
        return null;  // query not supported
    }

    public ListenerStatement getListenerStatement( int nStmt ) throws OmniExceptions
    {
        return null;  // query not supported
    }

    public void freeStatement( int nStmt ) throws GdbcSqlException, OmniExceptions
    {
        // Removing an unknown number does nothing, and the counter is not lowered, so freed
        // numbers are not reused.
        m_sMapIntStatement.remove( nStmt );
    }

    /**
     * Returns 0 without running sSQL or touching the statement.
     */
    public int execute( int nStmt, String sSQL ) throws GdbcSqlException, OmniExceptions
    {
        return 0;
    }

    public boolean prepare( String sSQL ) throws GdbcSqlException, OmniExceptions
    {
        return false;
    }

    public int getRowCount( int nStmt ) throws GdbcSqlException, OmniExceptions
    {
        return 0;
    }

    public int getColumnCount( int nStmt ) throws GdbcSqlException, OmniExceptions
    {
        return 0;
    }

    public String getColumnNames( int nStmt ) throws GdbcSqlException, OmniExceptions
    {
        return null;
    }

    public String fetch( int nStmt, int nMax ) throws GdbcSqlException, OmniExceptions
    {
        return null;  // query not supported
    }


    public boolean getMoreResults( int nStmt ) throws GdbcSqlException, OmniExceptions
    {
        return false;
    }

    public void closeCursor( int nStmt ) throws GdbcSqlException, OmniExceptions
    {
        
    }

    /**
     * This and the following metadata calls are empty and put no results into the statement.
     */
    @Override public void getCatalogs(int nStmt) throws GdbcSqlException, OmniExceptions
    {
    }

    @Override public void getSchemas( int nStmt, String sCatPattern, String schemaPattern ) throws GdbcSqlException, OmniExceptions
    {
    }

    @Override public void getTables( int nStmt, String sCat, String sSchema, String sTable, String[] sType ) throws GdbcSqlException, OmniExceptions
    {
    }

    @Override public void getPKeys( int nStmt, String sCat, String sSchema, String sTable ) throws GdbcSqlException, OmniExceptions
    {
    }

    @Override public void getIndexInfo( int nStmt, String sCat, String sSchema, String sTable ) throws GdbcSqlException, OmniExceptions
    {
    }

    @Override public void getTablePrivileges( int nStmt, String sCat, String sSchema, String sTable ) throws GdbcSqlException, OmniExceptions
    {

    }

    @Override public void getColumns( int nStmt, String sCat, String sSchema, String sTable, String sCols ) throws GdbcSqlException, OmniExceptions
    {
    }


    /* ***********************************************************************
     *                 GCP SPECIFIC IMPLEMENTATION                         * 
     *********************************************************************** */    
    public void verifyConnection() throws Exception
    {
        // Built before the try, so an IOException while loading credentials propagates directly
        // instead of being logged and wrapped below.
        TopicAdminSettings topicAdminSettings = getTopicAdminSetting();
        try (TopicAdminClient topicAdminClient = TopicAdminClient.create(topicAdminSettings))
        {
            ProjectName projectName = ProjectName.of(m_sProjectId);
            // iterateAll fetches every page, so the count covers all topics in the project, not
            // just the first page.
            Iterable<Topic> topics = topicAdminClient.listTopics(projectName).iterateAll();
            // A lambda can only capture effectively final locals, so the counter is a mutable
            // AtomicInteger rather than an int.
            AtomicInteger nTopics = new AtomicInteger();
            topics.forEach(i -> nTopics.getAndIncrement());
            
            LOG.info("verified GCP connection and found "+nTopics+" topics.");
        } 
        catch(Exception e)
        {
            // Only the caught exception's message goes into the new exception; the original is not
            // attached as its cause.
            String errorMsg = "Error validating connection:"+e.getMessage();
            LOG.error(errorMsg);
            throw new Exception(errorMsg);
        }
    }

    /**
     *  creates a topic in the project <code>m_sProjectId</code>. If topic already exists, this method returns null
     * 
     * @param topicId
     * @return
     * @throws IOException 
     */
    public String createTopic(String topicId) throws IOException
    {        
        // Produces the full resource path of the form projects/{project}/topics/{topic}.
        TopicName topicName = TopicName.of(m_sProjectId, topicId);
        try(TopicAdminClient topicAdminClient = TopicAdminClient.create(getTopicAdminSetting()))
        {
            // The returned Topic is not used; success is reported by returning topicId.
            topicAdminClient.createTopic(topicName);
            LOG.info("Created topic " + topicId +" in project "+m_sProjectId);
            return topicId;
        }
        catch (AlreadyExistsException ex)
        {
            LOG.info("Topic "+ topicId +" already exists in project "+ m_sProjectId);
            // Null lets callers tell an existing topic from a new one; any other API error still
            // propagates.
            return null;
        }
    }
    
    private TopicAdminSettings getTopicAdminSetting() throws IOException
    {
        // New settings on every call, but the credentials behind them are the cached ones.
        return TopicAdminSettings.newBuilder().setCredentialsProvider(getCredentialsProvider()).build();
    }
    
    /**
     * returns the number of subscriptions in this <code>topicId</code>
     * 
     * @param topicId
     * @return
     * @throws IOException 
     */
    public int getSubscriptionCount(String topicId) throws IOException
    {
        TopicName topicName = TopicName.of(m_sProjectId, topicId);
        try(TopicAdminClient topicAdminClient = TopicAdminClient.create(getTopicAdminSetting()))
        {
            int count = 0 ;
            // iterateAll walks every page of subscription names; the loop only counts them, so a
            // topic with three subscriptions returns 3.
            for (String subscription : topicAdminClient.listTopicSubscriptions(topicName).iterateAll()) 
            {
                count++;
            }
            LOG.info("Number of subscriptions for " + topicId + " = "+count);
            return count;
        }
    }
    
    /**
     * creates a subscription in the given topic
     * @param topicId
     * @return
     * @throws IOException 
     */
    public String createSubscription(String topicId) throws IOException
    {
        TopicName topicName = TopicName.of(m_sProjectId, topicId);
        // Derived from the topic: topic "orders" gives subscription "orders-Sub", so a second call
        // for the same topic hits AlreadyExistsException and returns null.
        String subscriptionNameStr = topicId + "-Sub";
        ProjectSubscriptionName subscriptionName = ProjectSubscriptionName.of(m_sProjectId, subscriptionNameStr);
        try(SubscriptionAdminClient subscriptionAdminClient = SubscriptionAdminClient.create(getSubscriptionAdminSetting()))
        {
            // Default PushConfig leaves the subscription in pull mode, messages must be acked
            // within 10 seconds or are redelivered, and ordering keeps messages with the same
            // ordering key in publish order.
            Subscription subscription =
                Subscription.newBuilder()
                    .setName(subscriptionName.toString())
                    .setTopic(topicName.toString())
                    .setPushConfig(PushConfig.getDefaultInstance())
                    .setAckDeadlineSeconds(10)
                    .setEnableMessageOrdering(true)
                    .build();
            subscriptionAdminClient.createSubscription(subscription);            
            LOG.info("Created subscription " + subscriptionName + " in topic "+topicId);
            // Returns the short name, not the full projects/.../subscriptions/... path.
            return subscriptionNameStr;
        }
        catch (AlreadyExistsException ex)
        {
            LOG.info("Subscription "+ subscriptionName +" already exists in topic "+ topicId);
            return null;
        }   
    }
    
    private SubscriptionAdminSettings getSubscriptionAdminSetting() throws IOException
    {
        return SubscriptionAdminSettings.newBuilder().setCredentialsProvider(getCredentialsProvider()).build();
    }    
    
    /**
     * returns cached CredentialsProvider
     * @return
     * @throws IOException 
     */
    private CredentialsProvider getCredentialsProvider() throws IOException
    {
        // Loads once from the service account file, then reuses the provider until close() resets
        // it.
        if (m_objCredentialsProvider == null)
        {
            m_objCredentialsProvider = GcpPubSubConnectionHelper.getCredentialsProvider(m_sServiceAccountFilepath);
        }
        return m_objCredentialsProvider;
    }
}
