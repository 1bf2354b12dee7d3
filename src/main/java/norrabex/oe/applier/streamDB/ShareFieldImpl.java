/*
 * Connector field backed by a byte array, covering the whole buffer unless an offset and length
 * are given, with an optional null flag. The setBuffer methods point an existing field at new
 * bytes, so one object can be reused from record to record.
 */
package norrabex.oe.applier.streamDB;

import com.syncsort.dmx.connector.Field;
import com.syncsort.dmx.connector.MemorySegment;

public class ShareFieldImpl extends MemorySegment implements Field {

	public ShareFieldImpl(byte[] buffer, boolean isNull) {
		super(buffer,0,buffer.length,isNull);
		return;
	}
	
	public ShareFieldImpl(byte[] buffer) {
		super(buffer,0,buffer.length,false);
		return;
	}
	
	public MemorySegment getField() {
		return this;
	}

	public void setBuffer(byte[] buffer){
		super.intializeMemorySegement(buffer, 0, buffer.length);		
	}
	
	public void setBuffer(byte[] buffer, boolean isNull){
		super.intializeMemorySegement(buffer, 0, buffer.length,isNull);
	}
	
	/**
	 * Covers only length bytes starting at offset, not the whole array.
	 */
	public void setBuffer(byte[] buffer, int offset, int length){
		super.intializeMemorySegement(buffer, offset, length);
	}
}
