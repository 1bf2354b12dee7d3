/*
 * Shared defaults for the controllers; the time values are in milliseconds, for instance one hour
 * for statistics.
 */
package norrabex.client.generic.controller;

public interface Globals {
   public static final long RETRY_INTERVAL = 10 * 1000; //10 sec
   public static final long STATISTICS_INTERVAL = 60 * 60 * 1000; //1 hour
   public static final int DEFAULT_LOG_ENTRIES_LIMIT = 25;
   public static final long DEFAULT_REQUEST_OPTIONS_LIMIT = 5 * 60 * 1000; //5 min

} //interface Globals
