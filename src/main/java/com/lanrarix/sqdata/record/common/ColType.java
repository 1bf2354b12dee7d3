/*
 * Gives the UTS column type codes names, looking a code up by name through a static map filled
 * once when the class loads.
 */
package com.lanrarix.sqdata.record.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Column type codes of UTS records (the codes UtsColumn.makeTypedColumn switches on) and their
 * names.
 */
public class ColType {

	public static final int TINY      = 513;
	public static final int SHORT     = 514;
	public static final int INT       = 515;
	public static final int FLOAT     = 517;
	public static final int DOUBLE    = 518;
	public static final int DECIMAL   = 519;
	public static final int CHAR      = 1552;
	public static final int VARCHAR   = 1553;
	public static final int BINARY    = 1559;
	public static final int VARBINARY = 1560;
	public static final int TIME      = 1824;
	public static final int DATE      = 1825;
	public static final int TIMESTAMP = 1826;

	/**
	 * Keys are lower case, matching how getTypeFromName folds its input.
	 */
	private static final Map<String, Integer> BY_NAME = new HashMap<>();
	static {
		BY_NAME.put("tinyint", TINY);
		BY_NAME.put("smallint", SHORT);
		BY_NAME.put("int", INT);
		BY_NAME.put("float", FLOAT);
		BY_NAME.put("double", DOUBLE);
		BY_NAME.put("decimal", DECIMAL);
		BY_NAME.put("char", CHAR);
		BY_NAME.put("varchar", VARCHAR);
		BY_NAME.put("binary", BINARY);
		BY_NAME.put("varbinary", VARBINARY);
		BY_NAME.put("time", TIME);
		BY_NAME.put("date", DATE);
		BY_NAME.put("timestamp", TIMESTAMP);
	}

	/**
	 * The code of a type name, case-insensitive; 0 for null or an unknown name.
	 */
	public static int getTypeFromName(String name) {
		if (name == null) {
			return 0;
		}
		// Locale.ROOT makes folding the same in every locale; a Turkish default locale would turn
		// "INT" into a dotless-i key. Example: "VarChar" gives 1553, and "integer" gives 0.
		Integer type = BY_NAME.get(name.toLowerCase(Locale.ROOT));
		return type == null ? 0 : type;
	}
}
