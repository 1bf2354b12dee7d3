package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

import norrabex.dataflow.TgtTableMap;

/**
 * The ResyncRow is a Control Row used to notify the Retriever to initiate
 * re-sync processing for the source table associated with the supplied session
 * and resync row IDs.
 *
 * The session id is used to validate that the re-sync request was initiated
 * by the generator. The resync row ID is used to validate if the marker is
 * still being processed (and if the Retriever should delete the marker) or not
 *
 */
public class ResyncRow
	extends ControlRow
{
	/**
	 * The version ID
	 */
	static final long serialVersionUID = -6038762559603481658L;
	
	/**
	 * The re-sync request session ID, used to identify the cadc session in the
	 * Retriever UAR
	 */
	private String m_sSessionID;

	/**
	 * The nominally unique ID of this ResyncRow object
	 */
	private long m_nResyncRowId;
	
	/**
	 * Used to generate monotonically increasing resync row IDs. Note that this
	 * static value is not remotable, it is only used to generate values on
	 * outgoing resync rows
	 */
	private static long m_nLastResyncRowId = 0;

	/**
	 * Mapping table corresponding to the resyncing table
	 */
	private ArrayList<TgtTableMap> m_ttmList;

	/**
	 * ResyncRow Constructor only used by Java when deserializing this object,
	 * but the constructor must be defined in this source file to be packaged by
	 * Java into the appropriate class loader.
	 */
	public ResyncRow ()
	{
		
	}

	/**
	 * Construct a ResyncRow in the source TOM, supplying the session id
	 * and row type to mark as re-sync capable, and generating the resync
	 * row ID. Note that the target server ID is not set, indicating that
	 * this is a resync row that has not yet been routed
	 *
	 * @param sReqID the request id
	 * @param nSrcServerID the source server id
	 * @param nRowType the row type for which re-sync has been requested
	 * @param sSessionID the session id associated with this re-sync
	 */
	public ResyncRow(String sReqID,
					 int nSrcServerID,
					 int nRowType,
					 String sSessionID)
	{
		// The superclass constructor leaves the target server ID at -1, which marks this row as
		// not yet routed.
		super(sReqID, nSrcServerID, nRowType);

		// Set the row enabled flag by default
		m_bActivateRequest = true;

		// Set the disabled override flag by default
		m_bOverrideDisabledChannel = true;

		// Set the resync session id
		m_sSessionID = sSessionID;

		// Generate the monotonically increasing resync row id
		m_nResyncRowId = ++m_nLastResyncRowId;

		// The check runs after the ID is generated, so a rejected request still uses up a counter
		// value.
		if (nRowType == Row.ROW_TYPE_UNSPECIFIED)
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Construct a routed ResyncRow in the target TOM, supplying the session id
	 * and resync row id
	 *
	 * @param sReqID the request id
	 * @param nSrcServerID the source server id
	 * @param nTrgServerID the target server id
	 * @param nRowType the row type for which re-sync has been requested
	 * @param sSessionID the session id associated with this re-sync
	 * @param nResyncRowId the resync row id associated with this resync
	 * request
	 */
	public ResyncRow(String sReqID,
						int nSrcServerID,
						int nTrgServerID,
						int nRowType,
						String sSessionID,
						long nResyncRowId)
	{
		// The routed copy keeps the ID it was given, so the target side sees the same ID the
		// source generated. The row type is not checked here.
		super(sReqID, nSrcServerID, nTrgServerID, nRowType);

		// Set the row enabled flag by default
		m_bActivateRequest = true;

		// Set the disabled override flag by default
		m_bOverrideDisabledChannel = true;

		// Set the resync session id
		m_sSessionID = sSessionID;

		// Preserve the resync row id for the routed row
		m_nResyncRowId = nResyncRowId;
	}

	/**
	 * Attach mapping table list for the table to re-sync
	 *
	 * @param a_ttmList list of mapping tables
	 */
	public void setTtmList(ArrayList<TgtTableMap> a_ttmList) {
		// The list is stored as given, so later changes the caller makes to it show through this
		// row.
		m_ttmList = a_ttmList;
	}

	/**
	 * Get mapping table list for the table to re-sync
	 *
	 * @return list of mapping tables
	 */
	public ArrayList<TgtTableMap> getTtmList() {
		return m_ttmList;
	}

	/**
	 * Persist the fields of this resync row to the destination stream
	 * by invoking, in order, the superclass writeExternal, then
	 * m_sSessionID, then m_nResyncRowId, then m_ttmList.
	 *
	 * @param a_ostream the destination stream to write fields to
	 */
	@Override
	public void writeExternal (ObjectOutput a_ostream)
		throws IOException
	{
		// Invoke super's persistence method
		super.writeExternal(a_ostream);

		// Write the session ID
		a_ostream.writeObject(m_sSessionID);

		// Write the resync row ID
		a_ostream.writeLong(m_nResyncRowId);

		// Write the ttm list out
		a_ostream.writeObject(m_ttmList);
	}


	/**
	 * Read the fields of this resync row from the source stream
	 * by invoking, in order, the superclass readExternal, then
	 * m_sSessionID, then m_nResyncRowId, then m_ttmList.
	 *
	 * @param a_istream the source stream to read fields from
	 *
	 * @throws IOException error reading from source stream
	 * @throws ClassNotFoundException error reading from source stream
	 */
	@Override
	public void readExternal (ObjectInput a_istream)
		throws IOException,
			   ClassNotFoundException
	{
		// Invoke super's persistence method
		super.readExternal(a_istream);

		// Read the session ID
		m_sSessionID = (String) a_istream.readObject();

		// Read the resync row ID
		m_nResyncRowId = a_istream.readLong();

		// Received targeted mapping table list only from TOM 4.4 onwards. 
		// In case of previous version TOM, it will be null.
		if(isVersionAtLeast(4,4)) {
			// When isVersionAtLeast(4,4) is false, no list is read and m_ttmList keeps its current
			// value, which is null for a row built with the default constructor. The list must
			// follow the row ID, matching the order in writeExternal.
			ArrayList<TgtTableMap> ttms = (ArrayList<TgtTableMap>) a_istream.readObject();
			m_ttmList = ttms;
		}
		
	}

	/**
	 * Get the session ID for this ResyncRow
	 *
	 * @return the session ID for this ResyncRow
	 */
	public String getSessionID()
	{
		return m_sSessionID;
	}

	/**
	 * Get the resync row ID for this ResyncRow
	 *
	 * @return the resync row ID for this ResyncRow
	 */
	public long getResyncRowID()
	{
		return m_nResyncRowId;
	}

	/**
	 * Return a string representation of this ResyncRow
	 *
	 * @return a string representation of this ResyncRow
	 */
	@Override
	public String toString()
	{
		// The mapping table list is left out of the string.
		return "ResyncRow:\n  " +
			   super.toString() +
			   "; Session ID: " + m_sSessionID +
			   "; ResyncRow ID: " + m_nResyncRowId;
	}
}
