/*
 * Two protocols are compatible when their names are equal and their major versions agree; nothing
 * else is compared.
 */
package norrabex.meta2.model;

import norrabex.meta2.model.generated.Protocol;
import norrabex.meta2.model.generated.impl.ProtocolImplBase;

public class ProtocolImpl extends ProtocolImplBase 
{
	public boolean isCompatibleWith(Protocol aProto)
	{
		if (!this.mName.equals(aProto.getName())) return(false);
		if (aProto.getMajorVersion() != this.mMajorVersion) return(false);
		return(true);
	}
}
