package norrabex.oe;

/**
 * This class holds a state character and its value.
 * 
 */
final class StateValuePair
{
	/**
	 * The state character for a new long change.
	 */
	static final char NEW_LONG_CHANGE_STATE = '6';

	/**
	 * The state character for an old long without change.
	 */
	static final char OLD_LONG_NO_CHANGE_STATE = '6';

	// Just the single character
	private char m_cState;
	private String m_sValue = null;
	private boolean m_bValid = false;
	private boolean m_bEmpty = false;

	public StateValuePair(char cState, String sValue, boolean bValid)
	{
		m_cState = cState;
		m_sValue = sValue;
		m_bValid = bValid;
		// A blank state with no value means nothing was parsed. State '0' with no value gets "" so
		// getValue is non-null.
		if ( cState == ' ' && sValue == null )
		{
			// nothing was parsed
			m_bEmpty = true;
		}
		else if ( isZero() && sValue == null )
		{
			// state 0, no value
			m_sValue = "";
		}
	}

	// Valid & empty instantiation
	public StateValuePair()
	{
		m_sValue = null;
		m_bEmpty = true;
		m_bValid = true;
	}

	public boolean isValid()
	{
		return (m_bValid);
	}

	public boolean isEmpty()
	{
		return (m_bEmpty);
	}

	public boolean isLong()
	{
		return (m_cState == '6');
	}

	public boolean isZero()
	{
		return (m_cState == '0');
	}

	public boolean isNull()
	{
		return (m_cState == '1');
	}

	/**
	 * Check if this state is an SIP single-byte state indicating skipping columns
	 * 
	 * @return - true if this state is any uppercase alphabet returns false if
	 *         this state is not any uppercase alphabet
	 */
	public boolean isSkip()
	{
		return ((m_cState >= 'A') && (m_cState <= 'Z'));
	}

	/**
	 * This method returns number of columns to skip in SIP.
	 * 
	 * @return Offset required to reach the next valid column value.
	 */
	public int getNumSkip()
	{
		/*
		 * 'A' offsets 1 column 'B' offsets 2 columns, ... 'Z' offsets 26 columns
		 */
		if ( isSkip() )
		{
			// 'A' gives 1, 'C' gives 3, 'Z' gives 26.
			return (m_cState - 'A' + 1);
		}
		else
		{
			return (0);
		}
	}

	/**
	 * Interpret character states only.
	 * 
	 * @return Char value of the state of the column
	 */
	public char getStateValue()
	{
		return (m_cState);
	}

	/**
	 * This method return the replicated value for the column
	 * 
	 * @return string value of the replicated data
	 */
	public String getValue()
	{
		return (m_sValue);
	}

	/**
	 * Sets the state to the long change state so that the LOB column is not
	 * skipped.
	 */
	public void setToNotSkipForLob()
	{
		// This sets state '6', so isLong() is true afterwards.
		m_cState = NEW_LONG_CHANGE_STATE;
	}

	public void setValue(String sValue)
	{
		m_sValue = sValue;
	}
	
	@Override
	public String toString()
	{
		if ( m_bEmpty )
		{
			return "***EMPTY***";
		}	
		StringBuffer str = new StringBuffer("State [" + m_cState + "]");
		if( m_sValue == null )
		{
			str.append("; Value is null");
		}
		else
		{
			str.append("; Value [" + m_sValue + "]");
		}
		return str.toString();
	}
} // class StateValuePair
