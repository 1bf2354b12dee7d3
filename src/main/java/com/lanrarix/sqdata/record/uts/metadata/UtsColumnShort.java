/*
 * UTS column of the short type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type short.
 */
public class UtsColumnShort extends UtsColumn {

	public UtsColumnShort(UtsColumn col) {
		super(col);
	}
}
