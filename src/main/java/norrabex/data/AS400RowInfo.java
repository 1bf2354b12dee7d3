package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

//--------------------------------------------------------------------------
// CLASS: AS400RowInfo
//--------------------------------------------------------------------------

/**
 * This class contains the AS400 transaction data for a row
 * 
 */

public class AS400RowInfo extends VersionedObject
{
	static final long	serialVersionUID		= 8883441588843856996L;

	/** The program name */
	protected String	m_sProgramName			= null;

	/** The job name */
	protected String	m_sJobName				= null;

	/** The job user */
	protected String	m_sJobUser				= null;

	/** The job number */
	protected String	m_sJobNumber			= null;

	/** The file member */
	protected String	m_sFileMember			= null;

	/** The journal receiver library */
	protected String	m_sRcvrLibrary			= null;

	/** The journal receiver name */
	protected String	m_sRcvrName				= null;

	/** The journal sequence number */
	protected String	m_sJrnlSeqno			= null;

	// ----------------------------------------------------------------------
	/**
	 * Constructs an <Code>AS400RowInfo</Code> with specified data
	 * 
	 * @param pgm
	 *            AS400 program name
	 * @param jobnam
	 *            AS400 job name
	 * @param jobusr
	 *            AS400 job user
	 * @param jobnbr
	 *            AS400 job number
	 * @param fm
	 *            AS400 file member
	 * @param rcvlib
	 *            AS400 journal receiver library
	 * @param rcvnam
	 *            AS400 journal receiver name
	 * @param jrnlseq
	 *            AS400 journal sequence number
	 */

	public AS400RowInfo(String pgm, String jobnam, String jobusr, String jobnbr, String fm, String rcvlib,
			String rcvnam, String jrnlseq)
	{
		m_sProgramName = pgm;
		m_sJobName = jobnam;
		m_sJobUser = jobusr;
		m_sJobNumber = jobnbr;
		m_sFileMember = fm;
		m_sRcvrLibrary = rcvlib;
		m_sRcvrName = rcvnam;
		m_sJrnlSeqno = jrnlseq;
	}

	/** Constructs an empty <Code>AS400RowInfo</Code> */

	public AS400RowInfo()
	{
	}

	/**
	 * Writes the superclass state first, then the eight strings in a fixed order. readExternal
	 * must read them back in the same order, so any new field has to be added at the same position
	 * in both methods.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);

		out.writeObject(m_sProgramName);
		out.writeObject(m_sJobName);
		out.writeObject(m_sJobUser);
		out.writeObject(m_sJobNumber);
		out.writeObject(m_sFileMember);
		out.writeObject(m_sRcvrLibrary);
		out.writeObject(m_sRcvrName);
		out.writeObject(m_sJrnlSeqno);
	}
	
	/**
	 * All eight fields are Strings, so reading them in a different order from writeExternal raises
	 * no cast error; the values would just land in the wrong fields. A field that was null when
	 * written reads back as null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);

		m_sProgramName = (String) in.readObject();
		m_sJobName = (String) in.readObject();
		m_sJobUser = (String) in.readObject();
		m_sJobNumber = (String) in.readObject();
		m_sFileMember = (String) in.readObject();
		m_sRcvrLibrary = (String) in.readObject();
		m_sRcvrName = (String) in.readObject();
		m_sJrnlSeqno = (String) in.readObject();
	}	

	public long getSize()
	{
		//
		// Can always return zero for the size of this object
		//
		
		return 0;
	}

	/**
	 * Sets the version number of the <CODE>AS400RowInfo</CODE> object to the 
	 * specified version.
	 * 
	 * @param nMajorVersion		The major version number.
	 * @param nMinorVersion		The minor version number.
	 */
	
	public void setVersion(int nMajorVersion, int nMinorVersion)
	{
		// Delegates to the superclass unchanged.
		super.setVersion(nMajorVersion, nMinorVersion);
	}

	/**
	 * Returns the AS400 program name
	 * 
	 * @return The program name
	 */

	public String getProgramName()
	{
		return m_sProgramName;
	}

	/**
	 * Returns the AS400 job name
	 * 
	 * @return The job name
	 */

	public String getJobName()
	{
		return m_sJobName;
	}

	/**
	 * Returns the AS400 job user
	 * 
	 * @return The job user
	 */

	public String getJobUser()
	{
		return m_sJobUser;
	}

	/**
	 * Returns the AS400 job number
	 * 
	 * @return The job number
	 */

	public String getJobNumber()
	{
		return m_sJobNumber;
	}

	/**
	 * Returns the AS400 file member
	 * 
	 * @return The file member
	 */

	public String getFileMember()
	{
		return m_sFileMember;
	}

	/**
	 * Returns the AS400 journal receiver library
	 * 
	 * @return The journal receiver library
	 */

	public String getRcvrLibrary()
	{
		return m_sRcvrLibrary;
	}

	/**
	 * Returns the AS400 journal receiver name
	 * 
	 * @return The journal receiver name
	 */

	public String getRcvrName()
	{
		return m_sRcvrName;
	}

	/**
	 * Returns the AS400 journal sequence number
	 * 
	 * @return The journal sequence number
	 */

	public String getJrnlSeqno()
	{
		return m_sJrnlSeqno;
	}

	/**
	 * Returns a String presentation of this object
	 * 
	 * @return The object in String form
	 */

	public String toString()
	{
		// Each field is appended only when it is non-null, with a "; " prefix. The result is empty
		// when every field is null. Example: program "P1" and sequence "5" give "; Pgm = P1; Seq =
		// 5".
		StringBuffer sbTransRow = new StringBuffer(64);

		if(m_sProgramName != null)
		{
			sbTransRow.append("; Pgm = " + m_sProgramName); //$NON-NLS-1$
		}
		
		if (m_sJobName != null)
		{
			sbTransRow.append("; Job = " + m_sJobName); //$NON-NLS-1$
		}
		
		if(m_sJobUser != null)
		{
			sbTransRow.append("; Usr = " + m_sJobUser); //$NON-NLS-1$
		}
		
		if(m_sJobNumber != null)
		{
			sbTransRow.append("; Nbr = " + m_sJobNumber); //$NON-NLS-1$
		}
		
		if(m_sFileMember != null)
		{
			sbTransRow.append("; Mem = " + m_sFileMember); //$NON-NLS-1$
		}
		
		// The receiver is shown only when both library and name are set, as library/name. If only
		// one of them is set, it is left out.
		if(m_sRcvrLibrary != null && m_sRcvrName != null)
		{
			sbTransRow.append("; Rcvr = " + m_sRcvrLibrary + "/" + m_sRcvrName); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		if(m_sJrnlSeqno != null)
		{
			sbTransRow.append("; Seq = " + m_sJrnlSeqno); //$NON-NLS-1$
		}

		return sbTransRow.toString();
	}
}
