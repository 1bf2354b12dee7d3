/*
 * Asks the sqdata daemon for its agents over a client connection and builds the list from the
 * reply. queryInventory uses the caller's message for both request and reply: it initialises it,
 * sends it, checks the return code, then reads the agent records from it in order.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.agent.Agent;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.Client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The agents the sqdata daemon knows.
 */
public class Inventory {

	public static final int SQDAEMON_MESSAGE_T_INVENTORY = 34078722;

	private final List<Agent> agents = new ArrayList<>();

	/**
	 * Asks the daemon for its inventory; a reply with an error throws it as a MessageException.
	 */
	public static Inventory queryInventory(Client client, Message message) throws IOException, MessageException {
		message.init(SQDAEMON_MESSAGE_T_INVENTORY, 0, (short) 0);
		client.sendMessage(message);
		// On a nonzero return code the reply goes to defaultProc, which writes into an in-memory
		// UTF-8 stream; its return code and the trimmed text form the exception.
		if (message.getRc() != 0) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			int rc = message.defaultProc(new PrintStream(text, true, StandardCharsets.UTF_8));
			throw new MessageException(rc, text.toString(StandardCharsets.UTF_8).trim());
		}
		Inventory inventory = new Inventory();
		// The reply body is an int count followed by that many agent records, and each Agent.load
		// reads the next one.
		int count = message.loadInt();
		for (int i = 0; i < count; i++) {
			inventory.agents.add(Agent.load(message));
		}
		return inventory;
	}

	/**
	 * Returns the internal list itself, so changes made by a caller change this inventory.
	 */
	public List<Agent> getAgents() {
		return agents;
	}
}
