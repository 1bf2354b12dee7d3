package norrabex.dataflow;

public interface CopyRequestIF extends RequestIF {

    /**
     * Different isolation levels
     */
    public static final int IL_READ_UNCOMMITTED = 2;
    /**
     * These values are serialized as raw ints by CopyRequest, so renumbering changes the meaning
     * of existing streams.
     */
    public static final int IL_READ_COMMITTED = 3;
    public static final int IL_REPEATABLE_READ = 4;
    public static final int IL_SERIALIZABLE = 5;
    public static final int IL_NONE = 6;
    public static final int IL_VERSIONING = 7;

    /**
     * Target apply mode
     */
    public static final int TAM_DEL_TARGET = 0;
    public static final int TAM_APPEND = 1;
    public static final int TAM_SOURCE_CORRECT = 2;
    public static final int TAM_TARGET_CORRECT = 3;

    /**
     * Error mode
     */
    public static final int EM_TERMINATE = 0;
    public static final int EM_SKIP = 1;
    public static final int EM_NEXT = 2;

    /**
     * Parallel to COPY_EM_NUMERIC_VALUES: the entry at index i maps to the value at index i. Both
     * arrays must keep the same length and order.
     */
    public static final String[] COPY_EM_STRINGS =
            {"terminate", "skip", "next"};
    public static final int[] COPY_EM_NUMERIC_VALUES = {EM_TERMINATE, EM_SKIP,
            EM_NEXT};

    /**
     * Commit Cycle
     */
    public static final int CC_EACH_TABLE = 0;
    /**
     * Same values as the source-locking constants, but a separate setting.
     */
    public static final int CC_ALL_TABLES = 1;
    public static final int CC_COUNT = 2;

    /**
     * Source Locking
     */
    public static final int SL_EACHTABLE = 0;
    public static final int SL_ALLTABLES = 1;

    /**
     * @return int
     */
    public int getCopyErrorMode();

    /**
     * @param bOrdered boolean
     */
    public void setOrdered(boolean bOrdered);

    /**
     * Fast loader enable
     * @param bFastLoad
     */
    public void setFastLoad(boolean bFastLoad);

    /**
     * @return boolean
     */
    public boolean isFastLoad();

    /**
     * @return boolean
     */
    public boolean isOrdered();

    /**
     * @param sIsolationLevel String
     */
    public void setIsolationLevel(String sIsolationLevel);

    /**
     * @return int
     */
    public int getIsolationLevel();

    /**
     * @param sApplyMode String
     */
    public void setTargetApplyMode(String sApplyMode);

    /**
     * @return int
     */
    public int getTargetApplyMode();

    /**
     * @param sCommitCycle String
     */
    public void setCommitCycle(String sCommitCycle);

    /**
     * @return int
     */
    public int getCommitCycle();

    /**
     * @param sSourceLocking String
     */
    public void setSourceLocking(String sSourceLocking);

    /**
     * @return int
     */
    public int getSourceLocking();

    /**
     *
     * @param nCount int
     */
    public void setCount(int nCount);

    /**
     * @return int
     */
    public int getCount();

}
