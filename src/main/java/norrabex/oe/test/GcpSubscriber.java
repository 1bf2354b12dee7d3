package norrabex.oe.test;

import com.google.api.gax.core.CredentialsProvider;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.pubsub.v1.MessageReceiver;
import com.google.cloud.pubsub.v1.Subscriber;
import com.google.pubsub.v1.ProjectSubscriptionName;
import com.google.pubsub.v1.PubsubMessage;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import norrabex.metadata.OmniServer;
import norrabex.metadata.Table;
import norrabex.metadata.UserTable;
import norrabex.oe.support.GcpPubSubMDOHolder;

/**
 * Subscribes to a Google PubSub topic, subscription and handle the messages.
 * Prints the message at the moment, but other actions could be taken.
 * Logs to gcpsubscriber.log.
 */
public class GcpSubscriber extends OeTester {
    /**
     * Anonymous parameter reader that writes straight into this subscriber's fields, so none of
     * them hold configured values until init has run processParameters.
     */
    private OeTestParameters m_Parameters = new OeTestParameters() {

        @Override
        protected void readParameters() {
            m_sModelName = readParmDefn("ModelName", null, "The name of the model used in the test.");
            m_sModelLoc = readParmDefn("ModelLoc", "", "The location of the model used in the test.");
            m_sGcpServer = readParmDefn("GcpServerLabel", null, "The name of the target server used in the test.");
            m_sSubscriptionId = readParmDefn("SubscriptionIdLabel", "",
                    "The subscription ID to consume messages from.");
            m_sServiceAccountFilePath = readParmDefn("ServiceAccountFilePath", "", "The path to service account file.");
            // RecordOnly is off unless the value is true, yes, 1, t or y in any letter case; an
            // empty or unrecognized value leaves it false.
            String sRecordOnly = readParmDefn("RecordOnly", "", "Boolean to output just the values in the record.");
            if (sRecordOnly.length() > 0) {
                switch (sRecordOnly.toLowerCase()) {
                case "true":
                case "yes":
                case "1":
                case "t":
                case "y":
                    m_bRecordOnly = true;
                    break;
                default:
                    m_bRecordOnly = false;
                }
            } else
                m_bRecordOnly = false;
        }
    };

    private String m_sModelLoc;
    private String m_sModelName;
    private String m_sGcpServer;
    private String m_sSubscriptionId;
    private String m_sServiceAccountFilePath;
    private boolean m_bRecordOnly;
    private Subscriber m_objConsumer;

    enum Format {
        JSON, CSV, UNKNOWN
    }

    /**
     * Main entry point for the GcpSubscriber, reads properties, loads metadata from
     * a specific server and then subscribes to the server's topic.
     * 
     * @param args arg[0] - name of file with location of properties for subscriber.
     */
    public static void main(String[] args) {
        GcpSubscriber subscriber = new GcpSubscriber();
        System.out.println("GcpSubscriber");
        // The log is opened first so that LOG is usable for every later step, including the
        // argument check.
        subscriber.initializeTestHarness("gcpsubscriber.log");
        LOG.logInfo("--- START GCP Subscriber --- ");

        // Without a properties name nothing is read, so the program returns before metadata is
        // loaded or a subscription is attempted.
        if (args.length < 1) {
            System.err.println("Missing required argument for properties file.");
            return;
        }
        // ".properties" is appended here and init prefixes the working directory, so "sub1"
        // becomes <user.dir>/sub1.properties.
        subscriber.init(args[0] + ".properties");
        subscriber.loadMetadata(subscriber.m_sModelLoc, subscriber.m_sModelName);
        OmniServer server = subscriber.getMetadata().getServerFromLabel(subscriber.m_sGcpServer);

        subscriber.doSubscribe(server);
    }

    /**
     * Initialize the test by loading the properties file.
     * 
     * @param fileName Properties file
     */
    public void init(String fileName) {
        String curDir = System.getProperty("user.dir");
        fileName = curDir + File.separator + fileName;

        // Read properties file.
        if (!m_Parameters.processParameters(fileName)) {
            throw new GenTestException(
                    "Properties file (" + fileName + ") is either missing or could not be read.");
        }

        // An unset or empty ModelLoc falls back to the working directory, so loadMetadata always
        // gets a location.
        if (m_sModelLoc == null || m_sModelLoc.length() == 0) {
            m_sModelLoc = curDir;
        }
    }

