/*
 * Sends one command over a listener connection, routed through the hop list, and turns the reply
 * into an ExecutionResult. processCommand logs the stage text, routes and writes the command, and
 * reads the reply. An "-ERR" reply becomes an ExecutionException and an I/O failure a
 * ListenerContactException, both worded by the stage guide when one is set. execute turns both
 * into a failed result.
 */
package norrabex.client.generic.refreshagent;

import java.io.IOException;
import java.util.List;

import norrabex.meta2.model.generated.Host;

class CommandExecutor extends ThreadedExecutor {

    private final Connection m_listenerConn;
    private final List<Host> m_hopsToDest;
    private final String m_sCommand;
    private final AbstractStageGuide m_stageGuide;
    
    private class ExecutionException extends Exception {

		private static final long serialVersionUID = 5075286062783601873L;

		ExecutionException(String sError) {
            super(sError);
        }
    }
    
    CommandExecutor(Host kernelHost, List<Host> hopsToDest, String sCommand, AbstractStageGuide stageGuide, Connection listenerConn) {
        super(kernelHost);

        m_hopsToDest = hopsToDest;
        m_sCommand = sCommand;        
        m_stageGuide = stageGuide;
        m_listenerConn = listenerConn;
    }
    
    @Override
	ExecutionResult execute() {
        
        ExecutionResult result = new ExecutionResult(false, "Unexpected internal error.");
        // bError is cleared only after processCommand returns, so both catch paths reach the
        // finally block as failures.
        boolean bError = true;
        
        try {
            result.m_sResponse = processCommand();
            bError = false;
        } catch (ContactException e) {
            result.m_sResponse = e.getMessage();
            // The returned object is the one the finally block then edits, so the caller gets the
            // logged message with "-ERR " in front and m_bSuccess false, e.g. "X" becomes "-ERR
            // X".
            return result;
        } catch (ExecutionException e) {
            result.m_sResponse = e.getMessage();
            return result;
        } finally {
            if (bError) {
                logError(result.m_sResponse);
                result.m_sResponse = "-ERR " + result.m_sResponse;
            }
            result.m_bSuccess = !bError;
            
                        
        }

        return result;
    }
    
    
    /**
     * Returns the listener's reply on success. With no stage guide it logs "Processing <command>"
     * and passes raw error texts through.
     */
    private String processCommand() throws ExecutionException, ContactException {
        
        String sError = null;
        String sResponse = "+OK";
        
        try {
            if (m_stageGuide != null) {
                logInfo(m_stageGuide.getActionMessage());
            }
            else {
                logInfo("Processing " + m_sCommand);
            }
            
            // Adds FORWARD prefixes when the hop list has more than one host; otherwise the
            // command is sent unchanged.
            String sCommand = CommandRouter.routeCommand(m_sCommand, m_hopsToDest);

            m_listenerConn.writeLine(sCommand);
            
            sResponse = ResponseUtil.getResponse(m_listenerConn);
                        
            if (sResponse.startsWith("-ERR")) {
                sError =  ResponseUtil.extractError(sResponse);
                if (m_stageGuide != null) {
                    sError = m_stageGuide.getErrorMessage(sError);
                }
                throw new ExecutionException(sError);
            } else {
                if (m_stageGuide != null) {
                    logInfo(m_stageGuide.getSuccessMessage());
                }
            }
        } catch (IOException e) {
            sError = e.getMessage();
            if (m_stageGuide != null) {
                sError = m_stageGuide.getErrorMessage(sError);
            }            
            // Read and write failures on the listener are rethrown as ListenerContactException,
            // wrapped in the stage's error wording.
            throw new ListenerContactException(sError);
        }
        
        return sResponse; 
    }
    
    
}
