/*
 * UTS column of the tiny type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type tiny.
 */
public class UtsColumnTiny extends UtsColumn {

	public UtsColumnTiny(UtsColumn col) {
		super(col);
	}
}
