/*
 * UTS column of the float type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type float.
 */
public class UtsColumnFloat extends UtsColumn {

	public UtsColumnFloat(UtsColumn col) {
		super(col);
	}
}
