/*
 * Holds two Sybase transaction pool sizes, allocated and maximum, on top of the base metabase
 * info. The full constructor seeds both with defaults and the setters override them.
 * Externalization appends the two ints after the superclass fields, max first, and reads them back
 * in that same order.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SybaseMetabaseInfo extends MetabaseInfo implements Externalizable
{
	private int				m_nAllocTransPool;

	private int				m_nMaxTransPool;

	static final long 			serialVersionUID		= 3708613850717144783L;

	/**
	 * Externalization needs this public no-argument constructor; both pool sizes stay 0 until
	 * readExternal fills them.
	 */
	public SybaseMetabaseInfo()
	{

	}

	public SybaseMetabaseInfo(String sCatalog, String sSchema, DbmsType dbmsType, DbmsVersion dbmsVersion)
	{
		super(sCatalog, sSchema, dbmsType, dbmsVersion);

		// Default pool sizes
		m_nAllocTransPool = 144;
		m_nMaxTransPool = 400000;
	}

	/**
	 * Stores the value as given, with no check against the maximum pool size.
	 */
	public void setAllocTransPool(int nAllocTransPool)
	{
		m_nAllocTransPool = nAllocTransPool;
	}

	public int getAllocTransPool()
	{
		return m_nAllocTransPool;
	}

	public void setMaxTransPool(int nMaxTransPool)
	{
		m_nMaxTransPool = nMaxTransPool;
	}

	public int getMaxTransPool()
	{
		return m_nMaxTransPool;
	}

	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException
	{
		super.writeExternal(writeOut);

		// Max is written before alloc, which is the reverse of the field order; readExternal must
		// read them in this order.
		writeOut.writeInt(m_nMaxTransPool);
		writeOut.writeInt(m_nAllocTransPool);

	}

	// Reads the superclass data first, then this class's fields in the
	// order writeExternal() wrote them.
	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
	{
		super.readExternal(readIn);

		m_nMaxTransPool = readIn.readInt();
		m_nAllocTransPool = readIn.readInt();

	}

	@Override
	public String toString()
	{
		String dispString = super.toString();

		StringBuffer dispBuffer = new StringBuffer(512);
		dispBuffer.append("\nSybasemetabaseInfo: ");
		dispBuffer.append(dispString);
		dispBuffer.append("\n\tAllocTransPool: " + m_nAllocTransPool);
		dispBuffer.append("\n\tMaxTransPool: " + m_nMaxTransPool);
		return dispBuffer.toString();
	}
}
