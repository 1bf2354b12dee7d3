package norrabex.data;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

//--------------------------------------------------------------------------
// CLASS: ColumnValue
//--------------------------------------------------------------------------

/**
 * This is an abstract class representing column values to be transmitted via a Row. Each Column is a
 * specific instance of one of the Column subclasses.
 * 
 */

public abstract class ColumnValue extends VersionedObject
{
	static final long	serialVersionUID		= 8924768024815436653L;
	
	/** Column type for String columns */
	public final static int	COL_TYPE_STRING			= 1;

	/** Column type for Byte array columns */
	public final static int	COL_TYPE_BYTEARR		= 2;

	/** Column type for Reader columns */
	public final static int	COL_TYPE_READER			= 3;

	/** Column type for InputStream columns */
	public final static int	COL_TYPE_INPUTSTREAM	= 4;

	/** The data type of the column */
	private int				m_nDataType;

	/** The size of the column */
	long					m_nSize					= 0;

	/** Flag used to indicate if this field is NULL */
	boolean					m_bIsNull				= true;

	// ----------------------------------------------------------------------
	/** Construct a <Code>ColumnValue</Code> */
	public ColumnValue()
	{

	}

	// ----------------------------------------------------------------------
	/**
	 * Construct a <Code>ColumnValue</Code> for the specifed column
	 * 
	 * @param nDataType
	 *            The data type for the column
	 */

	protected ColumnValue(int nDataType)
	{
		// Subclasses pass their COL_TYPE constant here. The no-argument constructor leaves the
		// type at 0, which matches no constant until readExternal restores it.
		m_nDataType = nDataType;
	}

	/**
	 * Subclasses append their own data after the type, size and null flag. InputStreamColumnValue
	 * relies on the size and null flag being read before its data.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);

		out.writeInt(m_nDataType);
		out.writeLong(m_nSize);
		out.writeBoolean(m_bIsNull);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);

		m_nDataType = in.readInt();
		m_nSize = in.readLong();
		m_bIsNull = in.readBoolean();
	}

	/**
	 * Returns the data type of this column
	 * 
	 * @return The data type
	 */

	public int getDataType()
	{
		return m_nDataType;
	}

	/**
	 * Returns true if this column is NULL
	 * 
	 * @return True if NULL, false otherwise
	 */

	public boolean isNull()
	{
		return m_bIsNull;
	}

	/**
	 * Sets this column as NULL or non-NULL
	 * 
	 * @param bNull
	 *            True if field is NULL, false if non-NULL
	 */

	public void setNull(boolean bNull)
	{
		// Marking NULL also resets the size to 0. Marking non-NULL leaves the size alone, so
		// callers set the size before clearing the flag.
		m_bIsNull = bNull;

		if (bNull)
			setSize(0);
	}

	/**
	 * Returns the size of this column
	 * 
	 * @return The size, for string and byte[] data, this is the length
	 */

	public long getSize()
	{
		return m_nSize;
	}

	/**
	 * Sets the size value to be returned by <Code>getSize</Code>
	 * 
	 * @param nSize
	 *            The size to return by <Code>getSize</Code>
	 */

	protected void setSize(long nSize)
	{
		m_nSize = nSize;
	}

	/** Increments the reference count to the data stored in File objects */
	
	void incrementReferenceCount()
	{
		// Do nothing by default
	}
	
	/** Decrements the reference count to the data stored in File objects */
	
	void decrementReferenceCount()
	{
		// Do nothing by default
	}
	
	/**
	 * Returns the value of the column in hex String form
	 * 
	 * @return String with the column data in hex, 
	 * 		&lt;NULL&gt; if column value is NULL
	 */

	public String toHexString()
	{
		// By default the hex form is the same as toString.
		return toString();
	}
}
