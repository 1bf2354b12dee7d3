/*
 * Checks a CDC configuration command given as words and packs it into a daemon message. store
 * relies on the word list saved by a successful parse, so parse must return 0 before store is
 * called.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.ErrorCode;
import com.lanrarix.sqdata.message.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A CDC configuration command for an agent, given as command-line words, e.g.
 * {@code display <agent> --format json}. parse checks the words; store puts the command into a
 * message for the daemon, whose reply holds the command's output.
 */
public class CdcConfAction {

	public static final int AGENT_MESSAGE_T_CDCCONF = 34209793;
	public static final int E_SYNTAX = ErrorCode.makeErrorCode(1179648, 3, 1);

	private List<String> args;

	public CdcConfAction() {
	}

	/**
	 * Accepts {@code display <agent> [--format json|text]}; returns 0, or E_SYNTAX.
	 */
	public int parse(List<String> words) {
		// Rejects fewer than two words, a first word other than display, or an agent name that
		// begins with a dash.
		if (words.size() < 2 || !"display".equals(words.get(0)) || words.get(1).startsWith("-")) {
			return E_SYNTAX;
		}
		// The remaining words must come in --format value pairs; e.g. display a --format json
		// passes, while display a --format fails because i + 1 is past the end.
		for (int i = 2; i < words.size(); i += 2) {
			if (!"--format".equals(words.get(i)) || i + 1 >= words.size()
					|| !("json".equals(words.get(i + 1)) || "text".equals(words.get(i + 1)))) {
				return E_SYNTAX;
			}
		}
		// Copies the list, so later changes to the caller's list do not alter what store sends.
		args = new ArrayList<>(words);
		return 0;
	}

	public void store(Message message) {
		message.init(AGENT_MESSAGE_T_CDCCONF, 0, (short) 0);
		// Writes the word count first, then every word as a C string, including display and the
		// agent name.
		message.storeInt(args.size());
		for (String arg : args) {
			message.storeCString(arg);
		}
	}
}
