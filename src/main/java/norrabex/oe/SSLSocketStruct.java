/*
 * Holds a socket together with a buffered reader and writer, with no behavior of its own.
 */
package norrabex.oe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.net.Socket;

import norrabex.msg.OmniLogger;

final class SSLSocketStruct
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SSLSocketStruct.class);
    Socket sockit;
    BufferedReader reader;
    BufferedWriter writer;
}
