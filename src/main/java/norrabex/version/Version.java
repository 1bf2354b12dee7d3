package norrabex.version;

import java.util.StringTokenizer;

public final class Version
{
	// Qualifiers.
	// QUAL_NONE represents empty qualifier
	// This qualifier will be treaded as the same like GA.
	private static int QUAL_ALPHA = -2;
	/**
	 * Lower values sort older, so alpha < beta < GA.
	 */
	private static int QUAL_BETA  = -1;
	private static int QUAL_GA    = 0;
	private static int QUAL_NONE  = QUAL_GA;
	
	/**
	 * Version parts as integer array.
	 */
	private final int[] m_nVersionParts;
	
	/**
	 * Version as string.
	 */
	private final String m_sVersion;
	
	/**
	 * Qualifier will give additional information about the version. [0;0] repesents GA).
	 */
	private final int[] m_nQualifier = new int[2];
	
	
	/**
	 * Constructor.
	 * 
	 * @param sVersion Version to use.
	 */
	public Version(String sVersion)
	{
		m_sVersion       = sVersion;
		// Tokens are separated by whitespace: version, qualifier, sequence; tokens past the third
		// are ignored. At least one non-blank token is required, otherwise indexing [0] throws
		// ArrayIndexOutOfBoundsException.
		String[] sVersionParts = splitVersionQualifier(sVersion);
		m_nVersionParts  = parseVersion(sVersionParts[0]);
		// There is always a number in m_nQualifier.
		m_nQualifier[0]  = QUAL_NONE;
		// Version can have an optional qualifier.
		if (sVersionParts.length > 1) {
		  m_nQualifier[0] = identifyQualifier(sVersionParts[1]);
		}
		// Qualifier can have an optional sequence number.
		if (sVersionParts.length > 2) {
		  try {
		    // The sequence stays 0 when it is absent or not numeric, so "1.0 Beta" equals "1.0
		    // Beta 0".
		    m_nQualifier[1] = Integer.parseInt(sVersionParts[2]);
		  }
		  catch (NumberFormatException nfe) {
		    // value must be numeric; otherwise it will be ignored.
		  }
		}
	}

	
	/**
	 * Constructor.
	 * 
	 * @param nVersionParts Version represented as integer array.
	 */
	public Version(int[] nVersionParts)
	{
		// The caller's array is stored, not copied, so later changes to it alter this Version. The
		// qualifier is always GA with sequence 0.
		m_nVersionParts = nVersionParts;
		m_nQualifier[0] = QUAL_NONE;
		StringBuffer buffer = new StringBuffer(32);
		for (int i = 0; i < nVersionParts.length; i++) {
			// dot between version number parts.
			if (i > 0) {
				buffer.append(".");
			}
			buffer.append(nVersionParts[i]);
		}
		m_sVersion = buffer.toString();
	}

	
	/**
	 * Returns the major version.
	 * 
	 * @return the major version; or 0 if not set.
	 */
	public int getMajor()
	{
		return m_nVersionParts.length >= 1 ? m_nVersionParts[0] : 0;
	}
	
	/**
	 * Returns the minor version.
	 * 
	 * @return the minor version; or 0 if not set.
	 */
	public int getMinor()
	{
		return m_nVersionParts.length >= 2 ? m_nVersionParts[1] : 0;
	}
	
	/**
	 * Returns the major maintenance version.
	 * 
	 * @return the major maintenance version; or 0 if not set.
	 */
	public int getMaintenanceMajor()
	{
		return m_nVersionParts.length >= 3 ? m_nVersionParts[2] : 0;
	}
	
	/**
	 * Returns the minor maintenance version.
	 * 
	 * @return the minor maintenance version; or 0 if not set.
	 */
	public int getMaintenanceMinor()
	{
		return m_nVersionParts.length >= 4 ? m_nVersionParts[3] : 0;
	}
	
	/**
	 * Checks if this instance is newer or minimum as supplied version.
	 * 
	 * @param  minVersion to compare this object against.
	 *  
	 * @return <code>true</code>: current object is newer or has same version as minimum supplied object; 
	 *         <code>false</code>: current object is smaller in version.
	 */
	public boolean isAtLeast(final Version minVersion)
	{
		// Qualifiers are ignored here, so "1.0 Beta" is at least "1.0".
		return isAtLeast(minVersion.m_nVersionParts);
	}
	

