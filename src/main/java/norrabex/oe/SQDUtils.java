/*
 * Queries a change-data-capture server about its agents over a NetClient secured with a NaCl key.
 * Each detail query sends a "display <agent> --format json" action through the client,
 * deserializes the JSON reply into CDCAgentInfo, and then flattens parts of it into tab-separated
 * strings or DMXCDC* beans. connect and every request reuse one Message instance, so each request
 * overwrites the previous one. The constructors only build the client, so connect must run before
 * any query, and disconnect acts only after a successful connect.
 */
package norrabex.oe;

import com.lanrarix.sqdata.agent.Agent;
import com.lanrarix.sqdata.crypto.Nacl;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.NetClient;
import com.lanrarix.sqdata.services.CdcConfAction;
import com.lanrarix.sqdata.services.Inventory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SQDUtils {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    /**
     * The logger is registered under DMXCDCCaptureHelper, so its entries appear under that class
     * name rather than this one.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(DMXCDCCaptureHelper.class);
    private String          host;
    private int             port;
    private String          secretKey;
    /**
     * Shared by connect and every buildDetailAgentInfo call, which stores each new action into it
     * and reads the reply back from it.
     */
    private Message         message = new Message();
    private NetClient       netClient;
    /**
     * Set only when connect returns without throwing and cleared by disconnect, so a repeated
     * disconnect does nothing.
     */
    private boolean         isConnected;
    /**
     * Reused across queries; buildDetailAgentInfo sets its unknown-property handling on each call
     * before reading.
     */
    private ObjectMapper    objectMapper = new ObjectMapper();

    public SQDUtils(final NetClient netClient){
        this.netClient = netClient;
    }

    /**
     * Builds the client immediately but opens no connection; a null or empty secretKey makes
     * getNetClient fall back to the default key file or a no-argument Nacl.
     */
    public SQDUtils(final String host, final int port, final String secretKey) throws IOException {
        Objects.nonNull(host);
        this.host = host;
        this.port = port;
        this.secretKey = secretKey;
        this.netClient = getNetClient(host, port, secretKey);
    }

    public SQDUtils(final String host, final int port) throws IOException {
        this(host, port, null);
    }

    /**
     * isConnected is set only after netClient.connect returns, so a failed connect leaves the flag
     * false.
     */
    public void connect() throws IOException {
        this.netClient.connect(this.message);
        this.isConnected = true;
    }

    /**
     * The flag is cleared before the client is closed, so if netClient.disconnect throws, a later
     * call will not try again.
     */
    public void disconnect() throws IOException {
        if(this.isConnected){
            this.isConnected = false;
            this.netClient.disconnect();
        }
    }

    /**
     * Every agent is appended to one builder, so the returned list holds exactly one string, which
     * is empty when there are no agents; agents are separated by the trailing "workdir:\n". For
     * example, type 2 and subtype 1 render as "type:capture\tsubtype:logminer".
     */
    public List<String> getAgents() throws MessageException, IOException {
        Inventory inventory = Inventory.queryInventory(netClient, message);
        List<String> agents = new ArrayList<>();
        StringBuilder sb  = new StringBuilder();
        for(Agent agent: inventory.getAgents()){
            sb.append("name:").append(agent.getName()).append("\t");
            sb.append("type:").append(this.getTypeName(agent.getType())).append("\t");
            sb.append("subtype:").append(getSubTypeName(agent.getSubtype())).append("\t");
            sb.append("state:").append(agent.getState()).append("\t");
            sb.append("cab:").append(agent.getCab()).append("\t");
            sb.append("workdir:\n");
        }
        agents.add(sb.toString());
        return agents;
    }

    public CDCAgentInfo.CDCAgent getAgent(final String agentName) throws MessageException, IOException {
        CDCAgentInfo agentInfo = this.buildDetailAgentInfo(agentName);
        CDCAgentInfo.CDCAgent agent = agentInfo.getAgent();
        return agent;
    }

    /**
     * A reply without store information is treated as an unknown agent and raises IOException;
     * otherwise type is always set to "capture", and the remaining fields come from the store and
     * the header.
     */
    DMXCDCAgentInfo getAgentInfo(final String agentName) throws IOException {
        DMXCDCAgentInfo dmxcdcAgentInfo = new DMXCDCAgentInfo();
        CDCAgentInfo agentInfo = this.buildDetailAgentInfo(agentName);
        CDCAgentInfo.CDCAgent agent = agentInfo.getAgent();
        CDCAgentInfo.StoreInfo agentStore = agent.getStore();
        if(agentStore != null){
            dmxcdcAgentInfo.setAgentName(agentStore.getCabName());
            dmxcdcAgentInfo.setCab(agentStore.getCabId());
            dmxcdcAgentInfo.setSubtype(agent.getCdctype());
            dmxcdcAgentInfo.setAgentVersion(agent.getVersion());
            dmxcdcAgentInfo.setType("capture");
            dmxcdcAgentInfo.setState(agent.getHeader().getStatus());
            dmxcdcAgentInfo.setAgentLastCommitStoreClock(agent.getHeader().getLastCommitStck());
            dmxcdcAgentInfo.setAgentLastCommitTime(agent.getHeader().getLastCommitTimestamp());
            dmxcdcAgentInfo.setAgentLastLogPoint(agent.getHeader().getLastLogLsn());
            dmxcdcAgentInfo.setAgentDatabase(agent.getHeader().getActive().getDatabase());
            dmxcdcAgentInfo.setAgentDatabasePlan(agent.getHeader().getActive().getPlan());
            return dmxcdcAgentInfo;
        }else {
            String msg = "Agent name is not found";
            LOG.logError("Agent name is not found");
            throw new IOException(msg);
        }
    }

    /**
     * Produces one string per source. The inner loop writes a full field group for each target
     * URL, so a source with two targets gets two groups in the same string, and a source with none
     * gets an empty string.
     */
    public List<String> getAgentSourcesForClipCommand(final String agentName) throws MessageException, IOException {
        CDCAgentInfo agentInfo = this.buildDetailAgentInfo(agentName);
        CDCAgentInfo.CDCAgent agent = agentInfo.getAgent();
        List<CDCAgentInfo.CDCSourceInfo> sources = agent.getSources();
        List<String> sourceStrings = new ArrayList<>();
        for(CDCAgentInfo.CDCSourceInfo source: sources){
            StringBuilder sb = new StringBuilder();
            for(String target: source.getActive().getTargetUrls()) {
                sb.append("name:").append(source.getKey()).append("\t");
                sb.append("target:");
                sb.append(StringUtils.removeStart(target, "cdc:////"));
                sb.append("\t");
                sb.append("state:").append(source.getActive().getFlags()).append("\t");
                sb.append("cumulative_insert:").append(source.getStatsLife().getInsert()).append("\t");
                sb.append("cumulative_update:").append(source.getStatsLife().getUpdate()).append("\t");
                sb.append("cumulative_delete:").append(source.getStatsLife().getDelete()).append("\t");
            }
            sourceStrings.add(sb.toString());
        }
        return sourceStrings;
    }

    public List<CDCAgentInfo.CDCTargetInfo> getAgentTargets(final String agentName) throws IOException {
        CDCAgentInfo agentInfo = this.buildDetailAgentInfo(agentName);
        CDCAgentInfo.CDCAgent agent = agentInfo.getAgent();
        List<CDCAgentInfo.CDCTargetInfo> targets = agent.getTargets();
        return targets;
    }

    /**
     * Converts each raw target into a bean, turning the numeric session and lifetime statistics
     * into strings by concatenation with "".
     */
    public List<DMXCDCTargetInfo> getDMXCDCTargetPublisherList(final String agentName) throws IOException {

        List<DMXCDCTargetInfo> targetInfoList = new ArrayList<>();
        List<CDCAgentInfo.CDCTargetInfo> agentTargets = getAgentTargets(agentName);
        for (CDCAgentInfo.CDCTargetInfo target : agentTargets) {
            DMXCDCTargetInfo dmxcdcTargetInfo = new DMXCDCTargetInfo();
            dmxcdcTargetInfo.setTargetName(StringUtils.removeStart(target.getKey(), "cdc:////"));
            dmxcdcTargetInfo.setConnectionStatus(target.getConnected());
            dmxcdcTargetInfo.setLastConnectionDate(target.getLastConnection());
            dmxcdcTargetInfo.setLastDisConnectionDate(target.getLastDisconnection());
            dmxcdcTargetInfo.setSessionBytes("" + target.getStatsSession().getBytes());
            dmxcdcTargetInfo.setSessionRecords("" + target.getStatsSession().getRecords());
            dmxcdcTargetInfo.setSessionTransactions("" + target.getStatsSession().getTxns());
            dmxcdcTargetInfo.setCumulativeBytes("" + target.getStatsLife().getBytes());
            dmxcdcTargetInfo.setCumulativeRecords("" + target.getStatsLife().getRecords());
            dmxcdcTargetInfo.setCumulativeTransactions("" + target.getStatsLife().getTxns());
            dmxcdcTargetInfo.setLastAcknowlegement(target.getLastAckLsn());
            targetInfoList.add(dmxcdcTargetInfo);
        }

        return targetInfoList;
    }

    public String getAgentState(final String agentName) throws IOException {
        CDCAgentInfo agentInfo = this.buildDetailAgentInfo(agentName);
        CDCAgentInfo.CDCAgent agent = agentInfo.getAgent();
        CDCAgentInfo.AgentHeader header = agent.getHeader();
        return header.getStatus();
    }

    /**
     * The OS name is lower-cased with Locale.ROOT so the "win" check does not depend on the
     * default locale. For example, with home /home/u on Linux the result is /home/u/.nacl/id_nacl.
     */
    public String getDefaultPrivateKeyPath() {
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        String path = String.format("%s/.nacl/id_nacl", System.getProperty("user.home"));
        if (os.contains("win")){
            path = String.format("%s\\AppData\\Local\\.nacl\\id_nacl", System.getProperty("user.home"));
        }
        return path;
    }

    /**
     * The key is chosen in this order: the explicit secretKey, then the default key file if it
     * exists on disk, then a Nacl built with no arguments.
     */
    public NetClient getNetClient(String host, int port, final String secretKey) throws IOException {
        Nacl nacl;
        if(!StringUtil.isNullOrEmpty(secretKey)){
            nacl = new Nacl(secretKey);
        }else{
            String defaultPrivateKeyPath = getDefaultPrivateKeyPath();
            if(new File(defaultPrivateKeyPath).exists()){
                nacl = new Nacl(defaultPrivateKeyPath);
            }else{
                nacl = new Nacl();
            }
        }
        return new NetClient(host, port, nacl);
    }

    /**
     * Sends the display action for the agent, renders the reply with defaultProc into an in-memory
     * buffer, decodes it as UTF-8 and maps it onto CDCAgentInfo. Returns null when the action's
     * arguments fail to parse.
     */
    protected CDCAgentInfo buildDetailAgentInfo(final String agentName) throws IOException {
        Objects.nonNull(agentName);
        CdcConfAction cdcConf = getCdcActionForDetailsAgentInfoIn(agentName, "json");
        if(cdcConf != null) {
            // The action must be stored into the shared message before sending, because
            // sendMessage transmits whatever the message currently holds.
            cdcConf.store(this.message);
            netClient.sendMessage(message);

            try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                PrintStream pso = new PrintStream(os);
                message.defaultProc(pso);
                String output = os.toString("UTF8");
                // Unknown fields in the reply are ignored, so properties absent from CDCAgentInfo
                // do not fail the read.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                return objectMapper.readValue(output, CDCAgentInfo.class);
            }
        }
        return null;
    }

    /**
     * Builds the action from command-line style tokens, for example "display", "AGT1", "--format",
     * "json". A nonzero parse result is reported as null.
     */
    protected CdcConfAction getCdcActionForDetailsAgentInfoIn(final String agentName, String format){
        CdcConfAction cdcConf = new CdcConfAction();
        // The tokens are copied into a modifiable ArrayList rather than passing the fixed-size
        // Arrays.asList view.
        int rc = cdcConf.parse(new ArrayList<>(Arrays.asList(new String[] { "display", agentName, "--format", format })));
        if (rc == 0){
            return cdcConf;
        }else{
            return null;
        }
    }

    /**
     * Numbers outside 1 to 5 return null, which getAgents's StringBuilder renders as the text
     * "null".
     */
    private String getSubTypeName(final int subtypeNum){
        String subtypeName = null;
        switch (subtypeNum){
            case 1:
                subtypeName = "logminer";
                break;
            case 2:
                subtypeName = "db2";
                break;
            case 3:
                subtypeName = "mssql";
                break;
            case 4:
                subtypeName = "zlog";
                break;
            case 5:
                subtypeName = "udb";
        }
        return subtypeName;
    }

    /**
     * Numbers outside 1 to 6 return null; for example 6 maps to "ims9904 capture", and 7 yields
     * null.
     */
    public String getTypeName(final int typeNum){
        String typeName = null;
        switch (typeNum){
            case 1:
                typeName = "engine";
                break;
            case 2:
                typeName = "capture";
                break;
            case 3:
                typeName = "cdcStore";
                break;
            case 4:
                typeName = "sqdStore";
                break;
            case 5:
                typeName = "sqdSync";
                break;
            case 6:
                typeName = "ims9904 capture";
        }
        return typeName;
    }
}
