/*
 * Builds and sends two daemon requests through a Client: deploying an engine from an agent name,
 * apply script and substitution variable, and starting an engine by name. Each shorter overload
 * creates a new Message and delegates to the overload that takes one, which also replaces a null
 * Message with a new one. Each request is filled, sent with sendMessage, and only when that
 * returns 0 is the result of the message's defaultProc returned instead.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.Client;

import java.io.IOException;

/**
 * This class maintains engines on the sqdaemon.
 */
public class Engine {
	static final int AGENT_MESSAGE_T_DEPLOY_ENGINE = 34209806;
	static final int SQDAEMON_MESSAGE_T_START = 34078721;

	public Engine() {}
	
	public static int deployEngine(Client client, String agentName, 
		String applyScript, String substitutionVar) 
		throws IOException,MessageException
	{
		Message registerEngineMsg = new Message();
		return deployEngine(client,registerEngineMsg,agentName,
											applyScript,substitutionVar);
	}
	
	public static int deployEngine(Client client, Message registerEngineMsg, 
		String agentName,String applyScript, String substitutionVar) 
		throws IOException,MessageException
	{
		int rc = 0;
		
		if (registerEngineMsg == null)
			registerEngineMsg = new Message();
		
		// The three strings are stored on both passes, and init with the deploy type runs only
		// after the first pass, so the Message receives them once before init and once after it.
		for (int index=0; index<2; index ++) {
			registerEngineMsg.storeCString(agentName);
			registerEngineMsg.storeCString(applyScript);
			registerEngineMsg.storeCString(substitutionVar);
			
			
			if (index == 0) {
				registerEngineMsg.init(AGENT_MESSAGE_T_DEPLOY_ENGINE,
						0, (short) 0);
			}
		}
				
		rc = client.sendMessage(registerEngineMsg);
		// A nonzero send code is returned as is, and defaultProc is skipped.
		if (rc == 0)
			rc = registerEngineMsg.defaultProc();
			
		return rc;
	}
	
	public static int startEngine(Client client, String engineName) 
		throws IOException,MessageException
	{
		Message startEngineMessage = new Message();
		return startEngine(client,startEngineMessage,engineName);
	}

	public static int startEngine(Client client, Message startEngineMessage, 
		String engineName) throws IOException,MessageException
	{
		int rc = 0;
		
		if (startEngineMessage == null)
			startEngineMessage = new Message();
		
		// Same two-pass order as deployEngine: the engine name is stored, init runs with the start
		// type, then the name is stored again.
		for (int index=0; index<2; index ++) {
			startEngineMessage.storeCString(engineName);
			
			if (index == 0) {
				startEngineMessage.init(SQDAEMON_MESSAGE_T_START,0, (short) 0);
			}
		}
		
		rc = client.sendMessage(startEngineMessage);
		
		if (rc == 0)
			rc = startEngineMessage.defaultProc();
			
		return rc;
	}
}
