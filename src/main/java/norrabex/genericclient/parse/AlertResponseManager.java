/*
 * Routes each asynchronous kernel alert to one handler chosen by the alert text. processResponse
 * tests the text against a fixed chain of prefix, substring and exact-match rules and stops at the
 * first hit, so the order of the chain decides which handler wins when patterns overlap. Null or
 * empty alerts, and lines that only announce an alert for a model, are dropped. Socket loss and
 * kernel shutdown both show a message and deactivate requests. Text that matches no rule is shown
 * to the user unchanged.
 */
package norrabex.genericclient.parse;

public final class AlertResponseManager 
{		
   private HandleTableCaptureResponse	m_hdlTableCapture;
   private HandleAlertMessageDisplay	m_alertMessageDisplay;		
   private HandleRequestsDeactivation	m_hdlRequestDeactivation;
   private HandleStatusAlerts			m_hdlStatusAlerts;
   private HandleNewModelVersion		m_hdlNewModelVersion;
   private HandleModelRefresh			m_hdlMdlRefresh;
   private HandleVersionOnlyAlert		m_hdlRecovery;
   private HandleRequestCaptureResponse	m_hdlReqCaptureResponse;
   private HandleAlertRegisterResponse 	m_hdlAlertRegisterResponse;
   private HandleShutdownKernel			m_hdlShutdownKernel;
   private HandleCSAlerts				m_hdlMVSUDBAlerts;
   private HandleAS400CSAlerts			m_hdlAs400Alerts;
   private HandleKernelStateAlerts		m_hdlKernelStateAlerts;
   private HandleJMStatusAlerts 		m_hdlJMAlerts;
   
	/**
	 * One instance of each handler is built here and reused for every alert routed through this
	 * manager.
	 */
	public AlertResponseManager()
	{	
		m_hdlJMAlerts 		= new HandleJMStatusAlerts();
		m_hdlKernelStateAlerts = new HandleKernelStateAlerts();
		m_hdlAs400Alerts      		= new HandleAS400CSAlerts();
		m_hdlShutdownKernel			= new HandleShutdownKernel();
		m_hdlTableCapture     		= new HandleTableCaptureResponse();
		m_alertMessageDisplay 		= new HandleAlertMessageDisplay();
		m_hdlRequestDeactivation 	= new HandleRequestsDeactivation();
		m_hdlStatusAlerts			= new HandleStatusAlerts();
		m_hdlNewModelVersion		= new HandleNewModelVersion();
		m_hdlMdlRefresh				= new HandleModelRefresh();
		m_hdlRecovery				= new HandleVersionOnlyAlert();
		m_hdlAlertRegisterResponse  = new HandleAlertRegisterResponse();
		m_hdlReqCaptureResponse 	= new HandleRequestCaptureResponse();	
		m_hdlMVSUDBAlerts 			= new HandleCSAlerts();
	}
	
	public void processResponse(final KernelAlertResponse alertResponse)
	{
		String strResponse = alertResponse.getResponse();
		
		// This guard lets the private tests below call String methods without null checks.
		if(strResponse == null || strResponse.equals(""))
			return;
		
		// The order matters. For example, a text starting with -ERR is taken as an alert register
		// answer before the capture event tests run, and REFRESHMODEL is tested before the
		// NewModelVersion substring search.
		if(isJMAlerts(strResponse))
			m_hdlJMAlerts.processResponse(alertResponse);
		else if(isKernelStateAlerts(strResponse))
			m_hdlKernelStateAlerts.processResponse(alertResponse);
		else if(isAS400CSAlerts(strResponse))
			m_hdlAs400Alerts.processResponse(alertResponse);
		else if(isMVSUDBCSAlerts(strResponse))	
			m_hdlMVSUDBAlerts.processResponse(alertResponse);
		else if(isAlertRegisterResponse(strResponse))
			m_hdlAlertRegisterResponse.processResponse(alertResponse);
		else if(isRecoveryVersion(strResponse))
			m_hdlRecovery.processResponse(alertResponse);
		else if(isCaptureTableAlert(strResponse))
			m_hdlTableCapture.processResponse(alertResponse.getModel(), alertResponse.getHost(),
					alertResponse.getResponse(), alertResponse.getMetaData(), alertResponse.getClient());
		else if(isCaptureRequestAlert(strResponse))
			m_hdlReqCaptureResponse.processResponse(alertResponse);
		else if(isIndicationofAlert(strResponse))
			return;
		else if(isModelGettingRefreshed(strResponse))
			m_hdlMdlRefresh.processResponse(alertResponse);
		else if(isNewModelVersionAlert(strResponse))
			m_hdlNewModelVersion.processResponse(alertResponse.getModel(), alertResponse.getHost(),
						alertResponse.getResponse(), alertResponse.getMetaData(), alertResponse.getClient());
		else if(isRequestStatusAlert(strResponse))
			m_hdlStatusAlerts.processResponse(alertResponse.getModel(), alertResponse.getHost(),
						alertResponse.getResponse(), alertResponse.getMetaData(), alertResponse.getClient());
		else if(isSocketError(strResponse) || isKernelShutdownAlert(strResponse))
		{
			// The message depends on which case matched: a socket error gets a restart hint that
			// names the host, and a shutdown gets a plain shutdown notice.
			m_alertMessageDisplay.processResponse(alertResponse.getModel(), alertResponse.getHost(),
					isSocketError(strResponse) ? "Connection terminated with OmniListener. " +
					"Please restart OmniListener on " + alertResponse.getHost() :
					"OmniKernel is shutdown on " + alertResponse.getHost(), 
					alertResponse.getMetaData(), alertResponse.getClient());	
			// The boolean tells the deactivation handler whether the cause was a lost socket
			// (true) or a kernel shutdown (false).
			m_hdlRequestDeactivation.processResponse(alertResponse, isSocketError(strResponse));
		}
		else
			m_alertMessageDisplay.processResponse(alertResponse.getModel(), alertResponse.getHost(),
					alertResponse.getResponse(), alertResponse.getMetaData(), alertResponse.getClient());				
	}	
	
