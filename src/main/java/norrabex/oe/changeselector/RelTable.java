/*
 * Holds the capture registration state of one owner-qualified table: its registration and
 * last-changed timestamps, registration SCN, owning request, and protected and partitioned flags.
 * The constructor works out the capture flag from the timestamp and SCN it is given.
 * setRegistered, setDeregistered and suspendRegisteredTable then change that state in place. The
 * registration timestamp field also serves as a state marker: "0" means registration pending, "1"
 * means deregistration pending, and a fixed long value marks suspension. For that reason
 * getRegistrationTimestamp and the isPending methods check it before treating it as a time.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;

public class RelTable
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(RelTable.class);

    private String m_sMappedTableName  = "";
    private String m_sMappedTableOwnerName = "";

    // Timestamp that determines the capture state used for filtering
    private String m_sRegistrationTimestamp;

    // Timestamp of when the table was registered, deregistered or modified
    private String m_sLastChangedTimestamp;
    
    private Request m_request = null;
    private boolean m_bCaptureEnabled = false;
    private boolean m_bProtected = false;
    private boolean m_bPartitioned = false;

    // SCN of the registration; a special value marks a suspended table
    private long m_lRegSCN = 0;

    /**
     * The suspended marker is written together with the special SCN, by both the constructor and
     * suspendRegisteredTable.
     */
    private static final String SUSPENDED_REGISTRATION_TIMESTAMP = "999912312359590000";
    /**
     * These markers are one character long. The constructor treats any value longer than
     * PENDING_REGISTRATION_TIMESTAMP as a real timestamp, so neither marker enables capture by its
     * length alone.
     */
    private static final String PENDING_REGISTRATION_TIMESTAMP = "0";
    private static final String PENDING_DEREGISTRATION_TIMESTAMP = "1";


    // full constructor
    public RelTable(String sOwnerName, String sTableName, String sRegistrationTimestamp, String sLastChangedTimestamp, Request request, int nProtected, long lSCN)
    {
        m_sMappedTableOwnerName = sOwnerName;
        m_sMappedTableName = sTableName;
        m_sRegistrationTimestamp = sRegistrationTimestamp;
        m_sLastChangedTimestamp = sLastChangedTimestamp;
        m_request = request;
        m_lRegSCN = lSCN;
        m_bProtected = (nProtected == 1);

        // The special SCN takes precedence over any timestamp: the table counts as captured and
        // its timestamp is replaced by the suspended marker.
        if (m_lRegSCN == 281474976710000L)
        {
            m_bCaptureEnabled = true;
            m_sRegistrationTimestamp = SUSPENDED_REGISTRATION_TIMESTAMP;   
        }
        else
        if (m_sRegistrationTimestamp == null || "".equals(m_sRegistrationTimestamp))
        {
            m_sRegistrationTimestamp = null;            
        }
        else if (m_sRegistrationTimestamp.length() > PENDING_REGISTRATION_TIMESTAMP.length())
        {
            m_bCaptureEnabled = true;            
        }
        else if (m_sRegistrationTimestamp.equals(PENDING_DEREGISTRATION_TIMESTAMP) && (lSCN != 0))
        {
            // a pending deregistration with an SCN still counts as captured
            m_bCaptureEnabled = true;            
        }        

        // An empty last-changed value is stored as null, like an empty registration timestamp
        // above, so callers only need to test for null.
        if ("".equals(m_sLastChangedTimestamp))
            m_sLastChangedTimestamp = null;        
    }


    // set values held for table based on registration state
    public void setRegistered(String sRegistrationTimestamp, String sChangedTimestamp, Request request, long lRegScn)
    {
        // Capture is enabled whatever the timestamp holds, unlike the constructor, which decides
        // from the timestamp and SCN.
        m_bCaptureEnabled = true;
        m_sRegistrationTimestamp = sRegistrationTimestamp;
        m_sLastChangedTimestamp = sChangedTimestamp;
        m_request = request;
        m_lRegSCN = lRegScn;
        
        if ("".equals(m_sRegistrationTimestamp))
            m_sRegistrationTimestamp = null;
        if ("".equals(m_sLastChangedTimestamp))
            m_sLastChangedTimestamp = null;
    }

    public void setDeregistered(String sChangedTimestamp)
    {
        m_bCaptureEnabled = false;
        m_sRegistrationTimestamp = null;        
        m_sLastChangedTimestamp = sChangedTimestamp;
        // The request is dropped and the SCN is reset to 0, so a deregistered table reports
        // neither an owning request nor a suspension SCN.
        m_request = null;
        m_lRegSCN = 0;
    }

    public boolean isPartitioned()
    {
        return m_bPartitioned;
    }

    public void setPartitioned(boolean bPartitioned)
    {
        m_bPartitioned = bPartitioned;
    }

    public long getRegistrationSCN()
    {
        return m_lRegSCN;
    }

    public String getRegistrationTimestamp()
    {
        // While a change is pending, the stored value is a marker and not a time. A registered
        // table then reports its last-changed timestamp instead, and an unregistered one reports
        // null. For example, a table built with "1" and SCN 5 is registered and pending, so its
        // last-changed timestamp is returned.
        if (isRegistered()) {
            if ( isRegistrationChangePending() ) {
                return  m_sLastChangedTimestamp;
            }

            return m_sRegistrationTimestamp;
        }

        if ( isRegistrationChangePending() ) {
            return null;
        }

        return m_sRegistrationTimestamp;
    }

    public String getLastChangedTimestamp()
    {
        return m_sLastChangedTimestamp;
    }

    public String getTableName()
    {
        return m_sMappedTableName;
    }

    public String getOwnerName()
    {
        return m_sMappedTableOwnerName;
    }
    
    public String getfullyQualifiedTableName()
    {
        return m_sMappedTableOwnerName + "." + m_sMappedTableName;
    }

    public Request getRequest()
    {
        return m_request;
    }

    
    public boolean isRegistered()
    {
        return  m_bCaptureEnabled;        
    }
    
    public boolean isProtected()
    {
        return m_bProtected;
    }

    public void suspendRegisteredTable()
    {
        // Only the SCN and timestamp change; the capture flag stays as it is, whereas the
        // constructor sets it to true when it sees this SCN.
        m_lRegSCN = 281474976710000L;
        m_sRegistrationTimestamp = SUSPENDED_REGISTRATION_TIMESTAMP;        
    }
    
    @Override
    public String toString()
    {
        return "owner=" + m_sMappedTableOwnerName + ",table=" + m_sMappedTableName + ",registered=" + m_bCaptureEnabled + ",protected=" + m_bProtected
                +", registration timestamp=" +m_sRegistrationTimestamp + ", last changed=" + m_sLastChangedTimestamp
                +", request=" + (m_request == null ? "null" : m_request.getLabel()) + ", regSCN=" + m_lRegSCN;
    }


    public boolean isPendingRegistration()
    {
        return PENDING_REGISTRATION_TIMESTAMP.equals( m_sRegistrationTimestamp);
    }

    public boolean isPendingDeregistration()
    {
        return PENDING_DEREGISTRATION_TIMESTAMP.equals( m_sRegistrationTimestamp);
    }

    private boolean isRegistrationChangePending() {
        return isPendingRegistration() || isPendingDeregistration();
    }


}
