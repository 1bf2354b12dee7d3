/*
 * Holds the settings of a synchronization request, which pairs a copy phase with a replication
 * phase: isolation level, target apply mode, commit cycle, source locking, conflict detection and
 * resolution, error modes, bundling, apply batching and copy concurrency. Keyword setters turn
 * configuration strings into integer constants from the request interfaces. Numeric setters store
 * their values as given. The object is sent in serialized form through writeExternal and
 * readExternal. Both methods append this class's fields after the Request state, in one fixed
 * order that they must keep identical.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniServer;

public class SyncRequest extends Request implements Externalizable, CopyRequestIF, RepRequestIF
{

    private int m_nIsolationLevel;
    private int m_nTargetApplyMode;
    private int m_nCommitCycle;
    private int m_nSourceLocking;
    private int m_nCount;
    private boolean m_bOrdered;
    private int m_nTransactionIntegrity = 0;
    private int m_nDetectionType = 0;
    private int m_nResolutionType = 0;
	/**
	 * Resolution settings start at 2 for replication-time operations and at 1 for operations
	 * captured during the copy phase. These initializers also apply to objects built by the no-arg
	 * constructor until readExternal overwrites them.
	 */
	private	int	m_nResolveInsert = 2;
	private	int	m_nResolveUpdate = 2;
	private	int	m_nResolveDelete = 2;
	private	int	m_nResolveInsertCapturedDuringCopyPhase = 1;
	private	int	m_nResolveUpdateCapturedDuringCopyPhase = 1;
	private	int	m_nResolveDeleteCapturedDuringCopyPhase = 1;
    private int m_nRepErrorMode;
    private int m_nCopyErrorMode;
    private boolean m_bFastLoad = false;

    private int m_nTransBundleSize = 0;
    /**
     * Apply batching defaults to 10000 with a duration of 0. Both values are serialized, so a
     * deserialized request carries the sender's values rather than these defaults.
     */
    private int m_applyBatchSize = 10000;
    private int m_applyBatchDuration = 0;
	/**
	 * Stays 1 unless setNumberOfConcurrentTableCopy is called; it is serialized last.
	 */
	private int numberOfConcurrentTableCopy = 1;


    /**
     * Externalizable deserialization needs a public no-arg constructor. It creates the object here
     * and then calls readExternal, so until then the fields hold only their initializer values.
     */
    public SyncRequest()
    {
    }


    public SyncRequest(String sLabel,
                       int nRequestID,
                       Distribution distribution,
                       String sModifyLevel,
                       String sErrorMode,
                       int nReqProtection,
                       DataFlowCollection dfCollection,
                       String sRepErrorMode) 
    {
		super(sLabel, distribution, sModifyLevel, nRequestID, nReqProtection, dfCollection);
        // The copy error-mode keyword is resolved once and stored in both the inherited
        // m_nErrorMode and m_nCopyErrorMode, so the two start out equal.
        m_nErrorMode = getCopyErrorModeFromString(sErrorMode);
        m_nCopyErrorMode = m_nErrorMode;
        m_nRepErrorMode = getRepErrorModeFromString(sRepErrorMode);

        // The stream error mode is derived from sErrorMode, the copy keyword, not from
        // sRepErrorMode.
        m_nStreamErrorMode = getRepStreamErrorModeFromString(sErrorMode);

        // Defaults: no isolation, delete on target, commit and lock each table
        m_nIsolationLevel = IL_NONE;
        m_nTargetApplyMode = TAM_DEL_TARGET;
        m_nCommitCycle = CC_EACH_TABLE;
        m_nSourceLocking = SL_EACHTABLE;
    }


    public void setOrdered(boolean bOrdered)
    {
        m_bOrdered = bOrdered;
    }


    public void setFastLoad(boolean bFastLoad)
    {
        m_bFastLoad = bFastLoad;
    }


    public boolean isFastLoad()
    {
        return m_bFastLoad;
    }


    public boolean isOrdered()
    {
        return m_bOrdered;
    }


    public int getCopyErrorMode()
    {
        return m_nCopyErrorMode;
    }


    public int getRepErrorMode()
    {
        return m_nRepErrorMode;
    }


	
	/**
	 * Get CS information
	 * 
	 * @param omniServer
	 * @return CS information
	 */
	public DBMSProcessInfo getCSInformation(OmniServer omniServer)
	{
		// Delegates to the inherited getCsProcess lookup for the given server.
		return getCsProcess(omniServer);
	}
    

    public int getRequestType()
    {
        // Synchronization request type
        return RequestIF.SYNC_REQUEST;
    }




    ////// Set and get methods ////////////////////
    public void setIsolationLevel(String sIsolationLevel)
    {
        // The branches are independent ifs, but the keywords are distinct, so at most one matches.
        // Matching is exact and case-sensitive: "Serializable" matches nothing and leaves the
        // current level, which after construction is IL_NONE. A null argument throws
        // NullPointerException at the first equals.
        if(sIsolationLevel.equals("none"))  {
            m_nIsolationLevel = IL_NONE;
        }
        if(sIsolationLevel.equals("serializable"))  {
            m_nIsolationLevel = IL_SERIALIZABLE;
        }
        if(sIsolationLevel.equals("readuncommitted"))  {
            m_nIsolationLevel = IL_READ_UNCOMMITTED;
        }
        if(sIsolationLevel.equals("readcommitted"))  {
            m_nIsolationLevel = IL_READ_COMMITTED;
        }
        if(sIsolationLevel.equals("repeatableread"))  {
            m_nIsolationLevel = IL_REPEATABLE_READ;
        }
        if(sIsolationLevel.equals("versioning"))  {
            m_nIsolationLevel = IL_VERSIONING;
        }

    }

    public int getIsolationLevel()
    {
        return m_nIsolationLevel;
    }



    public void setTargetApplyMode(String sApplyMode)
    {
        // Same pattern as the isolation setter: "append" selects TAM_APPEND, while an unknown
        // keyword keeps the current mode, TAM_DEL_TARGET after construction.
        if(sApplyMode.equals("deleteontarget"))  {
            m_nTargetApplyMode = TAM_DEL_TARGET;
        }
        if(sApplyMode.equals("append"))  {
            m_nTargetApplyMode = TAM_APPEND;
        }
        if(sApplyMode.equals("sourcecorrect"))  {
            m_nTargetApplyMode = TAM_SOURCE_CORRECT;
        }
        if(sApplyMode.equals("targetcorrect"))  {
            m_nTargetApplyMode = TAM_TARGET_CORRECT;
        }
    }

    public int getTargetApplyMode()
    {
        return m_nTargetApplyMode;
    }


    public void setCommitCycle(String sCommitCycle)
    {
        // An unknown keyword keeps CC_EACH_TABLE from the constructor. The value given to setCount
        // is stored separately and is not changed by choosing "count" here.
        if(sCommitCycle.equals("eachtable"))  {
            m_nCommitCycle = CC_EACH_TABLE;
        }
        if(sCommitCycle.equals("alltables"))  {
            m_nCommitCycle = CC_ALL_TABLES;
        }
        if(sCommitCycle.equals("count"))  {
            m_nCommitCycle = CC_COUNT;
        }
    }

    public int getCommitCycle()
    {
        return m_nCommitCycle;
    }



    public void setSourceLocking(String sSourceLocking)
    {
        // Only two keywords are recognized; anything else keeps SL_EACHTABLE from the constructor.
        if(sSourceLocking.equals("eachtable"))  {
            m_nSourceLocking = SL_EACHTABLE;
        }
        if(sSourceLocking.equals("alltables"))  {
            m_nSourceLocking = SL_ALLTABLES;
        }
    }

    public int getSourceLocking()
    {
        return m_nSourceLocking;
    }



    public void setCount(int nCount)
    {
        m_nCount = nCount;
    }

    public int getCount()
    {
        return m_nCount;
    }



    public void setTransactionIntegrity(String sTransactionIntegrity)
    {
        // The field starts at the literal 0 rather than a named constant, and an unrecognized
        // keyword leaves it there.
        if(sTransactionIntegrity.equals("none"))  {
            m_nTransactionIntegrity = TI_NONE;
        }
        if(sTransactionIntegrity.equals("standard"))  {
            m_nTransactionIntegrity = TI_STANDARD;
        }
    }

    public int getTransactionIntegrity()
    {
        return m_nTransactionIntegrity;
    }



    public void setDetectionType(String sDetectionType)
    {
        // Detection type also starts at 0; an unrecognized keyword keeps the previous value.
        if(sDetectionType.equals("none"))  {
            m_nDetectionType = DT_NONE;
        }
        if(sDetectionType.equals("partial"))  {
            m_nDetectionType = DT_PARTIAL;
        }
        if(sDetectionType.equals("full"))  {
            m_nDetectionType = DT_FULL;
        }
    }

    public int getDetectionType()
    {
        return m_nDetectionType;
    }


    public void setResolutionType(String sResolutionType)
    {
        // The keyword "sourcecorrect" is shared with setTargetApplyMode, but here it maps to
        // RT_SOURCECORRECT. An unknown keyword keeps the previous value, initially 0.
        if(sResolutionType.equals("none"))  {
            m_nResolutionType = RT_NONE;
        }
        if(sResolutionType.equals("auto"))  {
            m_nResolutionType = RT_AUTO;
        }
        if(sResolutionType.equals("manual"))  {
            m_nResolutionType = RT_MANUAL;
        }
        if(sResolutionType.equals("sourcecorrect"))  {
            m_nResolutionType = RT_SOURCECORRECT;
        }
    }

    public int getResolutionType()
    {
        return m_nResolutionType;
    }

    public void setResolveInsert(int nResInsert)
    {
		// No range check is made; any int is stored and serialized as is, as in the other resolve
		// setters.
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

    public void setResolveInsertCapturedDuringCopyPhase(int nResInsert)
    {
		m_nResolveInsertCapturedDuringCopyPhase = nResInsert;
    }


    public int getResolveInsertCapturedDuringCopyPhase()
    {
        return m_nResolveInsertCapturedDuringCopyPhase;
    }

    public void setResolveUpdateCapturedDuringCopyPhase(int nResUpdate)
    {
		m_nResolveUpdateCapturedDuringCopyPhase = nResUpdate;
	}


    public int getResolveUpdateCapturedDuringCopyPhase()
    {
        return m_nResolveUpdateCapturedDuringCopyPhase;
    }

    public void setResolveDeleteCapturedDuringCopyPhase(int nResDelete)
    {
		m_nResolveDeleteCapturedDuringCopyPhase = nResDelete;
    }


    public int getResolveDeleteCapturedDuringCopyPhase()
    {
        return m_nResolveDeleteCapturedDuringCopyPhase;
    }


    public void setTransactionBundling(int nBundleSize)
    {
        // Stored without validation; the default is 0.
        m_nTransBundleSize = nBundleSize;
    }

    public int getTransactionBundling()
    {
        return m_nTransBundleSize;
    }



    /////// Additional methods

    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        // The parent state is written first, and readExternal reads it back in the same position.
        // A new field must be appended at the same point in both methods. Otherwise every later
        // value shifts: swapping two ints silently exchanges them, and a boolean read where an int
        // was written misaligns the rest of the stream.
        super.writeExternal(writeOut);
        writeOut.writeInt(m_nIsolationLevel);
        writeOut.writeInt(m_nTargetApplyMode);
        writeOut.writeInt(m_nCommitCycle);
        writeOut.writeInt(m_nSourceLocking);
        writeOut.writeInt(m_nCount);
        writeOut.writeBoolean(m_bOrdered);
        writeOut.writeInt(m_nTransactionIntegrity);
        writeOut.writeInt(m_nDetectionType);
        writeOut.writeInt(m_nResolutionType);
		writeOut.writeInt(m_nResolveInsert);
		writeOut.writeInt(m_nResolveUpdate);
		writeOut.writeInt(m_nResolveDelete);
        writeOut.writeInt(m_nCopyErrorMode);
        writeOut.writeInt(m_nRepErrorMode);
        writeOut.writeBoolean(m_bFastLoad);
		writeOut.writeInt(m_nResolveInsertCapturedDuringCopyPhase);
		writeOut.writeInt(m_nResolveUpdateCapturedDuringCopyPhase);
		writeOut.writeInt(m_nResolveDeleteCapturedDuringCopyPhase);
        writeOut.writeInt(m_nTransBundleSize);
        writeOut.writeInt(m_nStreamErrorMode);
        writeOut.writeInt(m_applyBatchSize);
        writeOut.writeInt(m_applyBatchDuration);
        writeOut.writeInt(numberOfConcurrentTableCopy);
    }



    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
    {
        // Reads the 23 values that writeExternal writes after the parent state, in exactly that
        // order and with the same int or boolean types.
        super.readExternal(readIn);
        m_nIsolationLevel = readIn.readInt();
        m_nTargetApplyMode = readIn.readInt();
        m_nCommitCycle = readIn.readInt();
        m_nSourceLocking = readIn.readInt();
        m_nCount = readIn.readInt();
        m_bOrdered = readIn.readBoolean();
        m_nTransactionIntegrity = readIn.readInt();
        m_nDetectionType = readIn.readInt();
        m_nResolutionType = readIn.readInt();
		m_nResolveInsert = readIn.readInt();
		m_nResolveUpdate = readIn.readInt();
		m_nResolveDelete = readIn.readInt();
        m_nCopyErrorMode = readIn.readInt();
        m_nRepErrorMode = readIn.readInt();
        m_bFastLoad = readIn.readBoolean();
		m_nResolveInsertCapturedDuringCopyPhase = readIn.readInt();
		m_nResolveUpdateCapturedDuringCopyPhase = readIn.readInt();
		m_nResolveDeleteCapturedDuringCopyPhase = readIn.readInt();
        m_nTransBundleSize = readIn.readInt();
        m_nStreamErrorMode = readIn.readInt();
        m_applyBatchSize = readIn.readInt();
        m_applyBatchDuration = readIn.readInt();
		numberOfConcurrentTableCopy = readIn.readInt();
    }



    public String toString()
    {
        String parentString = super.toString();
        // Settings are printed as their raw integer codes, not as keywords. The ordering flag and
        // the stream error mode do not appear in this text.
        StringBuffer tempBuffer = new StringBuffer("\nSynchronization Request: ");
        tempBuffer.append(parentString);
        tempBuffer.append("\nIsolation Level: " + m_nIsolationLevel);
        tempBuffer.append("\nTarget Apply Mode: " + m_nTargetApplyMode);
        tempBuffer.append("\nCommit cycle: " + m_nCommitCycle);
        tempBuffer.append("\nSource Locking: " + m_nSourceLocking);
        tempBuffer.append("\nCount: " + m_nCount);
        tempBuffer.append("\nTransaction Integrity: " + m_nTransactionIntegrity);
        tempBuffer.append("\nResolution Type: " + m_nResolutionType);
        tempBuffer.append("\nDetection Type: " + m_nDetectionType);
		tempBuffer.append("\nResolveInsert: " + m_nResolveInsert);
		tempBuffer.append("\nResolveUpdate: " + m_nResolveUpdate);
		tempBuffer.append("\nResolveDelete: " + m_nResolveDelete);
        tempBuffer.append("\nCopy error mode: " + m_nCopyErrorMode);
        tempBuffer.append("\nReplication error mode: " + m_nRepErrorMode);
        tempBuffer.append("\nFast Load: " + (m_bFastLoad ? "true" : "false"));
		tempBuffer.append("\nResolveInsert captured during copy phase: " +
                            m_nResolveInsertCapturedDuringCopyPhase);
		tempBuffer.append("\nResolveUpdate captured during copy phase: " +
                            m_nResolveUpdateCapturedDuringCopyPhase);
		tempBuffer.append("\nResolveDelete captured during copy phase: " +
                            m_nResolveDeleteCapturedDuringCopyPhase);
        tempBuffer.append("\nTransaction Bundle Size: " + m_nTransBundleSize);
        tempBuffer.append("\nApply batch size: ").append(m_applyBatchSize);
        tempBuffer.append("\nApply batch duration: ").append(m_applyBatchDuration);
        tempBuffer.append("\nConcurrent table copy: " + numberOfConcurrentTableCopy);

        return tempBuffer.toString();
    }

	
	protected int getCopyErrorModeFromString(String sErrorMode)
	{
		// Scans parallel arrays: entry i of COPY_EM_STRINGS maps to entry i of
		// COPY_EM_NUMERIC_VALUES, so the two arrays must stay aligned. The first exact,
		// case-sensitive match wins. A string that matches no entry falls back to EM_SKIP.
		for(int i=0; i<COPY_EM_STRINGS.length;i++)
		{
			if(COPY_EM_STRINGS[i].equals(sErrorMode))
				return COPY_EM_NUMERIC_VALUES[i];			
		}
		return EM_SKIP;
	}

	
	protected static int getRepErrorModeFromString(String sErrorMode)
	{
		// Works like the copy lookup, but over the replication arrays, and falls back to
		// EM_IGNORE. Being static, it needs no instance state.
		for(int i=0; i<REP_EM_STRINGS.length;i++)
		{
			if(REP_EM_STRINGS[i].equals(sErrorMode))
				return REP_EM_NUMERIC_VALUES[i];			
		}
		return EM_IGNORE;
	}

    public int getApplyBatchSize()
    {
        return m_applyBatchSize;
    }


    public void setApplyBatchSize(int nApplyBatchSize)
    {
        m_applyBatchSize = nApplyBatchSize;
    }


    public int getApplyBatchDuration()
    {
        return m_applyBatchDuration;
    }


    public void setApplyBatchDuration(int applyBatchDuration)
    {
        m_applyBatchDuration = applyBatchDuration;
    }

	public void setNumberOfConcurrentTableCopy(int numberOfConcurrentTableCopy)
	{
		this.numberOfConcurrentTableCopy = numberOfConcurrentTableCopy;
	}
	
	/**
	 * Get the number of tables copied concurrently
	 * 
	 */
	public int getNumberOfConcurentTableCopy()
	{
		return this.numberOfConcurrentTableCopy;
	}

    // Serial version ID
    static final long serialVersionUID = -2688084419303252255L;

}
