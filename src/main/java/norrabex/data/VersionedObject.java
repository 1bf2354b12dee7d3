package norrabex.data;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/*
 * This is the base class for all objects that have variable attributes depending 
 * on the version of the product
 *
 */
public abstract class VersionedObject implements Externalizable
{
	static final long serialVersionUID = 2287946543175787810L;
	
	// Version written with externalized data
	public static final int MAJOR_VERSION = 6;
	/**
	 * A read accepts only this major version. Minor differences are left to subclasses through
	 * isVersionAtLeast.
	 */
	public static final int MINOR_VERSION = 2;

	int m_nMajorVersion;
	int m_nMinorVersion;

	public VersionedObject()
	{
		m_nMajorVersion = MAJOR_VERSION;
		m_nMinorVersion = MINOR_VERSION;
	}

	/**
	 * Stamps the given version instead of the current one. That version is what writeExternal
	 * emits and what the version checks consult.
	 */
	VersionedObject(int nMajorVersion, int nMinorVersion)
	{
		m_nMajorVersion = nMajorVersion;
		m_nMinorVersion = nMinorVersion;
	}

	@Override
	public void writeExternal(ObjectOutput oo) throws IOException
	{
		// The version is written first so that readExternal can check it before any subclass field
		// is read.
		oo.writeInt(m_nMajorVersion);
		oo.writeInt(m_nMinorVersion);
	}

	@Override
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
	{
		m_nMajorVersion = oi.readInt();
		m_nMinorVersion = oi.readInt();
		
		if (m_nMajorVersion != MAJOR_VERSION)
		{
			throw new IOException("Incompatible version of externalized data. Expected version " + MAJOR_VERSION + ", got " + m_nMajorVersion); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	public void setVersion(int nMajorVersion, int nMinorVersion)
	{
		m_nMajorVersion = nMajorVersion;
		m_nMinorVersion = nMinorVersion;
	}

	public int getMajorVersion()
	{
		return m_nMajorVersion;
	}
	
	public int getMinorVersion()
	{
		return m_nMinorVersion;
	}
	
	
	public boolean isMinorVersionDifferent()
	{
		if (m_nMajorVersion != VersionedObject.MAJOR_VERSION) return true;
		if (m_nMinorVersion != VersionedObject.MINOR_VERSION) return true;
		return false;
	}

	abstract public long getSize();

	// Allows checking to see if the version of the serialized object is at least the
	// version that support the specific field being fetched.
	protected boolean isVersionAtLeast(int nMajorNeeded, int nMinorNeeded)
	{
		// For example, a 6.2 object gives true for (6,1) and (5,9), and false for (6,3) and (7,0).
		if(m_nMajorVersion > nMajorNeeded)
		{
			return true;
		}
		
		if( m_nMajorVersion == nMajorNeeded && m_nMinorVersion >= nMinorNeeded)
		{
			return true;
		}
		
		return false;
	}
	
	// Convenience function that detects whether the version of the object
	// is prior to the indicated version
	protected boolean isVersionPriorTo(int nMajor, int nMinor)
	{
		// Always the opposite of isVersionAtLeast for the same arguments.
		if (m_nMajorVersion < nMajor) return true;
		if (m_nMajorVersion == nMajor && m_nMinorVersion < nMinor) return true;
		return false;
	}
	
}
