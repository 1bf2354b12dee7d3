package norrabex.refreshagent;

import java.io.IOException;
import java.util.List;

import norrabex.metadata.OmniHost;

/**
 * Sends one command over an existing listener connection, routed through the hop list, and records
 * the listener's reply as the result.
 */
class CommandExecutor extends ThreadedExecutor {
	/**
	 * Thrown when the listener reports an error for an executed command.
	 */
	private class ExecutionException extends Exception {
		static final long serialVersionUID = 57421045067649155L;
		
		ExecutionException(String sError) {
			super(sError);
		}
	}
	
	private final Connection m_listenerConn;
	private final List<OmniHost> m_hopsToDest;
	private final String m_sCommand;
	private final AbstractStageGuide m_stageGuide;
	
	/**
	 * @param middleHost OmniHost object representing the host this executor works for.
	 * @param hopsToDest to get to the destination host.
	 * @param sCommand Command to send.
	 * @param stageGuide Guide for the messages of the stage, or null.
	 * @param listenerConn Connection to the listener.
	 */
	CommandExecutor(OmniHost middleHost, List<OmniHost> hopsToDest, String sCommand,
						AbstractStageGuide stageGuide, Connection listenerConn) {
		super(middleHost);
		
		m_hopsToDest = hopsToDest;
		m_sCommand = sCommand;
		m_stageGuide = stageGuide;
		m_listenerConn = listenerConn;
	}
	
	@Override
	ExecutionResult execute() {
		// Default failure result; each path below overwrites the response.
		ExecutionResult result = new ExecutionResult(false, "Unexpected internal error.");
		
		// For gracefully exiting the try statement
		boolean bError = true;
		
		try {
			result.m_sResponse = processCommand();
			bError = false;
		} catch (ContactException e) {
			result.m_sResponse = e.getMessage();
			// Returning here still runs finally, which adds the "-ERR " prefix to this message.
			return result;
			
		} catch (ExecutionException e) {
			result.m_sResponse = e.getMessage();
			return result;
			
		} finally {
			if (bError) {
				logError(result.m_sResponse);
				result.m_sResponse = "-ERR " + result.m_sResponse;
			}
			
			result.m_bSuccess = ! bError;
		}
		
		return result;
	}
	
	/**
	 * Sends the command to the listener and reads its response.
	 * 
	 * @return Response of the listener.
	 * 
	 * @throws ContactException
	 * @throws ExecutionException
	 */
	private String processCommand() throws ExecutionException, ContactException {
		String sError = null;
		String sResponse = "+OK";
		
		try {
			if (m_stageGuide != null)
				logInfo(m_stageGuide.getActionMessage());
			else
				logInfo("Processing " + m_sCommand);
			
			// With two or more hops, a FORWARD clause is added for each hop after the first;
			// otherwise the command is sent unchanged.
			String sCommand = CommandRouter.routeCommand(m_sCommand, m_hopsToDest);
			
			m_listenerConn.writeLine(sCommand);
			sResponse = ResponseUtil.getResponse(m_listenerConn);
			
			// Any reply starting with "-ERR" fails the command. When a stage guide exists, its
			// wording is applied to the extracted error.
			if (sResponse.startsWith("-ERR")) {
				sError = ResponseUtil.extractError(sResponse);
				
				if (m_stageGuide != null)
					sError = m_stageGuide.getErrorMessage(sError);
					
				throw new ExecutionException(sError);
			}
			
			if (m_stageGuide != null)
				logInfo(m_stageGuide.getSuccessMessage());
			
			return sResponse;
			
		} catch (IOException e) {
			sError = e.getMessage();
			
			if (m_stageGuide != null)
				sError = m_stageGuide.getErrorMessage(sError);

			// I/O failures become contact errors rather than execution errors; both produce a
			// failed result.
			throw new ListenerContactException(sError);
		}
	}
}
