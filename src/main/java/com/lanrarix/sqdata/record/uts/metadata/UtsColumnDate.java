/*
 * UTS column of the date type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type date.
 */
public class UtsColumnDate extends UtsColumn {

	public UtsColumnDate(UtsColumn col) {
		super(col);
	}
}
