/*
 * Builds the packed error codes of the sqdata library.
 */
package com.lanrarix.sqdata;

/**
 * Error codes of the sqdata library. A code packs a facility (already shifted into the upper half,
 * e.g. 458752 = 7 &lt;&lt; 16), a severity (0..3, in the two top bits) and a number (low 16 bits).
 */
public class ErrorCode {

	public static final int SEVERITY_SUCCESS = 0;
	public static final int SEVERITY_INFO = 1;
	public static final int SEVERITY_WARNING = 2;
	public static final int SEVERITY_ERROR = 3;

	public static int makeErrorCode(int facility, int severity, int code) {
		// Example: facility 458752, severity 3 and code 5 give 0xC0000000 | 0x00070000 | 5 =
		// 0xC0070005, a negative int. Facility bits outside 16..29 are dropped.
		return (severity << 30) | (facility & 0x3FFF0000) | (code & 0xFFFF);
	}
}
