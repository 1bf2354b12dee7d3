package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniServer;

/**
 * Contains information specific to replication requests.
 *
 */
public class RepRequest extends Request implements Externalizable, RepRequestIF
{
    static final long serialVersionUID = 4795774880061256148L;
    private int m_nTransactionIntegrity = 0;
    private int m_nDetectionType = 0;
    private int m_nResolutionType = 0;
    /**
     * Insert, update and delete resolution all default to 2 until set explicitly.
     */
    private int m_nResolveInsert = 2;
    private int m_nResolveUpdate = 2;
    private int m_nResolveDelete = 2;
    // map for replication source servers specific properties
    private HashMap<String, DataStageReqProperties> m_dataStageServerMap = null;
    /**
     * Starts as an empty array, so toString can check its length for requests built without file
     * servers.
     */
    private DataStageReqFileProperties[] m_dataStageServerFiles = new DataStageReqFileProperties[0];
    private boolean m_bDelOldFiles = false;
    private int m_nTransBundleSize = 0;
    private boolean m_bUseFastRep = false;
    /**
     * -1 means fast replication is not configured. m_bUseFastRep is set only when a parsed mode
     * differs from -1.
     */
    private int m_nFastRepErrorMode = -1;
    private int m_applyBatchSize = 10000;
    private int m_applyBatchDuration = 0;

    /**
     * Explicit default constructor for serialization via Externalizable.
     */
    public RepRequest()
    {
        super();
    }

    /**
     * Constructor for a replication request.
     * @param sLabel The request label.
     * @param nRequestID The request identifier
     * @param distribution The distribution object for the request object.
     * @param sModifyLevel The modification level for this request
     * @param sErrorMode The error mode for this request
     * @param nReqProtection The request protection level flag defined for this request
     * @param dfCollection A reference to a data flow collection object containing
     * some essential information
     * @param sFastRepErrorMode The fast-replication error mode.
     */
    public RepRequest(String sLabel, 
                             int nRequestID,
                             Distribution distribution,
                             String sModifyLevel,
					         String sErrorMode,
							 int nReqProtection,
                             DataFlowCollection dfCollection,
							 String sFastRepErrorMode)
    {
    	  super(sLabel, distribution, sModifyLevel, nRequestID, nReqProtection, dfCollection);
        // The same error-mode string feeds both the replication and the stream error-mode parsers.
        m_nErrorMode = getRepErrorModeFromString(sErrorMode);
        m_nFastRepErrorMode = getRepFastRepErrorModeFromString(sFastRepErrorMode);
        if (m_nFastRepErrorMode!=-1) {
            m_bUseFastRep = true;
        }
        m_nStreamErrorMode = getRepStreamErrorModeFromString(sErrorMode);
    }

    /**
     * Constructor for DataStage enabled replication.
     * @param sLabel The request label.
     * @param nRequestID The request identifier
     * @param distribution The distribution object for the request object.
     * @param sModifyLevel The modification level for this request
     * @param sErrorMode The error mode for this request
     * @param nReqProtection The request protection level flag defined for this request
     * @param dfCollection A reference to a data flow collection object containing
     * some essential information
     * @param dataStageServers Properties array for all the participating DataStage servers.
     */
    public RepRequest(String sLabel,
                             int nRequestID,
                             Distribution distribution,
                             String sModifyLevel,
							 String sErrorMode,
							 int nReqProtection,
                             DataFlowCollection dfCollection,
					         DataStageReqProperties[] dataStageServers)
    {
		super(sLabel, distribution, sModifyLevel, nRequestID, nReqProtection, dfCollection);
    	
        m_nErrorMode = getRepErrorModeFromString(sErrorMode);
        // Keyed by server label. When two servers share a label, the later array entry replaces
        // the earlier one. dataStageServers must not be null.
        m_dataStageServerMap = new HashMap<String, DataStageReqProperties>();
        // DataStage requests never enable fast replication, and m_nFastRepErrorMode stays -1.
        m_bUseFastRep = false;

        for(DataStageReqProperties dataStageServer : dataStageServers) {
          m_dataStageServerMap.put(dataStageServer.getServerLabel(), dataStageServer);
        }
    }


