package norrabex.install.data;

/**
 * Contains java constants
 *
 */
public interface JavaConstants
{
	/**
	* default min memory in mb
	*/
	public static final String DEFAULT_MIN_MEM = "256";
		
	/**
	* default max memory in mb
	*/
	public static final String DEFAULT_MAX_MEM = "256";
	
	/**
	* default AS400 min memory in mb
	*/
	public static final String DEFAULT_AS400_MIN_MEM = "32";
		
	/**
	* default AS400 max memory in mb
	*/
	public static final String DEFAULT_AS400_MAX_MEM = "*NOMAX";
	
	/**
	* Java property keys
	*/
	public static final String JAVA_DI_BIN_DIR       = "di.java.bin.dir";
	/**
	 * Keys for the Java bin directory and memory bounds. The AS400 maximum default "*NOMAX" is not
	 * a number.
	 */
	public static final String JAVA_DI_MIN_MEMORY = "di.min.memory";
	public static final String JAVA_DI_MAX_MEMORY = "di.max.memory";
}
