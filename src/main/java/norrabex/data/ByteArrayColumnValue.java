package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.util.ByteArrayUtil;

//--------------------------------------------------------------------------
// CLASS: ByteArrayColumnValue
//--------------------------------------------------------------------------

/**
 * This class represents a binary column value to be transmitted via a Row.
 * 
 */

public class ByteArrayColumnValue extends ColumnValue
{
	static final long serialVersionUID = -1278173621261092082L;

	/** The column data */
	private byte[]		m_byarData				= null;

	/** Construct a <Code>ByteArrayColumnValue</Code> */

	public ByteArrayColumnValue()
	{
		super(ColumnValue.COL_TYPE_BYTEARR);
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);

		out.writeObject(m_byarData);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);

		m_byarData = (byte[]) in.readObject();
	}

	/**
	 * Sets this object as NULL or non-NULL. If set as NULL, sets the data to <Code>null</Code>.
	 * 
	 * @param bNull
	 *            True if field is NULL, false if non-NULL
	 */

	public void setNull(boolean bNull)
	{
		super.setNull(bNull);

		if (bNull)
			m_byarData = null;
	}

	/**
	 * Sets the value of the column
	 * 
	 * @param byarValue
	 *            A <Code>byte[]</Code> containing the data to be stored in the column
	 */

	public void setColumnValue(byte[] byarValue)
	{
		// A null array makes the column NULL, which also resets the size to 0 through setNull.
		if (byarValue == null)
		{
			setNull(true);
		}
		else
		{
			// The caller's array is stored, not copied, so later changes to it show through here.
			m_byarData = byarValue;
			// The size is set from the array length before the column is marked non-NULL.
			setSize(m_byarData.length);

			setNull(false);
		}
	}

	/**
	 * Returns the value of the column
	 * 
	 * @return byte[] with the column data, null if column value is NULL
	 */

	public byte[] getColumnValue()
	{
		return m_byarData;
	}

	/**
	 * Returns the value of the column in String form
	 * 
	 * @return String with the column data, <NULL> if column value is NULL
	 */

	public String toString()
	{
		StringBuffer sbColValue = new StringBuffer(64);

		sbColValue.append("BINARY_VALUE: "); //$NON-NLS-1$

		if (m_bIsNull)
		{
			sbColValue.append("<NULL>"); //$NON-NLS-1$
		}
		else
		{
			//
			// Add size and first 16 bytes of data in hex
			//

			sbColValue.append("size = " + m_nSize); //$NON-NLS-1$

			// At most the first 16 bytes are shown in hex, and "..." marks a longer array.
			// Example: a 20-byte array prints 32 hex digits followed by "...".
			int nEndIndex = m_byarData.length;

			if (nEndIndex > 16)
			{
				nEndIndex = 16;
			}

			sbColValue.append(", data = 0x"); //$NON-NLS-1$
			sbColValue.append(ByteArrayUtil.byteArrayToHexString(m_byarData, 0, nEndIndex));

			if (nEndIndex < m_byarData.length)
			{
				sbColValue.append("..."); //$NON-NLS-1$
			}
		}

		return sbColValue.toString();
	}
}
