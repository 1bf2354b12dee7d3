/*
 * Defines the exception and error codes used when reading a Message, or a reply it carries, fails.
 */
package com.lanrarix.sqdata.message;

import com.lanrarix.sqdata.ErrorCode;
import com.lanrarix.sqdata.GeneralErrorException;

/**
 * A message that cannot be read as expected, or a reply that reports an error.
 */
public class MessageException extends GeneralErrorException {

	private static final long serialVersionUID = 1L;

	/**
	 * makeErrorCode(131072, 3, 1) is 0xC0000000 | 0x00020000 | 1 = 0xC0020001; E_REPLY ends in 2
	 * instead.
	 */
	public static final int E_TRUNCATED = ErrorCode.makeErrorCode(131072, 3, 1);
	public static final int E_REPLY = ErrorCode.makeErrorCode(131072, 3, 2);

	public MessageException(int errorCode, String message) {
		super(errorCode, message);
	}
}
