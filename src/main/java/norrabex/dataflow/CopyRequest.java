/*
 * Holds the settings of a copy request on top of the common Request state: isolation level, target
 * apply mode, commit cycle, source locking, a count, ordering, fast load and the number of tables
 * copied concurrently. The string setters turn fixed lowercase keywords into the integer codes of
 * CopyRequestIF, and the constructor fills in defaults so a request is complete without any
 * setter. Externalization appends these fields after the superclass state, and writeExternal and
 * readExternal must keep one order.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class CopyRequest
        extends Request
        implements Externalizable, CopyRequestIF {
    private int m_nIsolationLevel;
    private int m_nTargetApplyMode;
    private int m_nCommitCycle;
    private int m_nSourceLocking;
    private int m_nCount;

    private boolean m_bOrdered;
    private boolean m_bFastLoad = false;
	/**
	 * Defaults to 1 and is carried through serialization like the other settings.
	 */
	private int numberOfConcurrentTableCopy = 1;

    static final long serialVersionUID = 7605934225773135503L;

    /**
     * Default, for Externalizable
     */
    public CopyRequest() {

    }

    /**
     * Constructor
     * @param sLabel String
     * @param nRequestID int
     * @param distribution Distribution
     * @param sModifyLevel String
     * @param sErrorMode String
     * @param nReqProtection int
     * @param dfCollection DataFlowCollection
     */
    public CopyRequest(String sLabel,
                       int nRequestID,
                       Distribution distribution,
                       String sModifyLevel,
                       String sErrorMode,
                       int nReqProtection,
                       DataFlowCollection dfCollection) {
        super(sLabel, distribution, sModifyLevel, nRequestID, nReqProtection,
              dfCollection);
        // The result goes into the inherited m_nErrorMode; an unknown string falls back to
        // EM_SKIP.
        m_nErrorMode = getCopyErrorModeFromString(sErrorMode);
        // Defaults until the string setters override them: no isolation level, delete on target,
        // commit after each table, lock each table.
        m_nIsolationLevel = IL_NONE;
        m_nTargetApplyMode = TAM_DEL_TARGET;
        m_nCommitCycle = CC_EACH_TABLE;
        m_nSourceLocking = SL_EACHTABLE;
    }

    /**
     * @return int
     */
    public int getCopyErrorMode() {
        return (m_nErrorMode);
    }

    /**
     * @param bOrdered boolean
     */
    public void setOrdered(boolean bOrdered) {
        m_bOrdered = bOrdered;
    }

    public void setFastLoad(boolean bFastLoad){
    	m_bFastLoad = bFastLoad;
    }

    public boolean isFastLoad(){
    	return m_bFastLoad;
    }

    /**
     * @return boolean
     */
    public boolean isOrdered() {
        return (m_bOrdered);
    }

    /**
     * @return int
     */
    public int getRequestType() {
        return (RequestIF.COPY_REQUEST);
    }

    /**
     * @param sIsolationLevel String
     */
    public void setIsolationLevel(String sIsolationLevel) {

        // Matching is exact and case sensitive, and a null argument throws NullPointerException
        // from equals. "readcommitted" sets IL_READ_COMMITTED (3), while "ReadCommitted" matches
        // nothing and keeps the previous level.
        if (sIsolationLevel.equals("none")) {
            m_nIsolationLevel = IL_NONE;
        }
        if (sIsolationLevel.equals("serializable")) {
            m_nIsolationLevel = IL_SERIALIZABLE;
        }
        if (sIsolationLevel.equals("readuncommitted")) {
            m_nIsolationLevel = IL_READ_UNCOMMITTED;
        }
        if (sIsolationLevel.equals("readcommitted")) {
            m_nIsolationLevel = IL_READ_COMMITTED;
        }
        if (sIsolationLevel.equals("repeatableread")) {
            m_nIsolationLevel = IL_REPEATABLE_READ;
        }
        if (sIsolationLevel.equals("versioning")) {
            m_nIsolationLevel = IL_VERSIONING;
        }

    }

    /**
     * @return int
     */
    public int getIsolationLevel() {
        return (m_nIsolationLevel);
    }

    /**
     * @param sApplyMode String
     */
    public void setTargetApplyMode(String sApplyMode) {
        // Only the exact lowercase keywords change the mode; anything else keeps the current one,
        // initially TAM_DEL_TARGET.
        if (sApplyMode.equals("deleteontarget")) {
            m_nTargetApplyMode = TAM_DEL_TARGET;
        }

        if (sApplyMode.equals("append")) {
            m_nTargetApplyMode = TAM_APPEND;
        }
        if (sApplyMode.equals("sourcecorrect")) {
            m_nTargetApplyMode = TAM_SOURCE_CORRECT;
        }
        if (sApplyMode.equals("targetcorrect")) {
            m_nTargetApplyMode = TAM_TARGET_CORRECT;
        }

    }

    /**
     * @return int
     */
    public int getTargetApplyMode() {
        return (m_nTargetApplyMode);
    }

    /**
     * @param sCommitCycle String
     */
    public void setCommitCycle(String sCommitCycle) {
        // Any string other than the three keywords keeps the current cycle, initially
        // CC_EACH_TABLE.
        if (sCommitCycle.equals("eachtable")) {
            m_nCommitCycle = CC_EACH_TABLE;
        }
        if (sCommitCycle.equals("alltables")) {
            m_nCommitCycle = CC_ALL_TABLES;
        }
        if (sCommitCycle.equals("count")) {
            m_nCommitCycle = CC_COUNT;
        }

    }

    /**
     * @return int
     */
    public int getCommitCycle() {
        return (m_nCommitCycle);
    }

    /**
     * @param sSourceLocking String
     */
    public void setSourceLocking(String sSourceLocking) {
        // Only "eachtable" and "alltables" are recognised; other values leave source locking as it
        // was.
        if (sSourceLocking.equals("eachtable")) {
            m_nSourceLocking = SL_EACHTABLE;
        }
        if (sSourceLocking.equals("alltables")) {
            m_nSourceLocking = SL_ALLTABLES;
        }
    }

    /**
     * @return int
     */
    public int getSourceLocking() {
        return (m_nSourceLocking);
    }

    /**
     *
     * @param nCount int
     */
    public void setCount(int nCount) {
        m_nCount = nCount;
    }

    /**
     * @return int
     */
    public int getCount() {
        return m_nCount;
    }

    /**
     * @param writeOut ObjectOutput
     * @throws IOException
     */
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        // Superclass state goes first, so readExternal must read it first too; the fields after it
        // match readExternal one for one.
        super.writeExternal(writeOut);
        writeOut.writeInt(m_nIsolationLevel);
        writeOut.writeInt(m_nTargetApplyMode);
        writeOut.writeInt(m_nCommitCycle);
        writeOut.writeInt(m_nSourceLocking);
        writeOut.writeInt(m_nCount);
        writeOut.writeBoolean(m_bOrdered);
        writeOut.writeBoolean(m_bFastLoad);
        writeOut.writeInt(numberOfConcurrentTableCopy);
    }

    /**
     * @param readIn ObjectInput
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public void readExternal(ObjectInput readIn) throws IOException,
            ClassNotFoundException {
        super.readExternal(readIn);
        m_nIsolationLevel = readIn.readInt();
        m_nTargetApplyMode = readIn.readInt();
        m_nCommitCycle = readIn.readInt();
        m_nSourceLocking = readIn.readInt();
        m_nCount = readIn.readInt();
        m_bOrdered = readIn.readBoolean();
        m_bFastLoad = readIn.readBoolean();
        numberOfConcurrentTableCopy = readIn.readInt();
    }

    /**
     * Returns the string representation of the object instance
     * @return String
     */
    public String toString() {
        // Settings are printed as their integer codes, e.g. "Isolation Level: 6" for IL_NONE.
        String parentString = super.toString();
        StringBuffer tempBuffer = new StringBuffer("\nCopy Request: ");
        tempBuffer.append(parentString);
        tempBuffer.append("\nIsolation Level: " + m_nIsolationLevel);
        tempBuffer.append("\nTarget Apply Mode: " + m_nTargetApplyMode);
        tempBuffer.append("\nCommit cycle: " + m_nCommitCycle);
        tempBuffer.append("\nSource Locking: " + m_nSourceLocking);
        tempBuffer.append("\nCount: " + m_nCount);
        tempBuffer.append("\nFast Load: " + (m_bFastLoad ? "true" : "false"));
        tempBuffer.append("\nConcurrent table copy: " + numberOfConcurrentTableCopy);

        return (tempBuffer.toString());
    }

    /**
     * @param sErrorMode String
     * @return int
     */
    protected int getCopyErrorModeFromString(String sErrorMode) {
        // Finds the string in COPY_EM_STRINGS and returns the value at the same index of
        // COPY_EM_NUMERIC_VALUES, so the two arrays must stay aligned; "next" is at index 2 and
        // gives EM_NEXT (2).
        for (int i = 0; i < COPY_EM_STRINGS.length; ++i) {
            if (COPY_EM_STRINGS[i].equals(sErrorMode)) {
                return COPY_EM_NUMERIC_VALUES[i];
            }
        }
        // No match, including null or a differently cased string, gives EM_SKIP.
        return (EM_SKIP);
    }

	public void setNumberOfConcurrentTableCopy(int numberOfConcurrentTableCopy) {
		this.numberOfConcurrentTableCopy = numberOfConcurrentTableCopy;
	}

	/**
	 * Returns the value stored by setNumberOfConcurrentTableCopy, or 1 if it was never set.
	 */
	@Override
	public int getNumberOfConcurentTableCopy() {
		return numberOfConcurrentTableCopy;
	}
}
