/*
 * Shared console display text and values: the prompt, the text for missing statistics, a zero
 * value, and host-type labels.
 */
package norrabex.console.userversion;

public interface ConsoleConstants
{
	public static final String PROMPT = "Command";
	    
	public static final String STATISTICS_NA = "Not Available";
	
	public static final int STATISTICS_ZEROVALUE = 0;
	
	public static final String[] HOST_TYPE =
	{
		"(Source Host)",
		"(Target Host)",	
		"(Source and Target Host)"	
	};
}
