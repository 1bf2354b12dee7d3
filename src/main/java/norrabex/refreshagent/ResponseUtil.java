package norrabex.refreshagent;

import java.io.IOException;

import norrabex.util.QuotedStringTokenizer;

class ResponseUtil {
	/**
	 * Reads one reply. It is a single line unless a +ROW/-ROW line appears; then rows are joined
	 * with "\n" until +EOM/-EOM. Blank lines are skipped, and end of stream throws IOException.
	 */
	static String getResponse(Connection conn) throws IOException {
		StringBuffer buffer = new StringBuffer(128);
		
		boolean bMultiLine = false;
		while (true) {
			String sLine = conn.readLine();
			if (sLine == null) {
				throw new IOException("Lost Connection"); // lost connection while reading
			}
			
			if ("".equals(sLine)) continue; // ignore blank line, if any
			
			if (sLine.startsWith("+EOM") ||
				sLine.startsWith("-EOM")) {
				break;
			}
			
			if (sLine.startsWith("+ROW") ||
				sLine.startsWith("-ROW")) {
				bMultiLine = true;
				// Removes the four-character marker and one separator, so "+ROW a b" becomes "a
				// b" and a bare "+ROW" an empty row.
				sLine = sLine.substring(Math.min(5, sLine.length()));
			}
			
			if (bMultiLine && buffer.length() > 0) {
				buffer.append("\n");
			}
			
			buffer.append(sLine);
			
			if (bMultiLine == false) {
				break;
			}
		}
		
		return buffer.toString();
	}

	static String getNextToken(QuotedStringTokenizer st) {
		if (st.hasMoreTokens()) {
			return st.nextToken();
		} else {
			return "";
		}
	}

	static String extractError(String sResponse) {
		// Expect the response to be of the following format:
		// -ERR error-string
		final String sErrorPrefix = "-ERR ";
		// "-ERR disk full" gives "disk full". A bare "-ERR " or any other response is returned
		// unchanged.
		if (sResponse.startsWith(sErrorPrefix) && sResponse.length() > sErrorPrefix.length()) {
			return sResponse.substring(sErrorPrefix.length());
		} 
		
		return sResponse;
	}
}
