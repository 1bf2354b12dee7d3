package norrabex.client.generic;

import org.apache.logging.log4j.Level;

/**
 * Interface containing global constants in the context of NorraBex.
 */
public interface Globals {
	/** Define the amount of time to allow invoker thread to shut down */
	public static long INVOKER_SHUTDOWN_TIMEOUT	= 1000;
	
	/** Define the amount of time to wait between attempts to reinvoke a task */
	public static long RETRY_INTERVAL						= 10000; // ten seconds
	
	/** Define the intervals between statistics summaries */
	public static long STATISTICS_INTERVAL			= 30 * 1000; // 30 seconds
	
	/** Define the intervals between periodic data refreshes */
	public static long REFRESH_INTERVAL 				= 30 * 1000; // 30 seconds
	
	/** Define the default alert retention */
	public static String DEFAULT_EXPIRE             = "100";
	
	/** Define the default alert level */
	public static Level DEFAULT_LEVEL               = Level.INFO;
	
	/** Define the default alert count retained */
	public static int DEFAULT_LIMIT                 = 10;
}