    /**
     * Constructor for DataStage enabled replication.
     * @param sLabel The request label.
     * @param nRequestID The request identifier
     * @param distribution The distribution object for the request object.
     * @param sModifyLevel The modification level for this request
     * @param sErrorMode The error mode for this request
     * @param nReqProtection The request protection level flag defined for this request
     * @param dfCollection A reference to a data flow collection object containing
     * some essential information
     * @param dataStageServerFiles The properties array for all the participating file servers
     */
    public RepRequest(String sLabel,
                             int nRequestID,
                             Distribution distribution,
                             String sModifyLevel,
							 String sErrorMode,
				int nReqProtection, 
                             DataFlowCollection dfCollection,
					         DataStageReqFileProperties[] dataStageServerFiles)
    {
		super(sLabel, distribution, sModifyLevel, nRequestID, nReqProtection, dfCollection);
    	
        m_nErrorMode = getRepErrorModeFromString(sErrorMode);
        m_bUseFastRep = false;

        // The caller's array is stored as given. toString reads its length, so it must not be
        // null.
        m_dataStageServerFiles = dataStageServerFiles;

    }

    /**
     * Constructor for DataStage enabled replication.
     * @param sLabel The request label.
     * @param nRequestID The request identifier
     * @param distribution The distribution object for the request object.
     * @param sModifyLevel The modification level for this request
     * @param sErrorMode The error mode for this request
      * @param nReqProtection The request protection level flag defined for this request
     * @param dfCollection A reference to a data flow collection object containing
     * some essential information
     * @param dataStageServers Properties array for all the participating DataStage servers.
      * @param dataStageServerFiles The properties array for all the participating file servers
     */
    public RepRequest(String sLabel,
                             int nRequestID,
                             Distribution distribution,
                             String sModifyLevel,
							 String sErrorMode,
				int nReqProtection,
                             DataFlowCollection dfCollection,
					         DataStageReqProperties[] dataStageServers,
							 DataStageReqFileProperties[] dataStageServerFiles)

    {
    	super(sLabel, distribution, sModifyLevel, nRequestID, nReqProtection, dfCollection);
        m_nErrorMode = getRepErrorModeFromString(sErrorMode);

        m_dataStageServerFiles = dataStageServerFiles;

        m_dataStageServerMap = new HashMap<String, DataStageReqProperties>();

        for(DataStageReqProperties dataStageServer : dataStageServers) {
          m_dataStageServerMap.put(dataStageServer.getServerLabel(), dataStageServer);
        }
    }


  public int getRepErrorMode()
  {
    return m_nErrorMode;
  }

  public DataStageReqProperties getProperties(String sServerLabel)
  {
    // The map exists only for requests built with DataStage servers. Otherwise it is null and this
    // call throws NullPointerException.
    return m_dataStageServerMap.get(sServerLabel);
  }

   public DataStageReqFileProperties[] getDataStageFileServerProperties()
    {
    return m_dataStageServerFiles;
  }
  /**
   * Sets the transaction integrity levels (e.g. none or standard).
   * @param sTransactionIntegrity The transaction integrity level.
   */
  public void setTransactionIntegrity(String sTransactionIntegrity)
  {
        // The match is case-sensitive and an unknown value leaves the current level unchanged. A
        // null argument throws NullPointerException.
        if(sTransactionIntegrity.equals("none")) {
            m_nTransactionIntegrity = TI_NONE;
        }
        if(sTransactionIntegrity.equals("standard")) {
            m_nTransactionIntegrity = TI_STANDARD;
        }
  }

  public int getTransactionIntegrity()
  {
    return m_nTransactionIntegrity;
  }

  /**
   * sets the detection type. Valid types are none, full, or partial.
   * @param sDetectionType The detection type.
   */
  public void setDetectionType(String sDetectionType)
  {
      // The numbering is none 0, full 1, partial 2, not the order listed above. An unknown value
      // keeps the previous type.
      if(sDetectionType.equals("none")) {
          m_nDetectionType = DT_NONE;
      }
      if(sDetectionType.equals("partial")) {
          m_nDetectionType = DT_PARTIAL;
      }
      if(sDetectionType.equals("full")) {
          m_nDetectionType = DT_FULL;
      }
  }

    /**
     * Returns the CS process information.
     * @param server The server for which we want to retrieve the information.
     * @return The CS process information.
     */
    public DBMSProcessInfo getCSInformation(OmniServer server)
    {
        return getCsProcess(server);
    }

  public int getDetectionType()
  {
    return m_nDetectionType;
  }

