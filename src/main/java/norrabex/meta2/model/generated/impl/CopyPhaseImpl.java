/*
 * Holds the settings of one copy phase as plain mutable fields, on top of those kept by
 * RequestPhaseImpl: four strings, a count and two flags, each with a getter and a setter that
 * store values unchecked. An object is built either empty and filled through setters, or in one
 * step by the full constructor, which hands its first two arguments to the superclass before
 * storing the rest. toString renders only the fields declared in this class.
 */
package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.CopyPhase;

public class CopyPhaseImpl extends RequestPhaseImpl implements CopyPhase
	{
	/**
	 * Null until set; toString prints it bare as null, so a missing value stays distinct from the
	 * text "null", which would print in quotes.
	 */
	protected String mCommitCycle;
	/**
	 * Stays 0 with the no-argument constructor, since that constructor assigns only the string
	 * fields; setCount accepts any int, including negatives.
	 */
	protected int mCount;
	protected String mIsolationLevel;
	protected String mSourceLocking;
	protected String mTargetApplyMode;
	protected boolean mIsOrdered;
	protected boolean mIsFastLoad;
	public String getCommitCycle()
	{
		return mCommitCycle;
	}
	public int getCount()
	{
		return mCount;
	}
	public String getIsolationLevel()
	{
		return mIsolationLevel;
	}
	public String getSourceLocking()
	{
		return mSourceLocking;
	}
	public String getTargetApplyMode()
	{
		return mTargetApplyMode;
	}
	public boolean getIsOrdered()
	{
		return mIsOrdered;
	}
	public boolean getIsFastLoad()
	{
		return mIsFastLoad;
	}

	/**
	 * A default-built object yields { String CommitCycle = null; int Count = 0; String
	 * IsolationLevel = null; ... boolean IsFastLoad = false; }. A CommitCycle of "X" shows in
	 * quotes. The error mode and modify level passed to the superclass never appear in this
	 * output.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer("{ ");
		result.append("String CommitCycle = " + (mCommitCycle == null ? "null" : "\"" + mCommitCycle + "\"") + "; ");
		result.append("int Count = " + mCount + "; ");
		result.append("String IsolationLevel = " + (mIsolationLevel == null ? "null" : "\"" + mIsolationLevel + "\"") + "; ");
		result.append("String SourceLocking = " + (mSourceLocking == null ? "null" : "\"" + mSourceLocking + "\"") + "; ");
		result.append("String TargetApplyMode = " + (mTargetApplyMode == null ? "null" : "\"" + mTargetApplyMode + "\"") + "; ");
		result.append("boolean IsOrdered = " + mIsOrdered + "; ");
		result.append("boolean IsFastLoad = " + mIsFastLoad + "; ");
		result.append("}");
		return result.toString();
	}

	/**
	 * The superclass no-argument constructor runs implicitly first; both booleans keep their
	 * default of false.
	 */
	public CopyPhaseImpl()
	{
		mCommitCycle = null;
		mIsolationLevel = null;
		mSourceLocking = null;
		mTargetApplyMode = null;
	}

	/**
	 * Java requires the super call first, so the inherited fields are set before any field of this
	 * class.
	 */
	public CopyPhaseImpl(String aErrorMode, String aModifyLevel, String aCommitCycle, int aCount, String aIsolationLevel, String aSourceLocking, String aTargetApplyMode, boolean aIsOrdered, boolean aIsFastLoad)
	{
		super(aErrorMode, aModifyLevel);
		mCommitCycle = aCommitCycle;
		mCount = aCount;
		mIsolationLevel = aIsolationLevel;
		mSourceLocking = aSourceLocking;
		mTargetApplyMode = aTargetApplyMode;
		mIsOrdered = aIsOrdered;
		mIsFastLoad = aIsFastLoad;
	}

	public void setCommitCycle(String aCommitCycle)
	{
		mCommitCycle = aCommitCycle;
	}

	public void setCount(int aCount)
	{
		mCount = aCount;
	}

	public void setIsolationLevel(String aIsolationLevel)
	{
		mIsolationLevel = aIsolationLevel;
	}

	public void setSourceLocking(String aSourceLocking)
	{
		mSourceLocking = aSourceLocking;
	}

	public void setTargetApplyMode(String aTargetApplyMode)
	{
		mTargetApplyMode = aTargetApplyMode;
	}

	public void setIsOrdered(boolean aIsOrdered)
	{
		mIsOrdered = aIsOrdered;
	}

	public void setIsFastLoad(boolean aIsFastLoad)
	{
		mIsFastLoad = aIsFastLoad;
	}

}
