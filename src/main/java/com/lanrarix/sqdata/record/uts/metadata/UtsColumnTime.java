/*
 * UTS column of the time type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type time.
 */
public class UtsColumnTime extends UtsColumn {

	public UtsColumnTime(UtsColumn col) {
		super(col);
	}
}