	/**
	 * Checks if this instance is newer or minimum as supplied version.
	 * 
	 * @param  minVersion to compare this object against. Version as integer array.
	 *  
	 * @return <code>true</code>: current object is newer or has same version as minimum supplied object; 
	 *         <code>false</code>: current object is smaller in version.
	 */
	public boolean isAtLeast(final int[] minVersion)
	{
		// only the part which is found in both arrays will be considered.
		int nLoopCount = (minVersion.length < m_nVersionParts.length) ? minVersion.length : m_nVersionParts.length;
		for (int i = 0; i < nLoopCount; i++) {
			// wenn kleiner dann false.
			if (m_nVersionParts[i] < minVersion[i]) {
				return false;
			}
			// if greater return true.
			if (m_nVersionParts[i] > minVersion[i]) {
				return true;
			}
		}
		
		// max one version will have a "length" smaller as the other version.
		if (minVersion.length <= m_nVersionParts.length) {
			return true;
		}
		
		// Trailing zeros in the minimum do not count. [1, 2] is at least [1, 2, 0] but not at
		// least [1, 2, 1].
		for (int i = m_nVersionParts.length; i < minVersion.length; i++) {
			// check rest of minimum version array; if it contains something which is greater then zero then we know
			// that minVersion is greater.
			if (minVersion[i] > 0) {
				return false;
			}
		}
		
		return true;
	}
	
	// compareVersion
	/**
	 * Compares this instance is of same version as supplied version.
	 * 
	 * @param  testVersion Version to compare this object against.
	 *  
	 * @return 1:  current object is newer; 
	 *         0:  current object has same version as supplied object; 
	 *         -1: current object is smaller in version.
	 */
	public int compareVersion(final Version testVersion)
	{
		return compareVersion(testVersion.m_nVersionParts, testVersion.m_nQualifier);
	}
	

	// compareVersion
	/**
	 * Compares this instance is of same version as supplied version.
	 * 
	 * @param  nTestVersion Version to compare this object against. Version as integer array.
	 *  
	 * @return 1:  current object is newer; 
	 *         0:  current object has same version as supplied object; 
	 *         -1: current object is smaller in version.
	 */
	public int compareVersion(final int[] nTestVersion)
	{
		// The argument is treated as GA with sequence 0, so "1.0 Beta" returns -1 against [1, 0].
		return compareVersion(nTestVersion, new int[]{QUAL_NONE, 0});
	}
	

	// toString
	/**
	 * Returns the version as string. This is the same as provided in the creation of this object.
	 * 
	 * @return version; e.g 9.9.0.1
	 */
	@Override
	public String toString()
	{
		return m_sVersion;
	}
	
	
	// ------------------------------------------------------------------------
	// private methods
	// ------------------------------------------------------------------------

	/**
	 * Extracts version and qualifier.
	 * 
	 * @param sVersion Version plus qualifier; e.g. 1.2.3.4 Beta 1
	 *  
	 * @return extracted version info. getting an array with  entries in case nothing has been extracted. And up to 3 
	 *         elements:
	 *         <ul>
	 *           <li>Version Info; this part will always be available as long version string is not empty.</li>
	 *           <li>Qualifier; optional.</li>
	 *           <li>Int value attached to Qualifier. </li>
	 *         </ul>
	 */
	private String[] splitVersionQualifier(final String sVersion)
	{
		// add version parts.
		StringTokenizer tokens = new StringTokenizer(sVersion);
		// With default delimiters, StringTokenizer splits on spaces, tabs and line breaks.
		String[] sVersionParts = new String[tokens.countTokens()];
		int i = 0;
		while (tokens.hasMoreTokens()) {
			sVersionParts[i] = tokens.nextToken();
			i++;
		}
		return sVersionParts;
	}


	
	/**
	 * Parses the given version.
	 * 
	 * @param  sVersion
	 *                 to parse. Must contain only numbers with optional separators (".").
	 * 
	 * @return an integer array with the version; parts from the first one that could not be parsed on stay 0.
	 */
	private int[] parseVersion(String sVersion)
	{
		StringTokenizer tokens = new StringTokenizer(sVersion, ".");
		// The array is sized by the token count, so unparsed parts stay 0. Empty tokens between
		// dots are skipped, so "1..2" gives [1, 2].
		int[] nVersionParts = new int[tokens.countTokens()];
		try {
			int i = 0;
			while (tokens.hasMoreTokens()) {
					// Parsing stops at the first non-numeric part. For example, "1.x.3" gives [1,
					// 0, 0].
					nVersionParts[i] = Integer.parseInt(tokens.nextToken());
					i++;
				}
		}
    catch (NumberFormatException e) {
		}
		return nVersionParts;
	}
	
	


