package norrabex.oe;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class is meant as the in-between between the PhysicalDetail array and the
 * individual column values. 
 * It creates an internal buffer of the states and values and allows
 * you to parse out each value individually.
 * 
 */
final class LogicalDetail { 
	
	private static final OmniMessages omniMessages  = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogicalDetail.class);
	
	/**
	 * One character per state, concatenated over all rows; m_sValues holds the matching value
	 * text.
	 */
	private String m_sStates;
	private String m_sValues;
	private char m_cTerm;
	/**
	 * Used for the 'w'..'z' lengths when m_dbmsType is 1.
	 */
	private final int DT2_MAX_VAL_LEN = 2000;
	private int m_dbmsType; 
	
	/**
	 * Offsets start at -1, so resetPosition must be called before the first getNextStateValue.
	 */
	private int m_nStateOffset = -1;
	private int m_nValueOffset = -1;
	
	public LogicalDetail(PhysicalDetail[] pdDetailsArr, int nNumRows, int dbmsType) 
	{
		// A row whose first state is this character is merged into the buffers specially by
		// internalInit.
		m_cTerm = '8';	// value terminate state
		m_dbmsType = dbmsType; 
		
		internalInit(pdDetailsArr, nNumRows);
	}
	
	public int countStates()
	{
		return m_sStates.length();
	}
	
	/**
	 * Worked example: states "aC1" give 1 + 3 + 1 = 5 columns, because 'C' stands for 3. The '7'
	 * state is not counted.
	 */
	public int countColumns()
	{
		// Look at each state
		int count = 0;
		int len = m_sStates.length();
		for (int j = 0; j < len; j++)
		{
			char current = m_sStates.charAt(j);
			
			// Terminal states are not counted as columns
			if (isTermState(current))
				continue;
			
			// Check to see if we can skip, if so add as normal count
			if (isSkipState(current))
			{
				count += skipCount(current) - 1;
			}
			count++;
		} 
		return count;
	}
	
	// Method to see if there are any NULL characters
	// within the Detail values
	//
	public void checkForNulls() throws ValueParseException
	{
		int pos = m_sValues.indexOf('\0');
		if (pos >= 0)
		{
			String sError = omniMessages.retNullCharacter();
			// The reported position is 1-based: a NUL at index 4 is reported as 5.
			throw new ValueParseException((pos + 1), sError);
		}
	}
	
	public void resetPosition()
	{
		m_nStateOffset = 0;
		m_nValueOffset = 0;
	}
	
	public StateValuePair getNextStateValue() throws StateParseException, ValueParseException
	{
		StateValuePair pair = null;
		
		// Both exhausted means end of stream. States left with no values fail later in
		// nextValuePos.
		boolean stateDone = m_nStateOffset >= m_sStates.length();
		boolean valueDone = m_nValueOffset >= m_sValues.length();
		
		if (valueDone && stateDone)
		{
			// Return an empty pair to signal EOS
			pair = new StateValuePair();
		}
		else
		{
			if (stateDone && !valueDone)
			{
				String sError = omniMessages.retIncompleteStatus();
				throw new ValueParseException(m_nValueOffset, sError);
			}
			char currentState = nextStatePos();
			pair = nextStateValuePair(currentState);
		}

		return pair;
	}
	
	private void internalInit(PhysicalDetail[] pdDetailsArr, int nNumRows)
	{
		StringBuffer sbufferStates = new StringBuffer();
		StringBuffer sbufferValues = new StringBuffer();
		for (int i = 0; i < nNumRows; i++)
		{
			// Reads the first nNumRows entries, so the array must hold at least that many.
			String tmpStates = pdDetailsArr[i].getStates();
			String tmpValues = pdDetailsArr[i].getValues();
			
			// If we have a value TERM_STATE character we must append all the values
			// together.  However, we must drop the last value delimiter, but not the
			// very last one
			if ((tmpStates.length() > 0) &&
				isValueTermState(tmpStates.charAt(0)))
			{
				// Drop the last one if there are items
				if (tmpValues.length() > 0)
				{
					// Drop the last character
					tmpValues = tmpValues.substring(0, tmpValues.length()-1);
					sbufferValues.append(tmpValues);
				}
				
				// Drop the preceding value term state
				sbufferStates.append(tmpStates.substring(1));
			}
			else
			{
				sbufferValues.append(tmpValues);
				sbufferStates.append(tmpStates);

			}
		}
		
		m_sStates = sbufferStates.toString();
		m_sValues = sbufferValues.toString();
	}
	
	private StateValuePair nextStateValuePair(char currentState) throws StateParseException, ValueParseException
	{
		StateValuePair pair = null;
		
		// If the state is the termination, return a pair which will
		// signal EOS
		if (isTermState(currentState))
		{
			pair = new StateValuePair();
		}
		// States that carry no value
		else if (isSkipState(currentState) || isLongState(currentState) || isZeroState(currentState) || isNullState(currentState) )
		{
			 // These states consume no value text, so the value offset is unchanged.
			 pair = new StateValuePair(currentState, null, true);
		}
		// Otherwise process the next value
		else
		{
			String nextVal = null;
			String values = nextValuePos();
				
			if (isDelimitedState(currentState))
			{
				nextVal = processDelimited(values); 
			}
			else if (isFixedLenState(currentState))
			{
				nextVal = processFixedLen(currentState, values);
			}
			else if (isVarLenState(currentState))
			{
				nextVal = processVarLen(currentState, values);
			}
			else
			{
				Object[] args = {new Character(currentState)};
				String sError = omniMessages.retInvalidState(args);
				throw new StateParseException(m_nStateOffset, sError);
			}
			pair = new StateValuePair(currentState, nextVal, true);
		}
		
		return pair;
	}
	
	private char nextStatePos()
	{
		// With states exhausted, '7' is returned so the caller yields the end-of-stream pair.
		char currentState = '7'; // Normal terminate state
		int statesLen = m_sStates.length();
		if ((statesLen > 0) && (m_nStateOffset < statesLen))
		{
			currentState = m_sStates.charAt(m_nStateOffset++);
		}
		return currentState;
	}
	
	private String nextValuePos() throws StateParseException
	{
		String nextVal = null;
		int valuesLen = m_sValues.length();
		if ((valuesLen > 0) && (m_nValueOffset < valuesLen))
		{
			// Returns everything from the offset onward; the process methods advance the offset by
			// what they consume.
			nextVal = m_sValues.substring(m_nValueOffset);
		}
		
		if (nextVal == null)
		{
			String sError = omniMessages.retIncompleteValues();
			throw new StateParseException(m_nStateOffset, sError);
		}
		return nextVal;
	}
	
	private String processDelimited(String values) throws StateParseException, ValueParseException
	{
		// Get the position of the backslash
		String nextVal = null;
		// Takes text up to the first backslash and moves past it: "ab\\cd" gives "ab" and advances
		// the offset by 3.
		int pos = values.indexOf('\\');
		if (pos == -1)
		{
			String sError = omniMessages.retInvalidDelimitedValue();
			throw new ValueParseException(m_nValueOffset, sError);
		}
		nextVal = values.substring(0, pos);
		m_nValueOffset += pos + 1;
		return nextVal;
	}
	
	private String processFixedLen(char state, String values) throws StateParseException, ValueParseException
	{
		int len = getLength(state);
		return getFixedLenString(len, values);
	}
	
	private String processVarLen(char state, String values) throws StateParseException, ValueParseException
	{
		// The first part is a fixed length of X depending upon the length state.
		int len = getLength(state);
		// The prefix width comes from the state, so '3' reads 3 characters. Worked example: " 12"
		// trims to 12, and the next 12 characters are the value.
		String lenStr = values.substring(0, len);
		lenStr = lenStr.trim();
		int collen;
		try
		{
			collen = Integer.parseInt(lenStr);
		}
		catch (NumberFormatException e)
		{
			// The length value didn't parse.  Need to alert the user
			LOG.logError("For the length state of '" + state + "' the length value of '" + lenStr + "' is NOT valid.");
			String sError = omniMessages.retInvalidLengthField();
			throw new ValueParseException(m_nValueOffset, sError);
		}
		// Skip the prefix before re-reading so the value starts right after it.
		m_nValueOffset += len;
		
		// Get the next positioning of values since we just moved the offset
		values = nextValuePos();
		return getFixedLenString(collen, values);
	}
	
	private String getFixedLenString(int len, String values) throws StateParseException
	{
		// Too little text left is reported at the state offset, not the value offset.
		if (len > values.length())
		{
			String sError = omniMessages.retIncompleteValues();
			throw new StateParseException(m_nStateOffset, sError);
		}
		
		m_nValueOffset += len;
		return values.substring(0, len);
	}
	
	// Returns the length of the passed state character.
	//
	private int getLength(char lenState)
	{
		// Check for layered characters
		if ((lenState >= 'a') && (lenState <= 'z'))
		{
			// 26 lengths and the special one for layered chars
			if (lenState < 'w')
		        return lenState - 'a' + 1;
			else if (m_dbmsType != 1){ 
				return lenState - 'a' + 1;
			} else {
		        return DT2_MAX_VAL_LEN - ('z' - lenState);
			}
		}
		
		// Return the variable length value
		if ((lenState >= '3') && (lenState <= '5'))
		{
			return lenState - '0';
		}
		
		// Otherwise, we don't handle it.
		return 0;
	}
	
  /**
   * Returns the number of chars spanning the first colLen code points, or the whole length if
   * fewer exist. Worked example: "a😀b" with colLen 2 gives 3. An empty string gives 0, and colLen
   * 0 or less still covers one code point.
   */
  private int getCodeUnitLength(String valueString, int colLen){
    int length = valueString.length();
    int offset = 0;
    
    int numCodePoints = 0;
    int numCodeUnits = 0;
    
    // Successive calls to valueString.codePointAt return the Unicode code-point. Character.charCount 
    // returns the number of char that build up a given code-point

    while (offset < length){
      int codepoint = valueString.codePointAt(offset);
      numCodePoints++;
      offset += Character.charCount(codepoint);
      if (numCodePoints >= colLen) {
        break;
      }    
    }
    numCodeUnits = offset;
    return numCodeUnits;
  }
  
	// These are helper methods to determine the state type
	private boolean isSkipState(char state)
	{
		// Skip states 'A'..'Z' stand for runs of columns without values.
		return (state >= 'A') && (state <= 'Z');
	}
	
	private boolean isTermState(char state)
	{
		return (state == '7');
	}
	
	private boolean isValueTermState(char state)
	{
	  // Compares against m_cTerm, set to '8' in the constructor.
	  return (state == m_cTerm);
	}
	
	private boolean isZeroState(char state)
	{
		return (state == '0');
	}
	
	private boolean isNullState(char state)
	{
		return (state == '1');
	}
	
	private boolean isLongState(char state)
	{
		return (state == '6');
	}
	
	private boolean isDelimitedState(char state)
	{
		return (state == '2');
	}
	
	private boolean isFixedLenState(char state)
	{
		return ((state >= 'a') && (state <= 'z'));
	}
	
	private boolean isVarLenState(char state)
	{
		return ((state >= '3') && (state <= '5'));
	}
	
	/**
	 * 'A' is 1 and 'Z' is 26; any non-skip state gives 0.
	 */
	private int skipCount(char state)
	{
		// 'A' is 1, ...
		return (isSkipState(state)) ? 1 + state - 'A' : 0;
	}
}
