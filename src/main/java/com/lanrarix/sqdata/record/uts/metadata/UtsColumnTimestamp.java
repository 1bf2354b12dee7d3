/*
 * UTS column of the timestamp type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type timestamp.
 */
public class UtsColumnTimestamp extends UtsColumn {

	public UtsColumnTimestamp(UtsColumn col) {
		super(col);
	}
}
