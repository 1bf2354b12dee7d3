package norrabex.oe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanrarix.sqdata.crypto.Nacl;
import com.lanrarix.sqdata.daemon.SqDaemon;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import norrabex.oe.ListenerProcess.Client;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * LISTDMXCDCOBJECTS sent to the listener (its own process, started with the example settings),
 * answered by the sqdata daemon stand-in holding the agents of src/test/resources/sqdaemon.
 */
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class ListDmxCdcObjectsTest {

    private static ListenerProcess listener;
    private static SqDaemon daemon;
    private static SqDaemon keyedDaemon;

    @BeforeAll
    static void start() throws Exception {
        File agents = new File(ListDmxCdcObjectsTest.class.getResource("/sqdaemon/agents.json").toURI());
        daemon = startDaemon(agents, new Nacl());
        // Both daemons read the same agents file, so the keyed one differs only in the key it was
        // built with. The keyed test repeats that exact key string in its request to be accepted.
        keyedDaemon = startDaemon(agents, new Nacl("capture-host-secret"));

        listener = new ListenerProcess();
    }

    private static SqDaemon startDaemon(File agents, Nacl nacl) throws IOException, URISyntaxException {
        SqDaemon d = new SqDaemon(0, agents, nacl);
        Thread t = new Thread(d, "sqdaemon");
        // A daemon thread cannot keep the JVM alive if a daemon is still running when the tests
        // end.
        t.setDaemon(true);
        t.start();
        return d;
    }

    @AfterAll
    static void stop() throws Exception {
        // The null checks cover a start-up that failed part way, where later fields were never
        // assigned.
        if (listener != null) {
            listener.close();
        }
        if (daemon != null) daemon.close();
        if (keyedDaemon != null) keyedDaemon.close();
    }

    /** Sends one request; returns the reply's lines up to and with the closing EOM line. */
    private static List<String> send(String request) throws IOException {
        // Each request gets a new connection that is closed afterwards, so a reply left half-read
        // by one request cannot reach the next.
        try (Client c = listener.client()) {
            return c.send(request);
        }
    }


    @Test
    void agentsAndAgentSourcesComeFromTheDaemon() throws Exception {
        List<String> agents = send("LISTDMXCDCOBJECTS AGENT 127.0.0.1 " + daemon.getPort());
        String text = String.join("\n", agents);
        assertEquals("+EOM", agents.get(agents.size() - 1), text);
        assertTrue(text.contains("name:DB2CDC\ttype:capture\tsubtype:db2\tstate:MOUNTED,STARTED\tcab:/home/sqdata/db2cdc/db2cdc.cab"), text);
        assertTrue(text.contains("name:IMSCDC\ttype:ims9904 capture\tsubtype:zlog\tstate:MOUNTED"), text);

        List<String> sources = send("LISTDMXCDCOBJECTS AGENTSOURCE 127.0.0.1 " + daemon.getPort() + " DB2CDC");
        text = String.join("\n", sources);
        assertEquals("+EOM", sources.get(sources.size() - 1), text);
        assertTrue(text.contains("name:ORDERS.CUSTOMER\ttarget:KAFKA1\tstate:ACTIVE\tcumulative_insert:120\tcumulative_update:30\tcumulative_delete:4"), text);
        assertTrue(text.contains("target:KAFKA2"), text);
    }

    @Test
    void sessionKeyMustMatchTheDaemons() throws Exception {
        List<String> keyed = send("LISTDMXCDCOBJECTS AGENT 127.0.0.1 " + keyedDaemon.getPort() + " capture-host-secret");
        String text = String.join("\n", keyed);
        assertEquals("+EOM", keyed.get(keyed.size() - 1), text);
        assertTrue(text.contains("name:DB2CDC"), text);

        List<String> wrongKey = send("LISTDMXCDCOBJECTS AGENT 127.0.0.1 " + keyedDaemon.getPort() + " another-secret");
        text = String.join("\n", wrongKey);
        // The listener drops the client on the failed connect (no reply line) or answers an error.
        String last = wrongKey.get(wrongKey.size() - 1);
        // Client.send adds the null that readLine returns when the listener closes the socket, so
        // last is null when the client was dropped.
        assertTrue(last == null || last.startsWith("-"), text);
        assertTrue(!text.contains("name:DB2CDC"), text);
    }

    @Test
    void agentSourceWithoutAgentNameIsRefused() throws Exception {
        List<String> reply = send("LISTDMXCDCOBJECTS AGENTSOURCE 127.0.0.1 " + daemon.getPort());
        String text = String.join("\n", reply);
        assertTrue(reply.get(reply.size() - 1).startsWith("-"), text);
        assertTrue(text.contains("agent name is missing"), text);
    }
}
