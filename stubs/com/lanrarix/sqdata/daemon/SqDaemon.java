/*
 * Stand-in for the sqdata daemon, the server on the capture host that the sqdata client
 * (com.lanrarix.sqdata.net.NetClient) talks to. It answers the messages the client sends:
 * the connect greeting, the agent inventory and the cdcconf "display <agent>" command. Its agents
 * come from a JSON file: {"agents":[{"name":..,"type":..,"subtype":..,"state":..,"cab":..,
 * "display":{...what display shows for the agent...}}]}.
 * Run: java com.lanrarix.sqdata.daemon.SqDaemon <port> <agents.json> [key or key file]
 */
package com.lanrarix.sqdata.daemon;

import com.lanrarix.sqdata.ErrorCode;
import com.lanrarix.sqdata.crypto.Nacl;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.NetClient;
import com.lanrarix.sqdata.services.CdcConfAction;
import com.lanrarix.sqdata.services.Inventory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SqDaemon implements Runnable {

	public static final int E_UNSUPPORTED = ErrorCode.makeErrorCode(1179648, 3, 3);

	private final ObjectMapper mapper = new ObjectMapper();
	private final JsonNode agents;
	private final Nacl nacl;
	private final ServerSocket server;

	public SqDaemon(int port, File agentsFile, Nacl nacl) throws IOException {
		this.agents = mapper.readTree(agentsFile).path("agents");
		this.nacl = nacl;
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> serve(socket), "sqdaemon-" + socket.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			Message message = new Message();
			while (true) {
				message.read(in, nacl);
				answer(message);
				message.write(out, nacl);
			}
		} catch (IOException e) {
			// the client went away or its messages could not be opened with our key
		}
	}

	void answer(Message message) {
		int type = message.getType();
		try {
			if (type == NetClient.SQDAEMON_MESSAGE_T_CONNECT) {
				message.reply(0);
			} else if (type == Inventory.SQDAEMON_MESSAGE_T_INVENTORY) {
				message.reply(0);
				message.storeInt(agents.size());
				for (JsonNode agent : agents) {
					storeAgent(message, agent);
				}
			} else if (type == CdcConfAction.AGENT_MESSAGE_T_CDCCONF) {
				List<String> args = new ArrayList<>();
				int count = message.loadInt();
				for (int i = 0; i < count; i++) {
					args.add(message.loadCString());
				}
				display(message, args);
			} else {
				message.reply(E_UNSUPPORTED);
				message.storeCString("Unsupported message type " + type);
			}
		} catch (MessageException | IOException e) {
			message.reply(e instanceof MessageException ? ((MessageException) e).getErrorCode() : E_UNSUPPORTED);
			message.storeCString(String.valueOf(e.getMessage()));
		}
	}

	/** Versioned block of flavor 1: name, type, subtype, state, cab. */
	private void storeAgent(Message message, JsonNode agent) {
		byte[] name = agent.path("name").asText().getBytes(StandardCharsets.UTF_8);
		byte[] state = agent.path("state").asText().getBytes(StandardCharsets.UTF_8);
		byte[] cab = agent.path("cab").asText().getBytes(StandardCharsets.UTF_8);
		message.storeShort((short) 1);
		message.storeInt(4 + name.length + 4 + 4 + 4 + state.length + 4 + cab.length);
		message.storeUtf8(name);
		message.storeInt(agent.path("type").asInt());
		message.storeInt(agent.path("subtype").asInt());
		message.storeUtf8(state);
		message.storeUtf8(cab);
	}

	/**
	 * display &lt;agent&gt; [--format json|text]: {"agent": the agent's display}; an agent the
	 * daemon does not have shows as an empty agent (no store).
	 */
	private void display(Message message, List<String> args) throws IOException {
		if (args.size() < 2 || !"display".equals(args.get(0))) {
			message.reply(E_UNSUPPORTED);
			message.storeCString("Unsupported cdcconf command " + args);
			return;
		}
		ObjectNode result = mapper.createObjectNode();
		result.putObject("agent");
		for (JsonNode agent : agents) {
			if (args.get(1).equals(agent.path("name").asText()) && agent.has("display")) {
				result.set("agent", agent.get("display"));
			}
		}
		boolean json = args.indexOf("json") > 0;
		message.reply(0);
		message.storeCString(json ? mapper.writeValueAsString(result)
				: mapper.writerWithDefaultPrettyPrinter().writeValueAsString(result));
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: SqDaemon <port> <agents.json> [key or key file]");
			System.exit(2);
		}
		Nacl nacl = args.length > 2 ? new Nacl(args[2]) : new Nacl();
		SqDaemon daemon = new SqDaemon(Integer.parseInt(args[0]), new File(args[1]), nacl);
		System.out.println("sqdaemon stand-in listening on 127.0.0.1:" + daemon.getPort());
		daemon.run();
	}
}
