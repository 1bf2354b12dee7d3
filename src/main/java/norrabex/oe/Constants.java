/*
 * Collects string constants shared by the engine code, including a queue name, a directory name,
 * the platform line separator and LOB-related markers.
 */
package norrabex.oe;

/** Other constants helpers */
public class Constants
{
	/**
	 * These two constants are package-private, so only classes in norrabex.oe can use them.
	 */
	static final String sALERTQUEUE = "AlertQueue";	
	static final String sSTREAMSDIRECTORY = "omnistreams";	
	
	/** Contains system default eol character string */
	public static final String sNEWLINE = System.getProperty("line.separator");	

	public static final String LOB_NO_CHANGE_BEFORE_VALUE = "<NO_CHANGE>";
	public static final String LOB_CHANGED = "";
	
	public static final String MAX_EXTENDED_STRING_CLOB_TYPE = "CLOBEXTSTRTYPE";

}
