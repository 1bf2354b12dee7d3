package norrabex.oe;

import java.util.StringTokenizer;

/**
 *  Factory class used to create an object within the current VM that 
 *  implements the TaskSchedulerIF.  VMs before JDK 1.3, or VMs whose
 *  version cannot be determined, cause an UnsupportedOperationException.
 */
final class TaskSchedulerFactory {
    
    static TaskSchedulerIF getTaskScheduler() {

        TaskSchedulerIF taskScheduler = null;
        String sJavaVersion = null;
        String sError = "Unknown error";
        int nMajorVersion = -1;
        int nMinorVersion = -1;

        // Need at least version 1.3 of the JDK to support the background
        // timer task
        for ( ;; ) {

            // The loop runs once and serves as a block to break out of. sError names the step that
            // failed and is null only on success.
            sJavaVersion = System.getProperty("java.version");
            sError = "Unable to get the Java version";
            if ( sJavaVersion == null ) 
                break;

            // "1.8.0_202" yields major 1 and minor 8. "17" has no second token and yields minor 0.
            // A token such as "9-ea" fails to parse and ends with the parse error.
            StringTokenizer stTokens = new StringTokenizer(sJavaVersion, ".");
            try {
                sError = "Unable to parse the system property java.version";

                if ( !stTokens.hasMoreTokens() )
                    break;

                nMajorVersion = Integer.parseInt(stTokens.nextToken());
                if ( stTokens.hasMoreTokens() )
                    nMinorVersion = Integer.parseInt(stTokens.nextToken());
                else
                    nMinorVersion = 0;

            } catch ( NumberFormatException e ) {
                nMajorVersion = -1;
                nMinorVersion = -1;
            }
            if ( nMajorVersion < 1 || nMinorVersion < 0 )
                break;

            sError = null;
            break;
        }
        if ( sError == null ) {

            // 1.2 is rejected; any major version above 1 is accepted.
            if ( nMajorVersion > 1 || nMinorVersion >= 3 ) 

                taskScheduler = TimerTaskScheduler.getInstance();
            else {
                sError = "No support for task scheduling in Java version " + 
                    sJavaVersion;
            }
        }
        if ( taskScheduler == null ) {

            throw new UnsupportedOperationException(sError);
        }
        return taskScheduler;
    }
}
