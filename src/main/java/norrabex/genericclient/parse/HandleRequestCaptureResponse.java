package norrabex.genericclient.parse;

import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.util.QuotedStringTokenizer;

/**
 * This class analyzes the REQUESTCAPTURE <ModelName> "App Name" <Server Label> <Request Spec >
 * request from the monitoring console and takes the action accordingly.
 */
public class HandleRequestCaptureResponse 
{

	/**
	 * 
	 * @param alertResponse the REQUESTCAPTURE alert response
	 */
	public void processResponse(KernelAlertResponse alertResponse) 
	{
		String strModel = alertResponse.getModel();
		String strHost = alertResponse.getHost();
		OmniMetaData omniMetaData = alertResponse.getMetaData();
		String strResponse = alertResponse.getResponse();
		boolean bCaptureStatusCommandToBeIssued = false;
		//Parse the response
		String strServer = parseCaptureResponse4Server(strResponse);
		String strRequestSpec = parseCaptureResponse4Request(strResponse);
		
		//Check whether we need to issue the capture status command
		bCaptureStatusCommandToBeIssued = shouldCaptureStatusCommandbeIssued(omniMetaData,strHost,strServer);
		if(bCaptureStatusCommandToBeIssued)
		{
			
		}
	}

	/**
	 *@param omniMetaData OmniMetaData Metadata object (since we need to get at the host)
	 *@param strHostName String Host name to be looked for.
	 *@param strServerName String server label to look for. 
	 *@return boolean indicates whether capturesattus command should be issued.
	 */
	public boolean shouldCaptureStatusCommandbeIssued(OmniMetaData omniMetaData,String strHostName,String strServerName)
	{
		boolean bIssueCaptureStatusCommand = false;
		OmniHost objHost = null;
		OmniServer objServer = null;
		
		objHost = omniMetaData.getHost(strHostName);
		objServer = omniMetaData.getServerFromLabel(strServerName);
		
		// False when the host or the server label is unknown; otherwise true only for an AS/400 or
		// OS/390 host, or a UDB server.
		bIssueCaptureStatusCommand = ((objHost != null && objServer != null) && 
									(objHost.isAs400() || objHost.isOS390() || objServer.isUDB()));
		
		return bIssueCaptureStatusCommand;
	}
	
	/**
	 * @param strResponse
	 * @return the server label token of the response
	 */
	private String parseCaptureResponse4Server(String strResponse)
	{
		// A zero-based index, so 2 selects the third token.
		int iServerTokenIndex = 2;
		//Tokenize the response QuotedStringTokenizer.
		QuotedStringTokenizer quotedStringTokenizer = new QuotedStringTokenizer(strResponse,'"');
		int iTokenCnt = quotedStringTokenizer.countTokens();
		
		//Skip the first 2 tokens as the 3rd will have the Server Label.
		for(int i = 0; i < iServerTokenIndex ; i++)
		{
			quotedStringTokenizer.nextToken();
		}
		//Get the third token.
		return quotedStringTokenizer.nextToken();		
	}
	
	
	/**
	 * @param strResponse
	 * @return the second token of the response
	 */
	private String parseCaptureResponse4Request(String strResponse)
	{
		int iServerTokenIndex = 2;
		//Tokenize the response QuotedStringTokenizer.
		QuotedStringTokenizer quotedStringTokenizer = new QuotedStringTokenizer(strResponse,'"');
		int iTokenCnt = quotedStringTokenizer.countTokens();
		
		//Skip the first token.
		for(int i = 0; i < 1 ; i++)
		{
			quotedStringTokenizer.nextToken();
		}
		//Get the second token.
		return quotedStringTokenizer.nextToken();		
	}
}
