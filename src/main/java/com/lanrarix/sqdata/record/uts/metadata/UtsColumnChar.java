/*
 * UTS column of the char type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type char.
 */
public class UtsColumnChar extends UtsColumn {

	public UtsColumnChar(UtsColumn col) {
		super(col);
	}
}
