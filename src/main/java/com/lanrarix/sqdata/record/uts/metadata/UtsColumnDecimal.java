/*
 * UTS column of the decimal type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type decimal.
 */
public class UtsColumnDecimal extends UtsColumn {

	public UtsColumnDecimal(UtsColumn col) {
		super(col);
	}
}
