/*
 * Callback contract for process panel parts: it receives view changes, model changes and command
 * progress, and defines codes 0 to 3 for command trace, alerts, status and logs.
 */
package norrabex.client.moncon.ui;

public interface ProcessPanelUpdateListener {
    public static int PROCESS_COMMANDTRACE = 0;
    public static int PROCESS_ALERTS = 1 ;
    public static int PROCESS_STATUS = 2 ;
    public static int PROCESS_LOGS = 3 ;

    public void notifyViewChange(ViewChangeEvent evt);
    public void notifyModelChange(ViewChangeEvent evt);
    public void notifyCommandProgress(ResponseEvent evt);    
}
