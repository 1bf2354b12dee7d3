/*
 * Parses tab-separated "key:value" text into objects holding a target's connection status and its
 * session and cumulative byte, record and transaction counts, all kept as strings. The
 * string-based list builder splits its input on newlines and passes the lines to the list-based
 * builder. That builder calls the single-record parser once per line and adds each result,
 * including a null one, to a new list. A key that is not recognised adds an ERROR message to the
 * caller's list and parsing goes on. Null or empty input yields null rather than an empty object
 * or list.
 */
package norrabex.oe;

import com.syncsort.dmx.connector.ConnectorMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connection and transfer statistics for a DMXCDC target.
 */
public class DMXCDCTargetInfo {
    /**
     * Every field stays null until the parser meets its key with a non-empty value or its setter
     * is called.
     */
    private String m_targetName;
    private String m_connectionStatus;
    private String m_lastConnectionDate;
    private String m_lastDisConnectionDate;
    private String m_sessionBytes;
    private String m_sessionRecords;
    private String m_sessionTransactions;
    private String m_cumulativeBytes;
    private String m_cumulativeRecords;
    private String m_cumulativeTransactions;
    private String m_lastAcknowlegement;

    /**
     * Returns null for null or empty input. Any other input returns a new object, even if no entry
     * matched a key. For example, "name:T1\tconnected:yes" sets the target name to "T1" and the
     * connection status to "yes", and leaves the other fields null.
     */
    public  static  DMXCDCTargetInfo buildDMXCDCTargetInfo (String inputData, List<ConnectorMessage> messageList){
        DMXCDCTargetInfo targetInfo = null;
        if(inputData != null && inputData.isEmpty() == false){
            // Input with no tab gives a single entry, so one "key:value" pair is a valid record.
            String[] agentProperties = inputData.split ("\t");
            if (agentProperties != null){
                targetInfo = new DMXCDCTargetInfo ();
                for (String property : agentProperties){
                    // Entries with no colon split into one element and are skipped without a
                    // message. So are entries like "name:", whose value is empty. The field then
                    // stays null.
                    String[] keyValuePair = property.split (":", 2);
                    if(keyValuePair != null && keyValuePair.length > 1 && keyValuePair[1].isEmpty() == false) {
                        // Keys must match exactly, including case. A key that appears twice keeps
                        // the value seen last. Because the split at the first colon uses a limit
                        // of 2, later colons stay in the value: "last_ack:x:y" stores "x:y".
                        if (keyValuePair[0].equals("name")) {
                            targetInfo.m_targetName = keyValuePair[1];
                        }
                        else if (keyValuePair[0].equals("connected")) {
                            targetInfo.m_connectionStatus = keyValuePair[1];
                        }
                        else if (keyValuePair[0].equals("last_connection")) {
                            targetInfo.m_lastConnectionDate = keyValuePair[1];
                        }
                        else if(keyValuePair[0].equals("last_disconnection")) {
                            targetInfo.m_lastDisConnectionDate = keyValuePair[1];
                        }
                        else if(keyValuePair[0].equals("session_bytes")) {
                            targetInfo.m_sessionBytes = keyValuePair[1];
                        }
                        else if(keyValuePair[0].equals("session_records")) {
                            targetInfo.m_sessionRecords = keyValuePair[1];
                        }
                        else if(keyValuePair[0].equals("session_transactions")) {
                            targetInfo.m_sessionTransactions = keyValuePair[1];
                        }
                        else if(keyValuePair[0].equals("cumulative_bytes")) {
                            targetInfo.m_cumulativeBytes = keyValuePair[1];
                        }
                        else if(keyValuePair[0].equals("cumulative_records")) {
                            targetInfo.m_cumulativeRecords = keyValuePair[1];
                        }
                        else if(keyValuePair[0].equals("cumulative_transactions")) {
                            targetInfo.m_cumulativeTransactions = keyValuePair[1];
                        }
                        else if(keyValuePair[0].equals("last_ack")) {
                            targetInfo.m_lastAcknowlegement = keyValuePair[1];
                        }
                        else{
                            // Only an unknown key whose value is non-empty reaches this branch.
                            // The message list is touched only here, so a null list fails only
                            // when such a key occurs. The message shows the pair as key=value, not
                            // in its input key:value form.
                            messageList.add (new ConnectorMessage (ConnectorMessage.MessageSeverity.ERROR,
                                    String.format("Invalid DMXCDC target property %s=%s",keyValuePair[0],keyValuePair[1])));
                        }
                    }
                }
            }
        }
        return targetInfo;
    }

