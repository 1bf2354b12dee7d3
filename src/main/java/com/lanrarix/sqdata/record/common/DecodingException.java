/*
 * Signals, with a message only, that a record image could not be decoded.
 */
package com.lanrarix.sqdata.record.common;

/**
 * A record image that cannot be decoded into a column value.
 */
public class DecodingException extends Exception {

	private static final long serialVersionUID = 1L;

	public DecodingException(String message) {
		super(message);
	}
}