  /**
   * Sets the flag indicating if we should delete old files from a previous run.
   * @param bDelOldFiles A flag indicating if old files should be deleted from a previous run.
   * True indicates that old files should be deleted.
   */
  public void setDelOldFiles(boolean bDelOldFiles)
  {
    m_bDelOldFiles = bDelOldFiles;
  }

	public boolean isDelOldFiles()
	{
		return m_bDelOldFiles;
	}

    /**
     * Sets the resolution type.
     * @param sResolutionType the resolution type.
     */
    @Override
    public void setResolutionType(String sResolutionType)
    {
        // none 0, auto 1, manual 2, sourcecorrect 3. Any other value leaves the type unchanged.
        if(sResolutionType.equals("none")) {
            m_nResolutionType = RT_NONE;
        }
        if(sResolutionType.equals("auto")) {
            m_nResolutionType = RT_AUTO;
        }
        if(sResolutionType.equals("manual")) {
            m_nResolutionType = RT_MANUAL;
        }
        if(sResolutionType.equals("sourcecorrect")) {
            m_nResolutionType = RT_SOURCECORRECT;
        }
    }

  public int getResolutionType()
  {
    return m_nResolutionType;
  }

  public void setResolveInsert(int nResInsert)
  {
    m_nResolveInsert = nResInsert;
  }

  public int getResolveInsert()
  {
    return m_nResolveInsert;
  }

  public void setResolveUpdate(int nResUpdate)
  {
    m_nResolveUpdate = nResUpdate;
  }

  public int getResolveUpdate()
  {
    return m_nResolveUpdate;
  }

  public void setResolveDelete(int nResDelete)
  {
    m_nResolveDelete = nResDelete;
  }

  public int getResolveDelete()
  {
    return m_nResolveDelete;
  }
    
    public void setTransactionBundling(int nBundleSize) {
        m_nTransBundleSize = nBundleSize;
    }
    
    public int getTransactionBundling() {
           return m_nTransBundleSize;
    }
    
	public int getRequestType()
	{
		// Fixed value 1 identifies this request as a replication request.
		return RequestIF.REP_REQUEST;
	}

    /**
     * Persists this object.
     * @param writeOut The object output to write this object to.
     */
	 public void writeExternal(ObjectOutput writeOut) throws IOException
  {
		// Superclass state is written first. The field order below is the persisted format shared
		// with readExternal.
		super.writeExternal(writeOut);
    writeOut.writeInt(m_nTransactionIntegrity);
		writeOut.writeInt(m_nDetectionType);
		writeOut.writeInt(m_nResolutionType);
		writeOut.writeInt(m_nResolveInsert);
		writeOut.writeInt(m_nResolveUpdate);
		writeOut.writeInt(m_nResolveDelete);
    writeOut.writeObject(m_dataStageServerMap);
    writeOut.writeBoolean(m_bDelOldFiles);
    writeOut.writeObject(m_dataStageServerFiles);
    writeOut.writeInt(m_nTransBundleSize);
    writeOut.writeBoolean(m_bUseFastRep);
    writeOut.writeInt(m_nFastRepErrorMode);
    writeOut.writeInt(m_nStreamErrorMode);
    writeOut.writeInt(m_applyBatchSize);
    writeOut.writeInt(m_applyBatchDuration);
	}

    /**
     * Reads this request object from persisted storage.
     * @param readIn The input stream we read the data from
     */
	 @SuppressWarnings("unchecked")
	 public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
  {
		// Must consume fields in exactly the order writeExternal produced them. The superclass
		// goes first and the stream error mode comes after the fast-replication mode. Changing
		// either method makes previously persisted requests unreadable.
		super.readExternal(readIn);
    	m_nTransactionIntegrity = readIn.readInt();
			m_nDetectionType = readIn.readInt();
			m_nResolutionType = readIn.readInt();
			m_nResolveInsert = readIn.readInt();
			m_nResolveUpdate = readIn.readInt();
			m_nResolveDelete = readIn.readInt();
      HashMap<String, DataStageReqProperties> dsms = (HashMap<String, DataStageReqProperties>)readIn.readObject();
      m_dataStageServerMap = dsms;
      m_bDelOldFiles = readIn.readBoolean();
      m_dataStageServerFiles = (DataStageReqFileProperties [])readIn.readObject();
      m_nTransBundleSize = readIn.readInt();
      m_bUseFastRep = readIn.readBoolean();
      m_nFastRepErrorMode = readIn.readInt();
      m_nStreamErrorMode = readIn.readInt();
      m_applyBatchSize = readIn.readInt();
      m_applyBatchDuration = readIn.readInt();
	}


