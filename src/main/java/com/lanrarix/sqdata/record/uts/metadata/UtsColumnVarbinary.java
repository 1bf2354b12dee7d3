/*
 * Types an existing UTS column as varbinary by passing it to the superclass constructor.
 */
package com.lanrarix.sqdata.record.uts.metadata;

/**
 * A UTS column of type varbinary.
 */
public class UtsColumnVarbinary extends UtsColumn {

	public UtsColumnVarbinary(UtsColumn col) {
		super(col);
	}
}
