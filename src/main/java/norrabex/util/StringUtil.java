package norrabex.util;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;

/**
 * String utilities.
 */
public final class StringUtil {
	/**
	 * A hundred spaces, appended in pieces by padCharacterValue so that it never needs to build a
	 * padding array.
	 */
	private static final String sPADDING_100_SPACES = "                                                                                                    ";

	private StringUtil() {
		// Prevent instantiation of this class
	}

	/**
	 * Takes an input string and either truncates/pads it to fit the size of
	 * the output field, using the character identified.
	 * Pads on left if bPadLeft is true.
	 * 
	 * @param sStr
	 * 			the input string
	 * @param nFieldSize
	 * 			size of the output field
	 * @param cPaddingChar
	 * 			the character to be used for padding if needed
	 * @param bPadLeft
	 * 			if true, pad on left, otherwise pad on right.
	 * 
	 * @return a string where string sStr is either truncated or padded to fit
	 * in the specified field.
	 */
	public static String fitStringToField(String sStr, int nFieldSize,
			char cPaddingChar, boolean bPadLeft) {
		int nLen = sStr.length();
		String sFormatted;
		
		// A field size smaller than the input truncates from the right: "abcdef" in a field of 4
		// gives "abcd". A negative size makes substring throw, and a null sStr throws before this
		// point.
		if (nLen > nFieldSize) {
			sFormatted = sStr.substring(0, nFieldSize);
		} else if (nLen < nFieldSize) {
			char[] padding = new char[nFieldSize - nLen];
			Arrays.fill(padding, cPaddingChar);

			if (bPadLeft) {
				// For example, "ab" in a field of 5 padded on the left with '0' gives "000ab".
				sFormatted = new String(padding) + sStr;
			} else {
				sFormatted = sStr + new String(padding);
			}
		} else {
			sFormatted = sStr;
		}

		return sFormatted;
	}
	
	/**
	 * Strips off trailing spaces from the given string.
	 * <p>
	 * The normal case is most efficient in that no extra strings are
	 * created when sValue does not end with a space.  The first character
	 * of the string is never removed.
	 * </p>
	 * 
	 * @param sValue
	 * 			string that may end with trailing spaces
	 * 
	 * @return input string without any trailing spaces
	 */
	public static String trimTrailingSpaces(String sValue) {
		String sTrimmedStr = sValue;	
		int nLen = 0;
		int i = 0;
		
		if (sValue == null)
			return sTrimmedStr;
		
		nLen = sValue.length();
		if (nLen == 0)
			return sTrimmedStr;
		
		// Optimize for the normal case that there are no spaces at the end
		if (sValue.charAt(nLen-1) != ' ')
			return sTrimmedStr;
		
		// Find last non-space character (or the first character)
		for (i = nLen-1; i > 0 && sValue.charAt(i) == ' '; i--)
			;	// Just scan

		// The scan stops at index 0, so an all-space value keeps one space: "   " becomes " ". For
		// "ab  " the scan stops at i = 1, giving "ab".
		sTrimmedStr = sValue.substring(0, i+1);
		return sTrimmedStr;		
	}

	/**
	 * Performs text replacement of the given input string.  Replaces all
	 * occurrences of sSearch with sReplacement.  The search string is
	 * matched literally.
	 * 
	 * @param str
	 * 			the string to search
	 * @param sSearch
	 * 			the search string
	 * @param sReplacement
	 * 			the string to replace search
	 * 
	 * @return the string with all occurrences replaced
	 */
	public static String replace(String str, String sSearch, String sReplacement) {
		// Identical search and replacement strings return the input unchanged without scanning it.
		if (sSearch.equals(sReplacement))
			return str;

		int nSearchLen = sSearch.length();
		int nReplaceLen = sReplacement.length();
		int idx;
		int sIdx = 0;
		
		// The next search starts after the inserted replacement, so a replacement that contains
		// the search string is not matched again: replacing "a" with "aa" in "aa" gives "aaaa".
		for (idx = str.indexOf(sSearch); idx >= 0; sIdx = idx
				+ nReplaceLen, idx = str.indexOf(sSearch, sIdx)) {
			// Get everything up until the search string
			str = str.substring(0, idx)
					+
					// Now append the replacement string
					sReplacement +
					// Finally, append everything after the search string
					str.substring(idx + nSearchLen); 
		}

		return str;
	}
	
	/**
	 * Converts the return value of String.hashCode() to a string.  If the
	 * value is positive, the result is no different to Integer.toString().
	 * <p>
	 * If the value is negative, the leading '-' is replaced by an 'N'.
	 * </p>
	 * 
	 * @param str
	 * 			the string to hash
	 * 
	 * @return the string representation of the hash code
	 */
	public static String hashCode(String str) {
		String sHash = null;
		int nHash = str.hashCode();
		
		sHash = Integer.toString(nHash);
		
		// Only a negative value has a leading '-': -123 becomes "N123", and 123 stays "123".
		if (nHash < 0)	{
			StringBuffer negHash = new StringBuffer(sHash);
			if (negHash.charAt(0) == '-') {
				negHash.setCharAt(0, 'N');
			}
			
			sHash = negHash.toString();			
		}
		
		return sHash;
	}

