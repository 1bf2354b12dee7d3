/*
 * Declares the operations that console command objects call on the receiver that carries out and
 * reports their work. Each command parses its argument string, checks getModel, and then calls one
 * or more of these methods with the parsed values. The commands in this package treat an empty
 * string from getModel as meaning no model is loaded, and they stop before calling any execute
 * method. When the user leaves out an option, the receiver gets a null or empty value, so the
 * receiver decides the default scope.
 */
package norrabex.console.userversion.command;

import java.util.ArrayList;
import java.util.List;

public interface ResponseUpdateIF
{
    String[] getRequestsOfModel();
    public void setPrompt(String prompt);
    public void addModel(String model);
    public void setModel(String model);
    /**
     * Commands call equals on this result and treat "" as no model loaded, so a null return would
     * throw NullPointerException in those callers.
     */
    public String getModel();
    public boolean loadModel(String model, String userOrVerifiedLogin);
    public boolean loadModel(String model);
    
    public void executeUnload();
    
    /**
     * SLEEP passes 5 when the user gave no number.
     */
    public void executeSleep(int sleepTime);
    
    public void executeStartRequest(String requestName);
    public void executeContinueRequest(String requestName);
    public void executeStartAllRequests();
    public void executeStopRequest(String requestName);
    public void executeStopAllRequests();
    public void executeStatistics(String requestName);
    public void executeQueueDelete(String requestName, String servername);
    public void executeQueueStat(String requestName, String servername);
    public void executeStatusRequest(String requestName);
    public void executeRequestRegistration(String requestName);
    public void executeRequestDeRegistration(String requestName);
    public void executeRegisterTable(String requestName,String servername, ArrayList<String> arlTables);
    public void executeDeRegisterTable(String requestName,String servername, ArrayList<String> arlTables);
    public void exit();
    public void executeHelp();


    public void executeShutdownKernelCommand(List<String> hosts);
    /**
     * START passes an empty list when no hosts were typed; otherwise the list holds the hosts in
     * the order given.
     */
    public void executeStartKernelCommand(List<String> hosts);
    public void executeShutdownKernelListenerCommand(List<String> hosts);
    
    public void listRequests();
    public void listHosts();
    public void listBrokers();
    public void listChangeSelector();
    public void listRequestHosts(String request);
    public void listMappings(String request);
    
    public void listAllServers();
    public void listServersOfHosts(String hosts);
    public void listServersOfRequest(String requestName);
    public void listTables(String request);
    
    public void executeDeleteLog(String host, String days);
    public void executeLog(String hosts, String loginfo);

    /**
     * STARTCHANGESELECTOR calls this when no -h group was given; warmStart is 0 or 1, and recvLib
     * and seqNumber are null unless -recv and -seq were parsed.
     */
    public void startChangeSelector(int warmStart, String recvLib, String seqNumber);
    public void stopChangeSelector();
    public void stopChangeSelector(String host);
    public void stopChangeSelector(String host, String server);
    public void statusChangeSelector();
    public void statusChangeSelector(String host);
    public void statusChangeSelector(String host, String server);
    
    public void executeRefreshStatus();
    public void executeModelRefresh();
    public void executeModelVersionUpdate();
    public void executeModelVersion();
    
    public void executeCommits();
    public void executeRollback();
    public boolean executeSocketVerification(
        String host, String port, int retryinterval, boolean usessl, boolean clientauth);

    public void refreshClient(String hostName);
    public void setLoginInformation(String uname, String pwd);
    public int  validateLoginfromMetadata();
    public boolean isModelAccess(String modelName);   
    
    public void executeStartEmailAlerts(String host);
    public void executeStopEmailAlerts(String host);
    public boolean isEmailConfigured();
    public void doLogout(String uname);

    public boolean verifyLoginInformation(String uname);
    
    public String getBroker(String connLabel);
    
    /**
     * SETLOGLEVEL passes null hosts when no host or "*" was given, and passes a null level or
     * sqlDebug when that optional word was absent.
     */
    public void executeSetLogLevel(String[] hosts, String level, String sqlDebug);
    public void executeSetSecureLogging(String[] hosts, String secure);
    
    /**
     * STARTCHANGESELECTOR calls this once per -h group, with server and process null when their
     * flags were missing.
     */
    public void startChangeSelector(int warmStart, String recvLib, String seqNumber, String host, String server, String process);

    public void saveStatistics2File(String requestName, String fileName);
    
    /**
     * SELECTIVESTART may pass an empty server or table string when the -s or -t flag was not at
     * its expected position.
     */
    public void executeSelectiveStart(String request, String server, String table);
}