	// identifyQualifier
	/**
	 * Tries to identify the qualifier.
	 * 
	 * @param  sQualifier to identify; please note: it will be converted to lowercase;
	 * 
	 * @return QUAL_XXXX or QUAL_NONE in case qualifier was not found.
	 */
	private int identifyQualifier(String sQualifier)
	{
		// ignore case.
		sQualifier = sQualifier.toLowerCase();
		
		if (sQualifier.equals("alpha")) {
			return QUAL_ALPHA;
	  }
		else if (sQualifier.equals("beta")) {
			return QUAL_BETA;
	  }
		else if (sQualifier.equals("ga")) {
			return QUAL_GA;
		}
		else {
			// Unknown qualifiers rank as GA, so "1.0 rc" compares equal to "1.0".
			return QUAL_NONE;
		}
	}
	

	// compareVersion
	/**
	 * Compares this instance is of same version as supplied version.
	 * 
	 * @param  testVersion Version to compare this object against. Version as integer array.
	 * @param nQualifier Qualifier; has always two elements.
	 *  
	 * @return 1:  current object is newer; 
	 *         0:  current object has same version as supplied object; 
	 *         -1: current object is smaller in version.
	 */
	private int compareVersion(final int[] testVersion, final int[] nQualifier)
	{  
		// only the part which is found in both arrays will be considered.
		int nLoopCount = (testVersion.length < m_nVersionParts.length) ?
				             testVersion.length
				           : m_nVersionParts.length;
		for (int i = 0; i < nLoopCount; i++) {
			if (m_nVersionParts[i] < testVersion[i]) {
				return -1;
			}
			if (m_nVersionParts[i] > testVersion[i]) {
				return 1;
			}
		}
		
		// in case version checked by compare are same size then compare qualifier. if qualifier is available.
		if ( testVersion.length == m_nVersionParts.length ) {
		  return compareQualifier(nQualifier);
		}
		
		// in case one version got more version information as the other then version with additional information is
		// considered to be newer in case additional information is not 0.		
		// following loop is done for shorter version array.
		int nStartIdx = nLoopCount;
		int[] arrayToTest;
		int nCompareValueToSet;
		if (testVersion.length > m_nVersionParts.length) {
			arrayToTest         = testVersion;
			nCompareValueToSet  = -1;
		} else {
			arrayToTest         = m_nVersionParts;
			nCompareValueToSet  = 1;
		}
		for (int i = nStartIdx; i < arrayToTest.length; i++) {
			if (arrayToTest[i] > 0) {
				return nCompareValueToSet;
			}
		}
		
    // enclosed array (m_nVersionParts and  testVersion) are identical up to the supplied minimum version array.		
		// Further interpretation of qualifier must be done. in case there is one.		
		return compareQualifier(nQualifier);
  }	
	

  // compareQualifier
  /**
   * Compares qualifier.
   * 
   * @param  nQualifier Qualifier of version to compare as array.
   *  
   * @return 1:  current object is newer; 
   *         0:  current object has same version as supplied object; 
   *         -1: current object is smaller in version.
   */
	private int compareQualifier(final int[] nQualifier)
	{
	  // compare qualifier. and revision if both are available.
    for (int i = 0; i < nQualifier.length; i++) {
      // Qualifier first, then sequence: "1.0 Beta 2" > "1.0 Beta 1" > "1.0 Alpha 9", and GA beats
      // all of them.
      if (m_nQualifier[i] < nQualifier[i]) {
        return -1;
      }
      if (m_nQualifier[i] > nQualifier[i]) {
        return 1;
      }
    }
    
    return 0;
	}
}