	/**
   * Prints out the contents of this object.
   */
  	public synchronized String toString()
  {
		// The superclass text is placed first, then the replication settings, then each DataStage
		// server and file entry.
		String parentString = super.toString();
        StringBuilder tempBuffer = new StringBuilder("\nReplication Request");
		tempBuffer.append(parentString);
        tempBuffer.append("\nTransaction Integrity: ").append(m_nTransactionIntegrity);
        tempBuffer.append("\nResolution Type: ").append(m_nResolutionType);
        tempBuffer.append("\nDetection Type: ").append(m_nDetectionType);
        tempBuffer.append("\nResolveInsert: ").append(m_nResolveInsert);
        tempBuffer.append("\nResolveUpdate: ").append(m_nResolveUpdate);
        tempBuffer.append("\nResolveDelete: ").append(m_nResolveDelete);
        tempBuffer.append("\nDelete old files: ").append(m_bDelOldFiles);
        tempBuffer.append("\nDataStage Replication Request");
    tempBuffer.append("\nApply batch size: ").append(m_applyBatchSize);
    tempBuffer.append("\nApply batch duration: ").append(m_applyBatchDuration);

    if (m_dataStageServerMap != null) {
      DataStageReqProperties[] dataStageProps =
        m_dataStageServerMap.values().toArray(new DataStageReqProperties[0]);

      for (DataStageReqProperties m_dataStageServerProp : dataStageProps) {
        tempBuffer.append(m_dataStageServerProp.toString());
      }
    }

    if (m_dataStageServerFiles.length > 0) {
      for (DataStageReqFileProperties m_dataStageServerFile : m_dataStageServerFiles) {
        tempBuffer.append(m_dataStageServerFile.toString());
      }
    }

    tempBuffer.append("\nTransaction Bundle Size: ").append(m_nTransBundleSize);
		return tempBuffer.toString();
  }
    
    public boolean isFastRepToBeUsed() {
        return m_bUseFastRep;
    }
    
    /**
     * Checks if this <code>RepRequest</code> is fast-replication enabled and teradata target.
     * @param sTargetServerLabel the target server label.
     * @param sTargetEntityName the target entity name.
     * @return True if we have that situation, false otherwise.
     */
    public boolean isFastRepAndTdTarget(String sTargetServerLabel, String sTargetEntityName) {
        // Short-circuits, so the distribution is only consulted when fast replication is on. It
        // then needs m_refDistribution to be set.
        return m_bUseFastRep && m_refDistribution.isTargetTeradata(sTargetServerLabel, sTargetEntityName);
    }

    public int getFastRepErrorMode() {
        return m_nFastRepErrorMode;
    }
    
    /**
     * Converts a <code>String</code> representation of error mode into a numeric value.
     * @param sErrorMode the <code>String</code> representation.
     * @return a numeric value.
     */
    private static int getRepErrorModeFromString(String sErrorMode) {
        // REP_EM_STRINGS and REP_EM_NUMERIC_VALUES are parallel arrays, so entry i of one maps to
        // entry i of the other and both must have equal length. A null or unmatched string yields
        // 2.
        for(int i=0; i<REP_EM_STRINGS.length; i++) {
            if(REP_EM_STRINGS[i].equals(sErrorMode)) {
                return REP_EM_NUMERIC_VALUES[i];
            }
        }
        return EM_IGNORE;
    }
    
    /**
     * Converts a <code>String</code> representation of a fast replication error mode into a numeric value.
     * @param sErrorMode the <code>String</code> representation.
     * @return a numeric value.
     */
    private static int getRepFastRepErrorModeFromString(String sErrorMode) {
        // A null or unmatched string yields -1, which leaves fast replication off.
        for(int i=0; i<REP_FEM_STRINGS.length; i++) {
            if(REP_FEM_STRINGS[i].equals(sErrorMode)) {
                return REP_FEM_NUMERIC_VALUES[i];
            }
        }
        return FEM_NA;
    }

  @Override
  public int getApplyBatchSize() {
    return m_applyBatchSize;
  }

  public void setApplyBatchSize(int nApplyBatchSize) {
    this.m_applyBatchSize = nApplyBatchSize;
  }

  @Override
  public int getApplyBatchDuration() {
    return m_applyBatchDuration;
  }

  public void setApplyBatchDuration(int applyBatchDuration) {
    this.m_applyBatchDuration = applyBatchDuration;
  }
}
