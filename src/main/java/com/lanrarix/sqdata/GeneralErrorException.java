/*
 * Pairs an exception message with a packed error code, which callers read back through
 * getErrorCode.
 */
package com.lanrarix.sqdata;

/**
 * An error of the sqdata library, carrying its {@link ErrorCode}.
 */
public class GeneralErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public GeneralErrorException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
