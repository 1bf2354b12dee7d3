/*
 * Reads one agent entry of a daemon message as a versioned block. The fields come in a fixed order
 * (name, type, subtype, state, cab) between the prologue and epilogue of MessageFragment.
 */
package com.lanrarix.sqdata.agent;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

/**
 * An agent known to the sqdata daemon, as the inventory lists it.
 */
public class Agent extends MessageFragment {

	private String name;
	private int type;
	private int subtype;
	private String state;
	private String cab;

	public static Agent load(Message message) throws MessageException {
		Agent agent = new Agent();
		agent.loadVersionedBlockPrologue(message);
		agent.name = message.loadString();
		agent.type = message.loadInt();
		agent.subtype = message.loadInt();
		agent.state = message.loadString();
		agent.cab = message.loadString();
		// The epilogue jumps to the block's end, skipping any fields a newer flavor added after
		// cab.
		agent.loadVersionedBlockEpilogue(message);
		return agent;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getSubtype() {
		return subtype;
	}

	public String getState() {
		return state;
	}

	public String getCab() {
		return cab;
	}
}
