package norrabex.oe;

import com.syncsort.dmx.connector.ConnectorMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * bean to store the source information data from the server manager.
 */
public class DMXCDCSourceInfo {


    private String m_sourceName;

    private String m_target;

    private String m_state;

    private String m_cummulativeInsert;

    private String m_cummulativeDelete;

    private String m_cummulativeUpdate;


    /**
     * returns the DMXCDCSourceInfo bean along with logging appropriate error messages if invalid input data
     * @param inputData string data returned from GetSrcInfoRequest
     * @param messageList output list to populate with error messages if the input data is malformed
     * @return the parsed source information, or null if the input data is null or empty
     */
    static public DMXCDCSourceInfo buildDMXCDCSourceInfo(String inputData, List<ConnectorMessage> messageList)
    {
        // Null or empty input returns null and adds no message.
        DMXCDCSourceInfo sourceInfo = null;
        //proceed only if the input is valid
        if(inputData!=null && ! inputData.isEmpty())
        {
            //Expected server string format
            //0  name:SourceA	1  target:PUBLISHER1	2  state:ACTIVE	3  cumulative_insert:123	4  cumulative_update:456	5  cumulative_delete:789
            //Split into a list of key:value strings
            String[] sourceProperties = inputData.split("\\t");
            //proceed only if the properties was broken down successfully
            if(sourceProperties!=null)
            {
                sourceInfo = new DMXCDCSourceInfo();
                for (String property:sourceProperties)
                {
                    //split into key and value
                    String[] keyValuePair = property.split(":");
                    //proceed only if the property string was broken down correctly
                    if(keyValuePair!=null && keyValuePair.length > 1)
                    {
                        // Keys match exactly and case-sensitively. If a key repeats, the later
                        // value wins.
                        if(keyValuePair[0].equals("name"))
                        {
                            sourceInfo.m_sourceName = keyValuePair[1];
                        }
                        else if (keyValuePair[0].equals("target"))
                        {
                            sourceInfo.m_target = keyValuePair[1];
                        }
                        else if (keyValuePair[0].equals("state"))
                        {
                            sourceInfo.m_state = keyValuePair[1];
                        }
                        else if (keyValuePair[0].equals("cumulative_insert"))
                        {
                            sourceInfo.m_cummulativeInsert = keyValuePair[1];
                        }
                        else if (keyValuePair[0].equals("cumulative_update"))
                        {
                            sourceInfo.m_cummulativeUpdate = keyValuePair[1];
                        }
                        else if (keyValuePair[0].equals("cumulative_delete"))
                        {
                            sourceInfo.m_cummulativeDelete = keyValuePair[1];
                        }
                        else
                        {
                            //invalid
                            messageList.add(new ConnectorMessage(ConnectorMessage.MessageSeverity.ERROR, String.format("Invalid DMXCDC agent property %s=%s", keyValuePair[0], keyValuePair[1])));

                        }
                    }
                }

            }
        }

        return sourceInfo;
    }

    public static List<DMXCDCSourceInfo> buildDMXCXDCSourceInfoList(String inputData, List<ConnectorMessage> messageList)
    {
        List<DMXCDCSourceInfo> sourceInfoList = null;
        //proceed only if the input is valid
        if(inputData!=null && ! inputData.isEmpty()){
            //Expected server string format
            //0  name:SourceA	1  target:PUBLISHER1	2  state:ACTIVE	3  cumulative_insert:123	4  cumulative_update:456	5  cumulative_delete:789
            //1  name:SourceB	2  target:PUBLISHER2	3  state:ACTIVE	4  cumulative_insert:123	5  cumulative_update:456	6  cumulative_delete:789
            //Split into a list of Source information
            String[] sourceInfoInputDataList = inputData.split("\\n");
            //proceed only if the properties was broken down successfully
            if(sourceInfoInputDataList!=null)
            {
                sourceInfoList = buildDMXCXDCSourceInfoList(Arrays.asList(sourceInfoInputDataList),messageList);
            }
        }
        return sourceInfoList;
    }

    public static List<DMXCDCSourceInfo> buildDMXCXDCSourceInfoList(List<String> inputDataList, List<ConnectorMessage> messageList){

        List<DMXCDCSourceInfo> sourceInfoList = null;
        //proceed only if the input is valid
        if(inputDataList!=null && !inputDataList.isEmpty()){
            sourceInfoList = new ArrayList<>();
            for(String sourceInfoData : inputDataList){
                // A null or empty line yields a null entry, so the list keeps one entry per input
                // line. A null or empty input list returns null, not an empty list.
                sourceInfoList.add(buildDMXCDCSourceInfo(sourceInfoData,messageList));
            }
        }
        return sourceInfoList;
    }

    public String getSourceName() {
        return m_sourceName;
    }

    public String getTarget() {
        return m_target;
    }

    public String getState() {
        return m_state;
    }

    public String getCummulativeInsert() {
        return m_cummulativeInsert;
    }

    public String getCummulativeDelete() {
        return m_cummulativeDelete;
    }

    public String getCummulativeUpdate() {
        return m_cummulativeUpdate;
    }

    @Override
    public String toString() {
        return "DMXCDCSourceInfo{" +
                "m_sourceName='" + m_sourceName + '\'' +
                ", m_target='" + m_target + '\'' +
                ", m_state='" + m_state + '\'' +
                ", m_cummulativeInsert='" + m_cummulativeInsert + '\'' +
                ", m_cummulativeDelete='" + m_cummulativeDelete + '\'' +
                ", m_cummulativeUpdate='" + m_cummulativeUpdate + '\'' +
                '}';
    }
}
