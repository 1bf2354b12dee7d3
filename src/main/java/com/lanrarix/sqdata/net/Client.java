package com.lanrarix.sqdata.net;

import com.lanrarix.sqdata.message.Message;

import java.io.IOException;

/**
 * A connection to the sqdata daemon that carries a request and brings its reply back.
 */
public interface Client {

	/**
	 * Sends the message and reads the reply into the same message.
	 *
	 * @return 0 once the reply is in the message; its own return code is left to the message
	 */
	int sendMessage(Message message) throws IOException;
}
