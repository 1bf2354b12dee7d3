package norrabex.util;

import java.text.MessageFormat;

public class ByteSizeTextFormatter {

	// CONSTANTS //---------------------------------------------------------

	private static final MessageFormat m_format = new MessageFormat(
			"{0,number,#.###}");

	/**
	 * Binary units: 1 KB is 1024 bytes and 1 MB is 1048576 bytes.
	 */
	private static final long KILOBYTES = 1024;

	private static final long MEGABYTES = KILOBYTES * KILOBYTES;

	// PUBLIC METHODS //----------------------------------------------------

	public static String toString(long longByteSize) {
		return getNumberString(longByteSize);
	}

	/**
	 * Returns a text formated byte size for the given <code>double</code>
	 * value. The result can have at most 3 digits after the decimal point and
	 * the value will be given in bytes, kilobytes or megabytes.
	 * 
	 * @param doubleByteSize
	 *            value to be formatted.
	 * @return formatted byte size.
	 */
	public static String toString(double doubleByteSize) {
		return getNumberString(doubleByteSize);
	}

	/**
	 * Formats a <code>double</code> value which is given in bytes to either
	 * bytes, kilobytes or megabytes (rounded to three digits)
	 * 
	 * @param value
	 *            the value.
	 * @return string which represents the value.
	 */
	private static String getNumberString(double value) {

		StringBuffer buffer = new StringBuffer(128);
		// Values up to three decimals with trailing zeros dropped: 512 gives "512 bytes", 1536
		// gives "1.5 KB", 1048576 gives "1 MB". Negative sizes fall below KILOBYTES and print in
		// bytes.
		if (value < KILOBYTES) {
			final Object[] arg = { new Double(value) };
			buffer.append(m_format.format(arg)).append(" bytes");
		} else if (value < MEGABYTES) {
			final Object[] arg = { new Double(value / KILOBYTES) };
			buffer.append(m_format.format(arg)).append(" KB");
		} else {
			final Object[] arg = { new Double(value / MEGABYTES) };
			buffer.append(m_format.format(arg)).append(" MB");
		}

		return buffer.toString();
	}

}
