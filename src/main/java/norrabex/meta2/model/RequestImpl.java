/*
 * Classifies a request by the phases it holds: copy and replication phase give REQ_TYPE_SYNC, copy
 * alone gives REQ_TYPE_COPY, anything else gives REQ_TYPE_REP, and getTypeStr maps that code
 * through MetaConstants.REQ_TYPE.
 */
package norrabex.meta2.model;

import norrabex.meta2.model.generated.impl.RequestImplBase;

public class RequestImpl extends RequestImplBase 
{
	public boolean getHasCopy()
	{
		return mCopyPhase != null;
	}
	
	public boolean getHasCapture()
	{
		return mRepPhase != null;
	}
	
	public String getTypeStr()
	{
		return MetaConstants.REQ_TYPE[getTypeCode()];
	}
	
	public int getTypeCode()
	{
		// 0: copy phase only, 1: no copy phase, 2: copy and replication phase
		return 
			this.mCopyPhase != null ? 
				(this.mRepPhase != null ?
					MetaConstants.REQ_TYPE_SYNC :
					MetaConstants.REQ_TYPE_COPY) :
				MetaConstants.REQ_TYPE_REP;
	}
}
