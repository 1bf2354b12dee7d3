package norrabex.gdbc;

import java.sql.Types;

public final class MVSDatabaseTypes extends DB2DatabaseTypes
{
	/**
	 * A single shared instance, created eagerly; the constructor is private.
	 */
	private static final MVSDatabaseTypes m_mvsTypes
		= new MVSDatabaseTypes();

	private MVSDatabaseTypes()
	{
		super(6);
	}

	static final MVSDatabaseTypes getMVSInstance()
	{
		return m_mvsTypes;
	}

	// Returns true if the column must be bound as a parameter
	//-------------------------------------------------------------
	public boolean isBindingRequired(short jdbcType, long length,
		String sDatabaseType, boolean bUnicode)
	{
		boolean bBindingRequired = super.isBindingRequired(jdbcType, length,
			sDatabaseType, bUnicode);

		// The MVS rules can only add a binding requirement; they never clear one set by the
		// superclass.
		if (!bBindingRequired)
		{
			switch (jdbcType)
			{
				case Types.CHAR :
				case Types.VARCHAR :
					// Only perform MVS checks if not already doing binding
					if (bUnicode) {
						bBindingRequired = true;
					}
					// Unicode CHAR or VARCHAR, or a length over 255, must be bound.
					if (length > 255) {
						bBindingRequired = true;
					}
					break;
			}
		}
		return bBindingRequired;
	}
}
