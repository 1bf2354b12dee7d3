/*
 * Holds one named section of a license file as key/value properties. The properties are filled
 * line by line through addLine after setName has fixed the section prefix. Typed getters read the
 * values back and turn missing or empty entries into defaults or null.
 */
package norrabex.security;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Properties;

public abstract class AbstractSection implements LicenseConstants{

	// Properties with the prefix stripped off:
	protected Properties mProps = new Properties();
	protected String mName; // Section name
	/**
	 * Holds the section name plus "." and is set by setName. setName must run before addLine,
	 * because addLine matches every line against this prefix.
	 */
	protected String mPrefix; // Prefix for .prop names

	protected AbstractSection() {
	}

	protected int getInt(final String key) {
		return getInt(key, 0);
	}

	/**
	 * A missing or empty value gives aDefault. A non-numeric value throws NumberFormatException.
	 */
	protected int getInt(final String key, final int aDefault) {
		final String s = (String) mProps.get(key);
		return s == null || s.length() == 0 ? aDefault : Integer.parseInt(s);
	}

	protected String getString(final String key) {
		return (String) mProps.get(key);
	}

	protected boolean getBoolean(final String key) {
		final String s = (String) mProps.get(key);
		// Only "true", in any letter case, yields true.
		return s == null || s.length() == 0 ? false : Boolean.valueOf(s).booleanValue();
	}

	protected Date getDate(final String key) {
		final String s = (String) mProps.get(key);
		// The value must have the yyyy-[m]m-[d]d form, or Date.valueOf throws
		// IllegalArgumentException.
		return s == null || s.length() == 0 ? null : Date.valueOf(s);
	}

	protected Timestamp getTimestamp(final String key) {
		final String s = (String) mProps.get(key);
		return s == null || s.length() == 0 ? null : Timestamp.valueOf(s);
	}

	protected void putInt(final String key, final int aValue, final int aDefault) {
		// Storing the default removes the key, so getInt(key, aDefault) still returns aDefault.
		if (aValue == aDefault) {
			mProps.remove(key);
		}
		else {
			mProps.put(key, String.valueOf(aValue));
		}
	}

	void setName(final String aName) {
		mName = aName;
		mPrefix = aName + SECTION_PREFIX_DELIMITER;
	}

	String getName() {
		return mName;
	}

	void addLine(final String line) throws UnknownLicenseFormatException {
		// Skip empty and comment lines
		if (line.length() == 0) {
			return;
		}
		final char c = line.charAt(0);
		if (Character.isWhitespace(c) || c == '#') {
			return;
		}

		// Line must begin with mPrefix
		if (!line.startsWith(mPrefix)) {
			throw new UnknownLicenseFormatException();
		}
		// there must be an equal sign
		final int p = line.indexOf('=', mPrefix.length());
		if (p < 0) {
			throw new UnknownLicenseFormatException();
		}

		mProps.put(line.substring(mPrefix.length(), p), line.substring(p + 1));
	}

	public Properties cloneProps() {
		// The copy is shallow, so callers can add or remove keys without changing this section.
		return (Properties) mProps.clone();
	}

}
