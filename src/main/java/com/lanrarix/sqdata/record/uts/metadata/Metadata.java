/*
 * Reads a metadata block from a Message into a list of tables plus a map keyed by each table's
 * UTF-8 name, which findTable searches. load reads the prologue and a type word, reads flags, data
 * source type, size and tables only for a nonzero type, and always reads the epilogue so the
 * message ends up past the block.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class Metadata extends MessageFragment {
	
	public static final int INTIAL  = 1;
	public static final int REFRESH = 4;
	
	public static final int FLAVOR_1 = 1;
	public static final int FLAVOR_2 = 2;
	public static final int FLAVOR_3 = 3;
	
	private ArrayList<Table>	tables;
	private int 				data_source_type;
	private int					type;
	private int					flags;

	public static Metadata load(Message message) throws MessageException {
		Metadata meta = new Metadata();
		
		meta.loadVersionedBlockPrologue(message);
		meta.type = message.loadInt();
		if (meta.type != 0) {
			meta.flags			= message.loadInt();
			meta.data_source_type		= message.loadInt();
			final int size		= message.loadInt();
			// With size zero or negative no table count is read and tables stays null.
			if (size > 0) {
				final int nb_tables = message.loadInt();
				meta.tables = new ArrayList<Table>(nb_tables);
				for (int i = 0; i < nb_tables; i++) {
					final Table table = Table.load(message);
					meta.tables.add(table);
					final byte[] name = table.getUtf8Name();
					// Copies the name and flips the buffer so position is 0 and limit is the name
					// length; ByteBuffer equality compares remaining bytes, so findTable matches
					// any buffer holding the same name bytes. A duplicate name replaces the
					// earlier map entry but both stay in the list.
					final ByteBuffer buf = ByteBuffer.allocate(name.length);
					buf.put(name);
					buf.flip();
					meta.tables_by_name.put(buf, table);
				}
			}
		}
		meta.loadVersionedBlockEpilogue(message);
		
		// A zero type still consumes the whole block but yields null.
		if (meta.type == 0)	meta = null;
		
		return meta;
	}
	
	public ArrayList<Table> getTables() {
		return tables;
	}
	
	public int getDataSourceType() {
		return data_source_type;
	}
	
	public int getType() {
		return type;
	}
	
	public int getFlags() {
		return flags;
	}
	
	HashMap<ByteBuffer, Table>	tables_by_name;
	
	{
		tables_by_name = new HashMap<ByteBuffer, Table>();
	}
	
	public Table findTable(ByteBuffer qualified_name) {
		return tables_by_name.get(qualified_name);
	}
}
