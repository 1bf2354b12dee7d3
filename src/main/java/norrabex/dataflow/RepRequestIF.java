/*
 * Adds replication-only settings to the base request contract. Transaction integrity, detection
 * type and resolution type are set from text but read back as int codes, so an implementation must
 * convert the text when it is set.
 */
package norrabex.dataflow;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniServer;

//replication request extends regular request

public interface RepRequestIF extends RequestIF 
{
	
	
	public int getRepErrorMode();
	
	public void setTransactionIntegrity(String sTransactionIntegrity);
	
	public int getTransactionIntegrity();

	public void setDetectionType(String sDetectionType);
	
	public DBMSProcessInfo getCSInformation(OmniServer hostOmniServer);
	
	public int getDetectionType();

	public void setResolutionType(String sResolutionType);

	public int getResolutionType();
	
	
	/**
	 * Unlike the string setters above, the per-operation resolve choices take int codes directly.
	 */
	public void setResolveInsert(int nInsertResolveType);

	public int getResolveInsert();
	
	
	public void setResolveUpdate(int nUpdateResolveType);

	public int getResolveUpdate();
	
	public void setResolveDelete(int nDeleteResolveType);

	public int getResolveDelete();

	public void setTransactionBundling(int nBundlingType);

	public int getTransactionBundling();
	
}
