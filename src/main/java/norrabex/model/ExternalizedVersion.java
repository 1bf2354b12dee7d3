/*
 * Holds a version string, which starts as "114", and writes and reads it as a single object so
 * that a restored value can be compared with a fresh instance.
 */
package norrabex.model;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class ExternalizedVersion implements Externalizable
{
	private String m_sExternalVersion = "114";
	static final long serialVersionUID = -4047414221088542105L;

	public ExternalizedVersion()
	{
	}

	public String getVersion()
	{
		return m_sExternalVersion;
	}

	/**
	 * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is ExternalizedVersion. A null argument throws NullPointerException.
	 */
	public boolean equals(ExternalizedVersion extVersion)
	{
		if (m_sExternalVersion.equals(extVersion.getVersion()))
		{
			return true;
		}
		return false;
	}

	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException
	{
		writeOut.writeObject(m_sExternalVersion);
	}

	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
	{
		m_sExternalVersion = (String) readIn.readObject();
	}
}
