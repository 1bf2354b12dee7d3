/*
 * Byte codes for the Java value kinds a column can map to; JTable stores one per column when it
 * maps JDBC types.
 */
package norrabex.gdbc;

public class JavaTypes
{
	public static final byte UNSUPPORTED = (byte)0x00;
	public static final byte STRING = (byte)0x01;
	public static final byte BYTEARRAY = (byte)0x02;
	public static final byte BINARYSTREAM = (byte)0x03;
	public static final byte CHARSTREAM = (byte)0x04;
	public static final byte TIMESTAMP = (byte)0x05;

	/**
	 * JTable sets this as a column's Java type, with UNSUPPORTED as its super type, when the
	 * column's type cannot be mapped.
	 */
	public static final byte UNKNOWN = (byte)0x81;

	private JavaTypes()
	{
		// Do not allow instantiation
	}
}
