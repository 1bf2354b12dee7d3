/*
 * Integer capture-state codes and their text labels, shared by implementing classes such as the
 * capture state cache, which keeps one code per table and tests it against these values.
 */
package norrabex.oe.registration;

/**
 * Shared constant values needed to exchange information about table
 * capture states.
 */
public interface CaptureStateConstants {
	//capture states
	public static final int CAPTURE_ON = 1;
	public static final int CAPTURE_OFF = 2;
	/**
	 * The cache returns this for a table that has no entry.
	 */
	public static final int CAPTURE_UNKNOWN = 3;
	public static final int PENDING_CAPTURE_ON = 4;
	public static final int PENDING_CAPTURE_OFF = 5;
	/**
	 * The cache sets this through setCaptureBlocked, a field apart from the main state, so sharing
	 * the value 1 with CAPTURE_ON causes no clash.
	 */
	public static final int CAPTURE_BLOCKED = 1;
	public static final String STR_CAPTURE_ON = "REGISTRATION_SUCCEEDED";
	public static final String STR_CAPTURE_OFF = "DEREGISTRATION_SUCCEEDED";
	public static final String STR_PENDING_CAPTURE_ON = "REGISTRATION_PENDING";
	public static final String STR_PENDING_CAPTURE_OFF = "DEREGISTRATION_PENDING";
	public static final String STR_CAPTURE_ON_ERROR = "REGISTRATION_FAILED";
	public static final String STR_CAPTURE_OFF_ERROR = "DEREGISTRATION_FAILED";
	public static final String STR_CAPTURE_BLOCKED = "CAPTURE_BLOCKED";
}
