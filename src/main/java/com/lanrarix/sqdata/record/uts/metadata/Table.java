/*
 * Reads a table of UTS metadata from a message, all inside one versioned block: its name as raw
 * UTF-8 bytes, then a column count, then that many UtsColumn blocks.
 */
package com.lanrarix.sqdata.record.uts.metadata;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

import java.util.ArrayList;

/**
 * A table of UTS metadata: its qualified name and its columns, as a versioned block.
 */
public class Table extends MessageFragment {

	private byte[] utf8_name;
	private ArrayList<UtsColumn> columns;

	/**
	 * Columns of a type UtsColumn does not know are read and left out.
	 */
	public static Table load(Message message) throws MessageException {
		Table table = new Table();
		table.loadVersionedBlockPrologue(message);
		table.utf8_name = message.loadUtf8();
		final int nb_columns = message.loadInt();
		table.columns = new ArrayList<UtsColumn>(nb_columns);
		for (int i = 0; i < nb_columns; i++) {
			UtsColumn column = UtsColumn.load(message);
			// A null from UtsColumn.load is left out, so the list can hold fewer entries than
			// nb_columns.
			if (column != null) {
				table.columns.add(column);
			}
		}
		table.loadVersionedBlockEpilogue(message);
		return table;
	}

	public byte[] getUtf8Name() {
		return utf8_name;
	}
}
