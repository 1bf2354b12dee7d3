/*
 * Shared integer codes and lookup tables for the monitoring data classes: host request states 11
 * to 15, model request states 111 to 116, host capture states 2070 to 2095, model capture states
 * 3100 to 3125, sync phase offsets, service state texts, statistics parsing labels and node kinds.
 * Combined states are written as sums of these codes, so a single integer key in STATUS_MAPPING
 * carries a run state, a capture state and, for hosts, a phase. The ranges are spaced so that
 * these sums fall into separate bands.
 */
package norrabex.genericclient.data;

public interface MonConData
{
    /**
     * The host run codes are 11 to 15; MonConConsolidateRequest stores one per host. Value 10 sits
     * just below them.
     */
    final static int HST_REQ_STATE = 10;
    final static int HST_REQ_ACTIVE = 11;
    final static int HST_REQ_INACTIVE = 12;
    final static int HST_REQ_ACTIVEPROBLEM = 13;
    final static int HST_REQ_INACTIVEPROBLEM = 14;
    final static int HST_REQ_COMPLETED = 15;
    /**
     * The model run codes are 111 to 116; the consolidation methods produce one of these for a
     * whole request. Value 100 sits just below them.
     */
    final static int MODEL_REQ_STATE = 100;
    final static int MODEL_REQ_ACTIVE = 111;
    final static int MODEL_REQ_INACTIVE = 112;
    final static int MODEL_REQ_INACTIVE_ERR = 113;
    final static int MODEL_REQ_ACTIVE_ERR = 114;
    final static int MODEL_REQ_PARTIALLYACTIVE = 115;
    final static int MODEL_REQ_COMPLETED = 116;
    /**
     * Table states step by 5, from 50 to 65.
     */
    final static int TABLE_REGISTERED = 50;
	final static int TABLE_REGISTRATION_FAILED = 55;
	final static int TABLE_DEREGISTERED = 60;
	final static int TABLE_DEREGISTRATION_FAILED = 65;
    /**
     * These three codes are given display texts in CS_STATUS_MAPPING.
     */
    final static int CS_INACTIVE = 0;
    final static int CS_ACTIVE = 1;
    final static int CS_UNKNOWN = 2;
    final static int HOSTIMG = 1;
    final static int SERVERIMG = 2;
    final static int PROCESSIMG = 3;

    /**
     * Host capture codes run from 2070 to 2095 in steps of 5. Added to a host run code, they give
     * values from 2081 (11+2070) to 2109 (14+2095).
     */
    static final int HOST_REQ_CAP_STATE = 2000;
    final static int HOST_REQUEST_REGISTERED = 2070;
    final static int HOST_REQUEST_PARTIALLYREGISTERED = 2075;
    final static int HOST_REQUEST_REGISTRATION_FAILED = 2080;
    final static int HOST_REQUEST_DEREGISTERED = 2085;
    final static int HOST_REQUEST_DEREGISTRATION_FAILED = 2090;
    final static int HOST_REQUEST_PARTIALLYDEREGISTERED = 2095;

    /**
     * Model capture codes run from 3100 to 3125, which are the values the registration
     * computations return. Added to a model run code, they give values from 3211 (111+3100) to
     * 3241 (116+3125), clear of the host bands.
     */
    static final int MODEL_REQ_CAP_STATE = 3000;
    final static int REQUEST_REGISTERED = 3100;
    final static int REQUEST_PARTIALLYREGISTERED = 3105;
    final static int REQUEST_REGISTRATION_FAILED = 3110;
    final static int REQUEST_DEREGISTERED = 3115;
    final static int REQUEST_DEREGISTRATION_FAILED = 3120;
    final static int REQUEST_PARTIALLYDEREGISTERED = 3125;
    
    /**
     * A phase offset is added on top of a combined host code. Example: 10000 + 11 + 2070 = 12081
     * for the copy phase, active, capture enabled. The replication phase moves the same
     * combination to 13081.
     */
    final static int SYNC_COPY_PHASE = 10000;
    final static int SYNC_CHANGE_PHASE = 11000;
    