	/**
	 * Formats sPattern by substituting runtime values for values identified
	 * in the pattern.  Substitution identifiers are of the form '{n}' where
	 * n is a number. This number corresponds to the values contained in 
	 * array args.
	 *
	 * @param sPattern
	 *            pattern to be formatted.
	 * @param args
	 *            array of values to be substituted for each embedded
	 *            substitution identifier in sPattern.
	 *
	 * @return This method always returns a string, which is a duplicate of
	 *         sPattern if args is either null or of size zero.
	 */
	public static String format(String sPattern, Object[] args) {
		if (args == null || args.length == 0) {
			// Nothing to do, so just return the original pattern
			return sPattern;
		}

		// Placeholders are replaced in index order. A value that itself contains "{1}" is
		// substituted again on the next pass, and a null element throws. For example, "{0}-{1}"
		// with {"a", "b"} gives "a-b".
		for (int i = 0; i < args.length; i++) {
			sPattern = StringUtil.replace(sPattern, "{" + i + "}",
					args[i].toString());
		}

		return sPattern;
	}
	
	/**
	 * Search sValue for all instances of c.  If an instance of c is
	 * found, add a character.  Return a new string containing the doubled
	 * character.
	 *  
	 * @param sValue
	 * 			the string to be searched
	 * @param c
	 * 			the character to be doubled
	 * @return
	 * 			a new string if any instances of c are found, or the
	 * 			original string if no instances of c are found.  If 
	 * 			sValue is null or empty, an empty string is returned.
	 */
	public static String doubleCharacter(String sValue, char c) {
		// Null and empty input both return "", never null.
		if (sValue == null || sValue.length() == 0) {
			return "";
		}
		
		int idxChar = sValue.indexOf(c);
		if (idxChar != -1) {
			StringBuffer sb = new StringBuffer();

			int idxBegin = 0;
			while(idxChar != -1) {
				// Each chunk ends with the found character, and one more copy is appended after
				// it: "a'b" with '\'' gives "a''b".
				sb.append(sValue.substring(idxBegin, idxChar + 1) + c);
				idxBegin = idxChar + 1;
				
				idxChar = sValue.indexOf(c, idxBegin);
			}
			
			if (idxBegin < sValue.length()) {
				sb.append(sValue.substring(idxBegin));
			}
			
			sValue = sb.toString();
		}	
		
		return sValue;
	}
	
	/**
	 * Pad a character string with blanks up to the length dictated by
	 * the calling parameters. If the source string is longer than the
	 * indicated length, return the source string unchanged.
	 * 
	 * @param sValue
	 * 			The source string
	 * @param lenColumn
	 * 			The target length
	 * 
	 * @return
	 *         If the source string is shorter than the column length,
	 *         returns the source string padded with spaces to the
	 *         indicated column length.
	 *         If the source string is longer than the
	 *         column length, returns the source string unchanged.
	 */
	public static String padCharacterValue(String sValue,
			int lenColumn) {
	
		// Get the number of characters to be added:
		int lenLeftToPad = lenColumn - sValue.length();
		// A value already at or over lenColumn is returned as is and is never truncated.
		if(lenLeftToPad > 0) {
			StringBuffer sb = new StringBuffer(sValue);
	
			int lenThisPad = 0;
			int lenPaddingString = sPADDING_100_SPACES.length();
	
			int nextChar = sValue.length();
			while(nextChar < lenColumn) {
				// Determine lenThisPad: the minimum of lenLeftToPad and 100 (lenPaddingString):
				lenThisPad = (lenLeftToPad > lenPaddingString ? lenPaddingString : lenLeftToPad);
				// Padding is added in chunks of at most 100 spaces: "ab" padded to 250 appends
				// 100, 100 and then 48.
				sb.append(sPADDING_100_SPACES.substring(0, lenThisPad));
	
				// Get set for next pass
				nextChar += lenThisPad;
				lenLeftToPad -= lenThisPad;
			}
			sValue = sb.toString();
		}
		return sValue;
	}

	/**
	 * Returns true if <code>value</code> is <code>null</code> or empty, false otherwise
	 * @param value
	 * @return <code>true</code> if <code>value</code> is <code>null</code> or empty, <code>false</code> otherwise
	 */
	public static boolean isNullOrEmpty(String value) {
		return (value == null || value.isEmpty());
	}
	
	/**
	 * Returns a unique string based on the time stamp and a random number.
	 * 
	 * @return a unique string based on the time stamp and a random number.
	 */
	public static String getUniqueRandomString() {
		// A new formatter is created on every call because SimpleDateFormat is not thread-safe.
		// The result is a 17-digit UTC timestamp followed by 5 random digits, 22 characters in
		// all. Two calls in the same millisecond differ only in the random digits.
		SimpleDateFormat dt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		dt.setTimeZone(TimeZone.getTimeZone("UTC"));
		String timestamp = dt.format(new Date());
		StringBuilder randomNumber = new StringBuilder();

		for (int digit = 0; digit < 5; digit++) {
			randomNumber.append(ThreadLocalRandom.current().nextInt(10));
		}

		return timestamp + randomNumber.toString();
	}

	public static String singleQuote(String str) {
		return quote(str, '\'');
	}

	public static String doubleQuote(String str) {
		return quote(str, '"');
	}

	/**
	 * Null is returned as null. Only the quote character gets a backslash; every other character,
	 * backslash included, is copied unchanged: it's becomes 'it\'s'.
	 */
	static String quote(String str, char quote) {
		if (str == null) {
			return str;
		}

		StringBuilder quotedStr = new StringBuilder();

		quotedStr.append(quote);

		for (char ch : str.toCharArray()) {
			if (ch == quote) {
				quotedStr.append('\\');
			}
			quotedStr.append(ch);
		}
		quotedStr.append(quote);
		return quotedStr.toString();
	}

}
