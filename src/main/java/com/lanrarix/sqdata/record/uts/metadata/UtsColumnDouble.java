/*
 * UTS column of the double type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type double.
 */
public class UtsColumnDouble extends UtsColumn {

	public UtsColumnDouble(UtsColumn col) {
		super(col);
	}
}
