/*
 * Types an existing UTS column as varchar by passing it to the superclass constructor.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type varchar.
 */
public class UtsColumnVarchar extends UtsColumn {

	public UtsColumnVarchar(UtsColumn col) {
		super(col);
	}
}
