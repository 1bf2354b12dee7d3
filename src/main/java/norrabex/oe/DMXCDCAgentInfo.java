/*
 * Parses text describing capture agents into plain value objects. Each agent is one line of
 * tab-separated key:value properties. buildDMXCDCAgentInfo maps the recognized keys onto fields
 * and reports unrecognized keys as ERROR messages in the caller's list instead of failing. The
 * String overload of buildDMXCDCAgentInfoList splits its input into lines and delegates to the
 * List overload, which parses each line in order. Every builder returns null, not an empty result,
 * for null or empty input.
 */
package norrabex.oe;

import com.syncsort.dmx.connector.ConnectorMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds each property as the raw string from the input, with no conversion or validation. Fields
 * whose key never appears stay null.
 */
public class DMXCDCAgentInfo {

    private String m_agentName;
    private String m_subtype;
    private String m_type;
    private String m_cab;
    private String m_state;
    private String m_agentVersion;
    private String m_agentDatabase;
    private String m_agentDatabasePlan;
    private String m_agentLastCommitStoreClock;
    private String m_agentLastCommitTime;
    private String m_agentLastLogPoint;

    /**
     * Returns null only for null or empty input. Otherwise it returns an object, even if no
     * property was recognized. messageList is touched only when an unrecognized key is met. When a
     * key repeats, its later value overwrites the earlier one.
     */
    public static DMXCDCAgentInfo buildDMXCDCAgentInfo(String inputData, List<ConnectorMessage> messageList) {
        DMXCDCAgentInfo agentInfo = null;
        if (inputData != null && !inputData.isEmpty()) {
            // For example, "name:A1\tstate:X" gives the two properties "name:A1" and "state:X".
            String[] agentProperties = inputData.split("\t");
            if (agentProperties != null) {
                agentInfo = new DMXCDCAgentInfo();
                for (String property : agentProperties) {
                    // Splits on every colon. A property with no colon, or with nothing after it
                    // such as "state:", has fewer than two pieces (split drops trailing empty
                    // strings) and is silently skipped. For most keys only the first two pieces
                    // are kept, so "plan:A:B" stores just "A".
                    String[] keyValuePair = property.split(":");
                    if (keyValuePair != null && keyValuePair.length > 1) {
                        // Keys are matched exactly and case-sensitively. "subtype" and "cdctype"
                        // fill the same field, so whichever comes later in the line wins.
                        if (keyValuePair[0].equals("name")) {
                            agentInfo.m_agentName = keyValuePair[1];
                        } else if (keyValuePair[0].equals("subtype") || keyValuePair[0].equals("cdctype")) {
                            agentInfo.m_subtype = keyValuePair[1];
                        } else if (keyValuePair[0].equals("type")) {
                            agentInfo.m_type = keyValuePair[1];
                        } else if (keyValuePair[0].equals("cab")) {
                            agentInfo.m_cab = keyValuePair[1];
                        } else if (keyValuePair[0].equals("state")) {
                            agentInfo.m_state = keyValuePair[1];
                        } else if (keyValuePair[0].equals("version")) {
                            agentInfo.m_agentVersion = keyValuePair[1];
                        } else if (keyValuePair[0].equals("last_log_lsn")) {
                            agentInfo.m_agentLastLogPoint = keyValuePair[1];
                        } else if (keyValuePair[0].equals("last_commit_stck")) {
                            agentInfo.m_agentLastCommitStoreClock = keyValuePair[1];
                        }
                        else if (keyValuePair[0].equals("last_commit_timestamp"))
                        {
                            // the timestamp itself contains ':' so rejoin the remaining parts
                            agentInfo.m_agentLastCommitTime = keyValuePair[1];
                            // For example, "last_commit_timestamp:x:y:z" splits into four pieces
                            // and is rejoined as "x:y:z".
                            for (int i = 2; i < keyValuePair.length; i++) {
                                agentInfo.m_agentLastCommitTime = agentInfo.m_agentLastCommitTime + ":" + keyValuePair[i];
                            }
                        } else if (keyValuePair[0].equals("database")) {
                            agentInfo.m_agentDatabase = keyValuePair[1];
                        } else if (keyValuePair[0].equals("plan")) {
                            agentInfo.m_agentDatabasePlan = keyValuePair[1];
                        } else {
                            // The unrecognized property is reported and parsing continues with the
                            // next one. Only the first value piece is shown after "=".
                            messageList.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR,
                                String.format("Invalid DMXCDC agent property %s=%s", keyValuePair[0], keyValuePair[1])));
                        }
                    }
                }
            }
        }
        return agentInfo;
    }

    /**
     * Lines are split on '\n' alone, so with "\r\n" input the '\r' stays at the end of each line's
     * last property value.
     */
    public static List<DMXCDCAgentInfo> buildDMXCDCAgentInfoList(String inputData, List<ConnectorMessage> messageList) {
        List<DMXCDCAgentInfo> agentInfoList = null;
        if (inputData != null && !inputData.isEmpty()) {
            // An empty line in the middle, as in "a\n\nb", becomes an empty string, which the
            // single-agent builder turns into a null element of the result. Trailing newlines
            // produce no elements.
            String[] agentInfoInputDataList = inputData.split("\n");
            if (agentInfoInputDataList != null) {
                agentInfoList = DMXCDCAgentInfo.buildDMXCDCAgentInfoList(Arrays.asList(agentInfoInputDataList), messageList);
            }
        }
        return agentInfoList;
    }

    /**
     * The result has one element per input string, in input order, with null for each null or
     * empty string. A null or empty input list gives null rather than an empty list.
     */
    public static List<DMXCDCAgentInfo> buildDMXCDCAgentInfoList(List<String> inputDataList, List<ConnectorMessage> messageList) {
        List<DMXCDCAgentInfo> agentInfoList = null;
        if (inputDataList != null && !inputDataList.isEmpty()) {
            agentInfoList = new ArrayList<DMXCDCAgentInfo>();
            for (String agentInfoData : inputDataList) {
                // All lines share the one messageList, so errors from every line end up together
                // in it.
                agentInfoList.add(DMXCDCAgentInfo.buildDMXCDCAgentInfo(agentInfoData, messageList));
            }
        }
        return agentInfoList;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null inside the quotes.
        return new StringBuilder("DMXCDC Agent Info{")
            .append("agentName='").append(m_agentName).append('\'')
            .append(",subtype='").append(m_subtype).append('\'')
            .append(",type='").append(m_type).append('\'')
            .append(",cab='").append(m_cab).append('\'')
            .append(",state='").append(m_state).append('\'')
            .append(",agentVersion='").append(m_agentVersion).append('\'')
            .append(",agentDatabase='").append(m_agentDatabase).append('\'')
            .append(",agentDatabasePlan='").append(m_agentDatabasePlan).append('\'')
            .append(",agentLastCommitStoreClock='").append(m_agentLastCommitStoreClock).append('\'')
            .append(",agentLastCommitTime='").append(m_agentLastCommitTime).append('\'')
            .append(",agentLastLogPoint='").append(m_agentLastLogPoint).append('\'')
            .append('}')
            .toString();
    }

    public String getAgentName() {
        return m_agentName;
    }

    public void setAgentName(String m_agentName) {
        this.m_agentName = m_agentName;
    }

    public String getSubtype() {
        return m_subtype;
    }

    public void setSubtype(String m_subtype) {
        this.m_subtype = m_subtype;
    }

    public String getType() {
        return m_type;
    }

    public void setType(String m_type) {
        this.m_type = m_type;
    }

    public String getCab() {
        return m_cab;
    }

    public void setCab(String m_cab) {
        this.m_cab = m_cab;
    }

    public String getState() {
        return m_state;
    }

    public void setState(String m_state) {
        this.m_state = m_state;
    }

    public String getAgentVersion() {
        return m_agentVersion;
    }

    public void setAgentVersion(String m_agentVersion) {
        this.m_agentVersion = m_agentVersion;
    }

    public String getAgentDatabase() {
        return m_agentDatabase;
    }

    public void setAgentDatabase(String m_agentDatabase) {
        this.m_agentDatabase = m_agentDatabase;
    }

    public String getAgentDatabasePlan() {
        return m_agentDatabasePlan;
    }

    public void setAgentDatabasePlan(String m_agentDatabasePlan) {
        this.m_agentDatabasePlan = m_agentDatabasePlan;
    }

    public String getAgentLastCommitStoreClock() {
        return m_agentLastCommitStoreClock;
    }

    public void setAgentLastCommitStoreClock(String m_agentLastCommitStoreClock) {
        this.m_agentLastCommitStoreClock = m_agentLastCommitStoreClock;
    }

    public String getAgentLastCommitTime() {
        return m_agentLastCommitTime;
    }

    public void setAgentLastCommitTime(String m_agentLastCommitTime) {
        this.m_agentLastCommitTime = m_agentLastCommitTime;
    }

    public String getAgentLastLogPoint() {
        return m_agentLastLogPoint;
    }

    public void setAgentLastLogPoint(String m_agentLastLogPoint) {
        this.m_agentLastLogPoint = m_agentLastLogPoint;
    }

}