	/**
	 * Matches NewModelVersion anywhere in the text, unlike the prefix tests.
	 */
	public boolean isNewModelVersionAlert(final String strResponse)
	{
		if(strResponse.indexOf("NewModelVersion") != -1)
			return true;
		else
			return false;
	}
	
	/**
	 * True when the text before the first colon is one of the six registration or deregistration
	 * outcomes. For example, DEREGISTRATION_PENDING:T1 matches, while a text with no colon never
	 * does.
	 */
	public boolean isCaptureTableAlert(final String strResponse)
	{
		String strEvent = retrieveCaptureEvent(strResponse);
		
		if(strEvent != null && (strEvent.equals("REGISTRATION_SUCCEEDED") || 
				strEvent.equals("REGISTRATION_FAILED") || strEvent.equals("REGISTRATION_PENDING") ||
				strEvent.equals("DEREGISTRATION_SUCCEEDED") || strEvent.equals("DEREGISTRATION_FAILED") ||
				strEvent.equals("DEREGISTRATION_PENDING")))
			return true;
		else
			return false;
	}

	/**
	 * Uses the same rule as isCaptureTableAlert, but for the two request-level status events.
	 */
	public boolean isCaptureRequestAlert(final String strResponse)
	{
		String strEvent = retrieveCaptureEvent(strResponse);
		
		if(strEvent != null && (strEvent.equals("REQUEST_REGISTRATION_STATUS") ||
				strEvent.equals("REQUEST_DEREGISTRATION_STATUS")))
			return true;
		else
			return false;
	}	
	
	/**
	 * Returns the text before the first colon, or null when there is no colon or the input is
	 * null. A leading colon yields an empty string, which matches no event.
	 */
	private String retrieveCaptureEvent(final String strResponse)
	{
		if(strResponse != null && strResponse.indexOf(":") > -1)
			return strResponse.substring(0,strResponse.indexOf(":"));
		else
			return null;
	}
	/**
	 * This is an exact, case-sensitive match, so any extra text makes the alert fall through to
	 * the generic message display.
	 */
	private boolean isSocketError(final String strResponse)
	{
		if(strResponse.equals("Socket Unavailable"))
			return true;
		else
			return false;
	}
	
	private boolean isRequestStatusAlert(final String strResponse)
	{
		if(strResponse.startsWith("REQUEST_STATE"))
			return true;
		else
			return false;
	}	
	
	private boolean isKernelShutdownAlert(final String strResponse)
	{
		if(strResponse.startsWith("KernelShutdown"))
			return true;
		else
			return false;
	}	
	
	/**
	 * processResponse drops matching texts without calling any handler.
	 */
	private boolean isIndicationofAlert(final String strResponse)
	{
		if(strResponse.indexOf("Alert received for model") == -1)
			return false;
		else
			return true;
	}
	
	private boolean isModelGettingRefreshed(final String strResponse)
	{
		if(strResponse.startsWith("REFRESHMODEL"))
			return true;
		else
			return false;
	}	
	
	private boolean isMVSUDBCSAlerts(final String strResponse)
	{
		if(strResponse.startsWith("CS_MVS") || strResponse.startsWith("CS_UDB"))
			return true;
		else
			return false;
	}	
	
	private boolean isAS400CSAlerts(final String strResponse)
	{
		if(strResponse.startsWith("CS_AS400"))
			return true;
		else
			return false;
	}
	
	private boolean isKernelStateAlerts(final String strResponse)
	{
		if(strResponse.startsWith("KERNELSTATE"))
			return true;
		else
			return false;
	}
	
	private boolean isRecoveryVersion(final String strResponse)
	{
		if(strResponse.startsWith("RecoveryVersion"))
			return true;
		else
			return false;
	}

	/**
	 * Both positive and negative answers go to the register handler, so any alert starting with
	 * -ERR is routed there whatever follows.
	 */
	private boolean isAlertRegisterResponse(final String strResponse)
	{
		if(strResponse.startsWith("+OK") || strResponse.startsWith("-ERR"))
			return true;
		else
			return false;
	}
	
	private boolean isJMAlerts(final String strResponse)
	{
		if(strResponse.startsWith("JM_AS400"))
			return true;
		else
			return false;
	}
}
