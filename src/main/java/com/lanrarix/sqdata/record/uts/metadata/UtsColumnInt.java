/*
 * UTS column of the int type, built by passing an existing UtsColumn to super.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type int.
 */
public class UtsColumnInt extends UtsColumn {

	public UtsColumnInt(UtsColumn col) {
		super(col);
	}
}
