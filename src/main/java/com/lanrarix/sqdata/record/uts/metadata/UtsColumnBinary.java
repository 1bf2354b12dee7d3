/*
 * UTS column of the binary type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type binary.
 */
public class UtsColumnBinary extends UtsColumn {

	public UtsColumnBinary(UtsColumn col) {
		super(col);
	}
}
