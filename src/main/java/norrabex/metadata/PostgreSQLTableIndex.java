/*
 * Extends the base index metadata with a PostgreSQL index type string and serializes it after the
 * base fields as a one-character code. writeExternal maps each of the four known type strings to a
 * char, and readExternal maps that char back, so the two switch tables must stay paired.
 */
package norrabex.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PostgreSQLTableIndex extends TableIndex{
	
	private static final long	serialVersionUID = -9199192543479111517L;
	
	static final String TYPE_HASH = "HASH";
	static final String TYPE_BTREE = "BTREE";
	static final String TYPE_GIST = "GIST";
	static final String TYPE__GIN = "GIN";	
	
	private String m_sIndexType;
	
	public PostgreSQLTableIndex() {}

	public PostgreSQLTableIndex(String sName, boolean bPrimary, boolean bUnique, IndexColumn[] arrColumns,String sType) 
	{
		super(sName, bPrimary, bUnique, arrColumns);
		m_sIndexType = sType;
	}
	
	// Returns true if this is a hash index
	public boolean isHashIndex()
	{
		// Calling equals on the constant means a null type gives false instead of throwing.
		if(TYPE_HASH.equals(m_sIndexType)) return true;
		else return false;
	}
	
	// PostgreSQL indexes are always treated as named
	public boolean isNamed()
	{
		return true;
	}
	
	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException {
		super.writeExternal(writeOut);
		// A type outside the four constants is written as 'x'. readExternal has no case for 'x',
		// so such an index reads back with whatever type the object already held.
		char cType = 'x';
		switch ( m_sIndexType ){
		case TYPE_HASH:
			cType = 'H';
			break;
		case TYPE_BTREE:
			cType = 'B';
			break;
		case TYPE_GIST:
			cType = 'R';
			break;
		case TYPE__GIN:
			cType = 'F';
			break;
		}
		writeOut.writeChar(cType);	
	}
	
	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
		super.readExternal(readIn);
		// An unrecognised code leaves m_sIndexType unchanged, which is null on an object made by
		// the no-argument constructor.
		char cType = readIn.readChar();
		switch ( cType ){
		case 'H':
			m_sIndexType = TYPE_HASH;
			break;
		case 'B':
			 m_sIndexType = TYPE_BTREE;
			break;
		case 'R':
			m_sIndexType = TYPE_GIST;
			break;
		case 'F':
			m_sIndexType = TYPE__GIN;
			break;
		}		
	}
	
	@Override
	public String toString()
	{
		StringBuffer indexString = new StringBuffer();
		indexString.append(super.toString());
		indexString.append("\nidx type: "+m_sIndexType);
		return indexString.toString();		
	}
}