    /**
     * Each line becomes one target. For example, "name:A\nname:B" gives two objects named A and B.
     * The one message list collects the errors from every line.
     */
    public static List<DMXCDCTargetInfo> buildDMXCXDCTargetInfoList(String inputData,List<ConnectorMessage> messageList){
        List<DMXCDCTargetInfo> targetInfoList = null;
        if(inputData != null && inputData.isEmpty() == false){
            // String.split drops trailing empty strings, so a final newline adds no entry. An
            // empty line between two lines stays in the array and later becomes a null element.
            // With "\r\n" line ends, each line keeps its "\r" at the end of its last value.
            String[] targetInfoInputDataList = inputData.split ("\n");
            if(targetInfoInputDataList != null){
                targetInfoList = buildDMXCXDCTargetInfoList (Arrays.asList (targetInfoInputDataList), messageList);
            }
        }
        return targetInfoList;
    }

    /**
     * Returns null for a null or empty list, not an empty list. Otherwise the result has exactly
     * one element per input line, in input order. A null or empty line gives a null element, so
     * callers must check the elements.
     */
    public static List<DMXCDCTargetInfo> buildDMXCXDCTargetInfoList(List<String> inputDataList,List<ConnectorMessage> messageList){
        List<DMXCDCTargetInfo> targetInfoList = null;
        if(inputDataList != null && inputDataList.isEmpty() == false){
            targetInfoList = new ArrayList<> ();
            for(String targetInfoData : inputDataList){
                targetInfoList.add (buildDMXCDCTargetInfo(targetInfoData,messageList));
            }
        }
        return targetInfoList;
    }

    @Override
    public String toString ()
    {
        // A field that was never set prints as 'null' inside the quotes.
        return new StringBuilder ().append ("DMXCDC Target Info{").append ("  targetName='").append (m_targetName).append ('\'').append (
                ", connectionStatus='").append (m_connectionStatus).append ('\'').append (
                ", lastConnectionDate='").append (m_lastConnectionDate).append ('\'').append (
                ", lastDisConnectionDate='").append (m_lastDisConnectionDate).append ('\'').append (
                ", sessionBytes='").append (m_sessionBytes).append ('\'').append (
                ", sessionRecords='").append (m_sessionRecords).append ('\'').append (
                ", sessionTransactions='").append (m_sessionTransactions).append ('\'').append (
                ", cumulativeBytes='").append (m_cumulativeBytes).append ('\'').append (
                ", cumulativeRecords='").append (m_cumulativeRecords).append ('\'').append (
                ", cumulativeTransactions='").append (m_cumulativeTransactions).append ('\'').append (
                ", lastAcknowlegement='").append (m_lastAcknowlegement).append ('\'').append (
                '}').toString ();
    }

    //==================================================
    // Getters and Setters
    //==================================================
    public String getTargetName ()
    {
        return m_targetName;
    }

    /**
     * The setters store the value exactly as given. Unlike the parser, they do not reject an empty
     * string.
     */
    public void setTargetName (String m_targetName)
    {
        this.m_targetName = m_targetName;
    }

    public String getConnectionStatus ()
    {
        return m_connectionStatus;
    }

    public void setConnectionStatus (String m_connectionStatus)
    {
        this.m_connectionStatus = m_connectionStatus;
    }

    public String getLastConnectionDate ()
    {
        return m_lastConnectionDate;
    }

    public void setLastConnectionDate (String m_lastConnectionDate)
    {
        this.m_lastConnectionDate = m_lastConnectionDate;
    }

    public String getLastDisConnectionDate ()
    {
        return m_lastDisConnectionDate;
    }

    public void setLastDisConnectionDate (String m_lastDisConnectionDate)
    {
        this.m_lastDisConnectionDate = m_lastDisConnectionDate;
    }

    public String getSessionBytes ()
    {
        return m_sessionBytes;
    }

    public void setSessionBytes (String m_sessionBytes)
    {
        this.m_sessionBytes = m_sessionBytes;
    }

    public String getSessionRecords ()
    {
        return m_sessionRecords;
    }

    public void setSessionRecords (String m_sessionRecords)
    {
        this.m_sessionRecords = m_sessionRecords;
    }

    public String getSessionTransactions ()
    {
        return m_sessionTransactions;
    }

    public void setSessionTransactions (String m_sessionTransactions)
    {
        this.m_sessionTransactions = m_sessionTransactions;
    }

    public String getCumulativeBytes ()
    {
        return m_cumulativeBytes;
    }

    public void setCumulativeBytes (String m_cumulativeBytes)
    {
        this.m_cumulativeBytes = m_cumulativeBytes;
    }

    public String getCumulativeRecords ()
    {
        return m_cumulativeRecords;
    }

    public void setCumulativeRecords (String m_cumulativeRecords)
    {
        this.m_cumulativeRecords = m_cumulativeRecords;
    }

    public String getCumulativeTransactions ()
    {
        return m_cumulativeTransactions;
    }

    public void setCumulativeTransactions (String m_cumulativeTransactions)
    {
        this.m_cumulativeTransactions = m_cumulativeTransactions;
    }

    public String getLastAcknowlegement ()
    {
        return m_lastAcknowlegement;
    }

    public void setLastAcknowlegement (String m_lastAcknowlegement)
    {
        this.m_lastAcknowlegement = m_lastAcknowlegement;
    }
}
