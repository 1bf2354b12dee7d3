package norrabex.oe.changeselector;

/**
 * Shared numeric limits, timestamp formats and the polling interval for CDC capture.
 */
public interface CdcConstants
{
    // Fiddle factor for mirror table multiplier in the Cursor keys
    public static final long CDC_TRAN_MULTIPLIER =1000L;   
    
    // Maximum number of mirror rows in any one transaction
    public static final long CDC_MAX_MIRROR_ROWS_BUFFER =10000L;  
    
    // Maximum number of transactions
    public static final long CDC_MAX_TRANS_BUFFER =100L; 
    
    // Timestamp base value
    public static final long CDC_BASE_TIMESTAMP = 1292444617526L;

    public static final String CDC_DBMS_TSTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Millisecond precision padded with literal zeros: 17 digits plus one gives 18. The _20 form
     * adds three zeros to give 20, and PARSE reads the 17-digit prefix.
     */
    public static final String CDC_REP1_TSTAMP_FORMAT = "yyyyMMddHHmmssSSS0";
    public static final String CDC_REP1_TSTAMP_FORMAT_20 = "yyyyMMddHHmmssSSS000";
    public static final String CDC_REP1_TSTAMP_PARSE = "yyyyMMddHHmmssSSS";
    
    // Poll for cdc change every 4 seconds
    public static final long CDC_POLLING_INTERVAL = 4000L; 
    
}