    private void doSubscribe(OmniServer gcpServer) {
        // Get a MDO representing the server to determine
        // access to GCP PubSub
        GcpPubSubMDOHolder holder = gcpServer.getGcpPubSubMDOHolder();
        // If even one table under this server has format 1, all output switches to CSV; otherwise
        // JSON is used.
        List<Table> tables = m_omniMetaData.getTables(gcpServer.getParentHost().getLabel(), gcpServer.getLabel());
        boolean hasCsvFormat = false;
        for (Table table : tables) {
            UserTable usrTable = (UserTable) table;
            // Format 1 is CSV.
            if (usrTable.getFormat() == 1)
                hasCsvFormat = true;
        }

        // Final so the receiver lambda can capture it; the format is fixed for the life of the
        // subscription.
        final Format recordFormat;
        if (hasCsvFormat) {
            recordFormat = Format.CSV;
            LOG.logInfo("Output records in CSV format.");
        } else {
            recordFormat = Format.JSON;
            LOG.logInfo("Output records in JSON format.");
        }

        String subscriptionId;
        // With no SubscriptionIdLabel the subscription name comes from the topic, e.g. topic
        // "orders" gives "orders-Sub".
        if (m_sSubscriptionId == null || m_sSubscriptionId.length() == 0)
            subscriptionId = holder.getTopic() + "-Sub";
        else
            subscriptionId = m_sSubscriptionId;

        ProjectSubscriptionName subscriptionName = ProjectSubscriptionName.of(holder.getProjectId(), subscriptionId);
        // Each message is acked after it is printed, whatever the format. JSON parse errors are
        // caught inside printOutputFromJson, so a message that cannot be parsed is still acked.
        MessageReceiver receiver = (message, consumer) -> {
            switch (recordFormat) {
            case JSON:
                printOutputFromJson(message);
                break;
            case CSV:
                printOutputFromCsv(message);
                break;
            default:
            // noop.
            }
            consumer.ack();
        };

        // Instantiate an asynchronous message receiver.
        try {
            // ServiceAccountFilePath, when non-empty, takes precedence over the service account
            // stored in the server's metadata. The file is opened only when the subscriber asks
            // for credentials.
            CredentialsProvider provider = () -> {
                if (m_sServiceAccountFilePath.length() > 0)
                    return GoogleCredentials.fromStream(new FileInputStream(m_sServiceAccountFilePath));
                else
                    return GoogleCredentials.fromStream(new FileInputStream(holder.getServiceAccount()));
            };

            // Build and pass in message receiver
            m_objConsumer = Subscriber.newBuilder(subscriptionName, receiver).setCredentialsProvider(provider).build();
            // Start the consumer.
            m_objConsumer.startAsync().awaitRunning();
            // Logged only after awaitRunning has returned, so the message means the subscriber has
            // actually started.
            LOG.info("Listening for messages on " + subscriptionName.toString());

            // Allow the consumer to run for an hour to capture messages.
            // Once, we desire to close the subscriber, call stopAsync()
            m_objConsumer.awaitTerminated(60 * 60, TimeUnit.SECONDS);
        } catch (TimeoutException timeoutException) {
            // Shut down the subscriber after an hour. Stop receiving messages.
            m_objConsumer.stopAsync();
        }
    }

    // For testing purposes, the subscriber will only print
    // the values as written by the Gcp Publisher; there is
    // nothing dynamic to be determined.
    @SuppressWarnings("unchecked")
    private void printOutputFromCsv(PubsubMessage message) {
        // Format of CSV record looks like this:
        // 0,2,"BEE","domain\guest",2020-10-27T17:50:38.902,"TEST FOR GENERAL","NULL",0x4223343
        // <TX_ORDINAL>, <SEQ_ORDINAL>, <TABLE_NAME>, <USER_NAME>, <CHANGE_TIME>, <CHANGE_ROW>,
        // <BEFORE_ROW>, <AFTER_ROW>
        LOG.info("Key: " + message.getOrderingKey() + ",  Data: " + message.getData().toStringUtf8());
    }

    @SuppressWarnings("unchecked")
    private void printOutputFromJson(PubsubMessage message) {
        // A new mapper is built for every message, so no mapper state is shared between receiver
        // threads.
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> cyberArkResp = null;
        StringBuffer dataBuf = new StringBuffer();

        try {
            // The message body is decoded as UTF-8 and read into a map of top-level JSON fields.
            cyberArkResp = mapper.readValue(message.getData().toStringUtf8(), Map.class);
            // Record-only output shows just the entries of the "record" object. Otherwise every
            // top-level field is shown as key=value followed by ", ".
            if (m_bRecordOnly) {
                Map<String, Object> recMap = (Map<String, Object>) (cyberArkResp.get("record"));
                dataBuf.append(getValStr(recMap));
            } else {
                for (Map.Entry<String, Object> entry : cyberArkResp.entrySet()) {
                    dataBuf.append(entry.getKey() + "=" + getValStr(entry.getValue()) + ", ");
                }
            }
        } catch (Exception e) {
            // A parse or cast failure only prints the stack trace. The line below still logs
            // whatever was appended before the failure, which may be nothing.
            e.printStackTrace();
        }

        LOG.info("Key: " + message.getOrderingKey() + ",  Data: " + dataBuf);
    }

    @SuppressWarnings("unchecked")
    private String getValStr(Object val) {
        String valStr = null;

        if ((val instanceof Integer) || (val instanceof Double))
            valStr = String.valueOf(val);
        else if (val instanceof Map) {
            StringBuffer recBuf = new StringBuffer();
            Map<String, Object> valEntry = (Map<String, Object>) val;
            for (Map.Entry<String, Object> recEntry : valEntry.entrySet()) {
                // The entry itself is passed, not its value, so it is rendered by the entry's
                // toString and nested maps are not expanded further.
                valStr = getValStr(recEntry);
                recBuf.append(valStr).append(", ");
            }
            valStr = recBuf.toString();
        } else
            valStr = val.toString();

        return valStr;
    }
}
