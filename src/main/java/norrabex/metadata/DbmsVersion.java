package norrabex.metadata;

import java.util.StringTokenizer;

public final class DbmsVersion {

	private final int[] m_nVersionParts;		// Major, Minor, MntMaj, MntMin
	private final String m_sVersion;

	public DbmsVersion(String sVersion) {
		m_sVersion = sVersion;
		// A null string throws NullPointerException from StringTokenizer.
		m_nVersionParts = parseVersion(sVersion);
	}

	//---------------
	// Public methods
	//---------------

	public int getMajor() {
		return m_nVersionParts.length >= 1 ? m_nVersionParts[0] : 0;
	}

	public int getMinor() {
		return m_nVersionParts.length >= 2 ? m_nVersionParts[1] : 0;
	}

	public int getMaintenanceMajor() {
		return m_nVersionParts.length >= 3 ? m_nVersionParts[2] : 0;
	}

	public int getMaintenanceMinor() {
		return m_nVersionParts.length >= 4 ? m_nVersionParts[3] : 0;
	}

	public String toString() {
		return m_sVersion;
	}

	/**
	 * Compares part by part, and extra zero parts on either side do not matter. "12.5.4" is at
	 * least {12, 5, 0, 1} because 4 > 0, but "12.5" is not. An empty version is at least only an
	 * all-zero array. A null array throws NullPointerException.
	 */
	public boolean isAtLeast(int[] compareVersion) throws IndexOutOfBoundsException {

		int nLoopCount = compareVersion.length < m_nVersionParts.length
			           ? compareVersion.length : m_nVersionParts.length;

		for (int i = 0; i < nLoopCount; i++) {
			if (m_nVersionParts[i] < compareVersion[i])
				return false;

			if (m_nVersionParts[i] > compareVersion[i])
				return true;
		}

		// At this point we are assuming the versions are equal up to loop count, so it
		// comes down to which version has more components and if those are 0 or not.
		// So, for example, version 1.2.3 is equals to 1.2.3.0
		// But, 1.2.3 > 1.2 == 1.2.0
		// And 1.2 < 1.2.0.1
		if (compareVersion.length <= m_nVersionParts.length)
			return true; // This version has at least as many components

		for (int i = m_nVersionParts.length; i < compareVersion.length; i++) {
			if (compareVersion[i] > 0) {
				return false; // Compare version has more digits >0 - so this one is less
			}
		}

		// All remaining compareVersion digits are 0, so it's equal to this one - so return true
		return true;
	}

	//----------------
	// Private methods
	//----------------

	private int[] parseVersion(String sVersion) {

		// Empty parts are skipped, so "12..5" parses as 12.5 and an empty string gives no parts.
		StringTokenizer tokens = new StringTokenizer(sVersion, ".");
		int[] nVersionParts = new int[tokens.countTokens()];

		try {
			int i = 0;

			while (tokens.hasMoreTokens()) {
				nVersionParts[i] = Integer.parseInt(tokens.nextToken());
				i++;
			}
		}
		catch (NumberFormatException ex) {
			// A non-numeric part stops parsing; it and the remaining parts stay 0.
		}

		return nVersionParts;
	}
}