    /**
     * Each row holds an Integer code in element 0 and its display text in element 1.
     */
    static final Object[][] CS_STATUS_MAPPING =
    {
        {new Integer(MonConData.CS_INACTIVE),"*STOPPED"},
        {new Integer(MonConData.CS_ACTIVE),"*STARTED"},
        {new Integer(MonConData.CS_UNKNOWN),"*UNKNOWN"}
    };

    /**
     * Rows pair an Integer key with display text, in the same layout as CS_STATUS_MAPPING. Keys
     * fall into bands: 11 to 15 for plain host states, 111 to 116 for plain model states, 2081 to
     * 2109 for host plus capture, 3211 to 3241 for model plus capture, and 12081 upward and 13081
     * upward for the two sync phases. Example: 113 + 3115 = 3228 reads "Error with capture
     * disabled."
     */
    static final Object[][] STATUS_MAPPING =
    {
        {new Integer(HST_REQ_ACTIVE),"Active"}, 
    	{new Integer(HST_REQ_INACTIVE),"Inactive"},
		{new Integer(HST_REQ_ACTIVEPROBLEM),"Active with errors"},
		{new Integer(HST_REQ_INACTIVEPROBLEM),"Inactive with errors"},
		{new Integer(HST_REQ_COMPLETED),"Completed"},
    		
		{new Integer(HST_REQ_ACTIVE+HOST_REQUEST_REGISTERED),"Active and capture enabled."},
		{new Integer(HST_REQ_ACTIVE+HOST_REQUEST_REGISTRATION_FAILED),"Active but failed to enable capture."},
		{new Integer(HST_REQ_ACTIVE+HOST_REQUEST_PARTIALLYREGISTERED),"Active with partially enabled capture."},
		{new Integer(HST_REQ_ACTIVE+HOST_REQUEST_DEREGISTERED),"Active with capture disabled."},
		{new Integer(HST_REQ_ACTIVE+HOST_REQUEST_DEREGISTRATION_FAILED),"Active and failed to disabled capture."},
		{new Integer(HST_REQ_ACTIVE+HOST_REQUEST_PARTIALLYDEREGISTERED),"Active with partially disabled capture."},
    		
		{new Integer(HST_REQ_INACTIVE+HOST_REQUEST_REGISTERED),"Inactive with capture enabled."}, //Inactive, Capture enabled
		{new Integer(HST_REQ_INACTIVE+HOST_REQUEST_REGISTRATION_FAILED),"Inactive and failed to enable capture."},
		{new Integer(HST_REQ_INACTIVE+HOST_REQUEST_PARTIALLYREGISTERED),"Inactive with partially enabled capture."},
		{new Integer(HST_REQ_INACTIVE+HOST_REQUEST_DEREGISTERED),"Inactive with capture disabled."},
		{new Integer(HST_REQ_INACTIVE+HOST_REQUEST_DEREGISTRATION_FAILED),"Inactive and failed to disabled capture."},
		{new Integer(HST_REQ_INACTIVE+HOST_REQUEST_PARTIALLYDEREGISTERED),"Inactive with partially disabled capture."},
    		
		{new Integer(HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_REGISTERED),"Active with errors and capture enabled."},
		{new Integer(HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_REGISTRATION_FAILED),"Active with errors and failed to enable capture."},
		{new Integer(HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_PARTIALLYREGISTERED),"Active with errors and partially enabled capture."},
		{new Integer(HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_DEREGISTERED),"Active with errors and capture disabled."},
		{new Integer(HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_DEREGISTRATION_FAILED),"Active with errors and failed to disable capture."},
		{new Integer(HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_PARTIALLYDEREGISTERED),"Active with errors and partially disabled capture."},
		
		{new Integer(HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_REGISTERED),"Inactive with errors and capture enabled."},
		{new Integer(HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_REGISTRATION_FAILED),"Inactive with errors and failed to enable capture."},
		{new Integer(HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_PARTIALLYREGISTERED),"Inactive with errors but partially enabled capture."},
		{new Integer(HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_DEREGISTERED),"Inactive with errors and capture disabled."},
		{new Integer(HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_DEREGISTRATION_FAILED),"Inactive with errors and failed to disable capture."},
		{new Integer(HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_PARTIALLYDEREGISTERED),"Inactive with errors and and partially disabled capture."},

    	{new Integer(MODEL_REQ_ACTIVE),"Active"},
    	{new Integer(MODEL_REQ_INACTIVE),"Inactive"},
    	{new Integer(MODEL_REQ_INACTIVE_ERR),"Error"},
    	{new Integer(MODEL_REQ_PARTIALLYACTIVE),"Partially active."},
    	{new Integer(MODEL_REQ_COMPLETED),"Completed"},
    		
    	{new Integer(MODEL_REQ_ACTIVE+MonConData.REQUEST_REGISTERED),"Active with capture enabled."},
    	{new Integer(MODEL_REQ_ACTIVE+MonConData.REQUEST_REGISTRATION_FAILED),"Active and failed to enable capture."},
    	{new Integer(MODEL_REQ_ACTIVE+MonConData.REQUEST_PARTIALLYREGISTERED),"Active with partially enabled capture."},
    	{new Integer(MODEL_REQ_ACTIVE+MonConData.REQUEST_DEREGISTERED),"Active with capture disabled."},
    	{new Integer(MODEL_REQ_ACTIVE+MonConData.REQUEST_DEREGISTRATION_FAILED),"Active and failed to disabled capture."},
    	{new Integer(MODEL_REQ_ACTIVE+MonConData.REQUEST_PARTIALLYDEREGISTERED),"Active with partially disabled capture."},
    		
    	{new Integer(MODEL_REQ_INACTIVE+MonConData.REQUEST_REGISTERED),"Inactive with capture enabled."},
    	{new Integer(MODEL_REQ_INACTIVE+MonConData.REQUEST_REGISTRATION_FAILED),"Inactive and failed to enable capture."},
    	{new Integer(MODEL_REQ_INACTIVE+MonConData.REQUEST_PARTIALLYREGISTERED),"Inactive with partially enabled capture."},
    	{new Integer(MODEL_REQ_INACTIVE+MonConData.REQUEST_DEREGISTERED),"Inactive with capture disabled."},
    	{new Integer(MODEL_REQ_INACTIVE+MonConData.REQUEST_DEREGISTRATION_FAILED),"Inactive and failed to disabled capture."},
    	{new Integer(MODEL_REQ_INACTIVE+MonConData.REQUEST_PARTIALLYDEREGISTERED),"Inactive with partially disabled capture."},
    		
    	{new Integer(MODEL_REQ_INACTIVE_ERR+MonConData.REQUEST_REGISTERED),"Error with capture enabled."},
    	{new Integer(MODEL_REQ_INACTIVE_ERR+MonConData.REQUEST_REGISTRATION_FAILED),"Error and failed to enable capture."},
    	{new Integer(MODEL_REQ_INACTIVE_ERR+MonConData.REQUEST_PARTIALLYREGISTERED),"Error with partially enabled capture."},
    	{new Integer(MODEL_REQ_INACTIVE_ERR+MonConData.REQUEST_DEREGISTERED),"Error with capture disabled."},
    	{new Integer(MODEL_REQ_INACTIVE_ERR+MonConData.REQUEST_DEREGISTRATION_FAILED),"Error and failed to disabled capture."},
    	{new Integer(MODEL_REQ_INACTIVE_ERR+MonConData.REQUEST_PARTIALLYDEREGISTERED),"Error with partially disabled capture."},
    		
    	{new Integer(MODEL_REQ_PARTIALLYACTIVE+MonConData.REQUEST_REGISTERED),"Partially active with capture enabled."},
    	{new Integer(MODEL_REQ_PARTIALLYACTIVE+MonConData.REQUEST_REGISTRATION_FAILED),"Partially active and failed to enable capture."},
    	{new Integer(MODEL_REQ_PARTIALLYACTIVE+MonConData.REQUEST_PARTIALLYREGISTERED),"Partially active with partially enabled capture."},
    	{new Integer(MODEL_REQ_PARTIALLYACTIVE+MonConData.REQUEST_DEREGISTERED),"Partially active with capture disabled."},
    	{new Integer(MODEL_REQ_PARTIALLYACTIVE+MonConData.REQUEST_DEREGISTRATION_FAILED),"Partially active and failed to disabled capture."},
    	{new Integer(MODEL_REQ_PARTIALLYACTIVE+MonConData.REQUEST_PARTIALLYDEREGISTERED),"Partially active with partially disabled capture."},
    	
		{new Integer(SYNC_COPY_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_REGISTERED),"(Copy phase) Active and capture enabled."},
		{new Integer(SYNC_COPY_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_PARTIALLYREGISTERED),"(Copy phase) Active with partially enabled capture."},
		{new Integer(SYNC_COPY_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_DEREGISTERED),"(Copy phase) Active with capture disabled."},
		{new Integer(SYNC_COPY_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_PARTIALLYDEREGISTERED),"(Copy phase) Active with partially disabled capture."},
    		
		{new Integer(SYNC_COPY_PHASE+HST_REQ_INACTIVE+HOST_REQUEST_REGISTERED),"(Copy phase) Inactive with capture enabled."}, //Inactive, Capture enabled
		{new Integer(SYNC_COPY_PHASE+HST_REQ_INACTIVE+HOST_REQUEST_PARTIALLYREGISTERED),"(Copy phase) Inactive with partially enabled capture."},
		{new Integer(SYNC_COPY_PHASE+HST_REQ_INACTIVE+HOST_REQUEST_DEREGISTERED),"(Copy phase) Inactive with capture disabled."},
		{new Integer(SYNC_COPY_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_PARTIALLYDEREGISTERED),"(Copy phase) Active with partially disabled capture."},
    		
		{new Integer(SYNC_COPY_PHASE+HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_REGISTERED),"(Copy phase) Active with errors and capture enabled."}, 
		{new Integer(SYNC_COPY_PHASE+HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_PARTIALLYREGISTERED),"(Copy phase) Active with errors and partially enabled capture."},
		{new Integer(SYNC_COPY_PHASE+HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_DEREGISTERED),"(Copy phase) Active with errors and capture disabled."},
		{new Integer(SYNC_COPY_PHASE+HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_PARTIALLYDEREGISTERED),"(Copy phase) Active with errors and partially disabled capture."},
		
		{new Integer(SYNC_COPY_PHASE+HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_REGISTERED),"(Copy phase) Inactive with errors and capture enabled."}, 
		{new Integer(SYNC_COPY_PHASE+HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_PARTIALLYREGISTERED),"(Copy phase) Inactive with errors but partially enabled capture."},
		{new Integer(SYNC_COPY_PHASE+HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_DEREGISTERED),"(Copy phase) Inactive with errors and capture disabled."},
		{new Integer(SYNC_COPY_PHASE+HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_PARTIALLYDEREGISTERED),"(Copy phase) Inactive with errors and and partially disabled capture."},

		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_REGISTERED),"(Replication phase) Active and capture enabled."},
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_PARTIALLYREGISTERED),"(Replication phase) Active with partially enabled capture."},
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_DEREGISTERED),"(Replication phase) Active with capture disabled."},
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_PARTIALLYDEREGISTERED),"(Replication phase) Active with partially disabled capture."},
    		
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_INACTIVE+HOST_REQUEST_REGISTERED),"(Replication phase) Inactive with capture enabled."}, //Inactive, Capture enabled
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_INACTIVE+HOST_REQUEST_PARTIALLYREGISTERED),"(Replication phase) Inactive with partially enabled capture."},
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_INACTIVE+HOST_REQUEST_DEREGISTERED),"(Replication phase) Inactive with capture disabled."},
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_ACTIVE+HOST_REQUEST_PARTIALLYDEREGISTERED),"(Replication phase) Active with partially disabled capture."},
    		
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_REGISTERED),"(Replication phase) Active with errors and capture enabled."}, 
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_PARTIALLYREGISTERED),"(Replication phase) Active with errors and partially enabled capture."},
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_DEREGISTERED),"(Replication phase) Active with errors and capture disabled."},
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_ACTIVEPROBLEM+HOST_REQUEST_PARTIALLYDEREGISTERED),"(Replication phase) Active with errors and partially disabled capture."},
		
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_REGISTERED),"(Replication phase) Inactive with errors and capture enabled."}, 
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_PARTIALLYREGISTERED),"(Replication phase) Inactive with errors but partially enabled capture."},
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_DEREGISTERED),"(Replication phase) Inactive with errors and capture disabled."},
		{new Integer(SYNC_CHANGE_PHASE+HST_REQ_INACTIVEPROBLEM+HOST_REQUEST_PARTIALLYDEREGISTERED),"(Replication phase) Inactive with errors and and partially disabled capture."},
    }; 
    
    /**
     * Statistics start out as this text until a report has been parsed.
     */
    static final int MAX_CAPACITY = 100;
    static final String INITIAL_STATISTICS = "Not available";
	/**
	 * Labels expected inside a statistics report: a reported marker, component names, and for each
	 * stage a start label, a row-count label, a bytes label and a transactions or rows-skipped
	 * label.
	 */
	static final String PARSE_REPORTED = "Reported:";
	static final String PARSE_RETRIEVER = "Retriever";
	static final String PARSE_SENDER = "Sender";
	static final String PARSE_APPLIER = "Applier";
	static final String PARSE_RETRIEVE_DT = "Retrieval started:";
	static final String PARSE_RETRIEVED = "Retrieved rows:";
	static final String PARSE_SENT_DT = "Sending started:";
	static final String PARSE_SENT = "Sent rows:";
	static final String PARSE_APPLY_DT = "Apply Started:";
	static final String PARSE_APPLIED = "Applied rows:";
	static final String PARSE_ROWS = "rows:";
	static final String PARSE_BYTES = "bytes:";
	static final String PARSE_TRANSACTION = "transactions:";
	static final String PARSE_ROWSSKIPPED = "rows skipped:";
	/**
	 * Four label groups: the reported marker alone, then retrieval, sending and apply. Each stage
	 * group has a start label, a row label and the shared bytes label, then transactions for
	 * retrieval and apply, or rows skipped for sending.
	 */
	static final String[][] ARRAY_FIRST_PARSING = new String[][] {{PARSE_REPORTED}, {PARSE_RETRIEVE_DT,PARSE_RETRIEVED,PARSE_BYTES,PARSE_TRANSACTION},
							  {PARSE_SENT_DT,PARSE_SENT,PARSE_BYTES,PARSE_ROWSSKIPPED},{PARSE_APPLY_DT,PARSE_APPLIED,PARSE_BYTES,PARSE_TRANSACTION}};
	/**
	 * The three component names appear in the same order as the retrieval, sending and apply
	 * groups above.
	 */
	static final String[] ARRAY_COMPONENTS = new String[]{PARSE_RETRIEVER, PARSE_SENDER, PARSE_APPLIER};
    /**
     * Node kind codes run from -1 to 3. SOURCETARGET's 3 equals SOURCE_NODE plus TARGET_NODE.
     */
    static final int DEFAULT_NODE = -1;
    static final int INTERMIDIATE_NODE = 0;
    static final int SOURCE_NODE = 1;
    static final int TARGET_NODE = 2;
    static final int SOURCETARGET = 3;    
}
