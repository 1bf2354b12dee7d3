/*
 * Tests of the DataStage apply stage. In the first test the stage runs under JobRunner on its own
 * thread, configured through system properties, while a DsConnection plays the kernel against it.
 * In the second the stage's KernelConnection is opened directly and a raw socket sends it an
 * unexpected serialized object. The third checks the argument list that DsCommandScriptExecutor
 * passes to a job start script.
 */
package norrabex.oe.applier.datastage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ascentialsoftware.jds.JobRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import norrabex.oe.ListenerProcess;

/**
 * The DataStage direct path: ApplyStage runs in the DataStage host stand-in and listens for the
 * kernel; the kernel side (DsConnection) connects, has a commit acknowledged and ends the request,
 * which finishes the stage.
 */
@Timeout(60)
class ApplyStageTest {

    /**
     * System properties are shared by the whole JVM, so clearing them after each test keeps one
     * test's port and columns away from the next stage.
     */
    @AfterEach
    void clearStageSettings() {
        System.clearProperty("jds.userProperties");
        System.clearProperty("jds.outputColumns");
    }

    @Test
    void kernelConnectsHasCommitAcknowledgedAndEndsTheStage() throws Exception {
        int port = ListenerProcess.freePort();
        // The port the test picked comes first, so the stage listens where the kernel side
        // connects.
        System.setProperty("jds.userProperties", port + " stats=1");
        System.setProperty("jds.outputColumns", "ID:4:10:0:true,NAME:12:40");
        ApplyStage stage = new ApplyStage();
        // -1 means run has not returned yet, so the later check for 0 only passes after a normal
        // return.
        AtomicInteger result = new AtomicInteger(-1);
        // JobRunner.run blocks until the stage ends, so it gets its own thread while the test acts
        // as the kernel.
        Thread host = new Thread(() -> result.set(JobRunner.run(stage)), "datastage-host");
        host.start();

        DsConnection kernel = new DsConnection(port);
        boolean connected = false;
        // The stage may not be listening yet: up to 100 tries 200 ms apart is about 20 seconds,
        // within the 60-second class timeout.
        for (int i = 0; i < 100 && !connected; i++) {
            connected = kernel.connect();
            if (!connected) {
                Thread.sleep(200);
            }
        }
        assertTrue(connected, "kernel side could not connect to the stage");

        kernel.sendRowTraceCommand(true);
        kernel.sendCommitAcknowledgeReply();   // throws unless the stage answers "+Commit"
        kernel.disconnect();                   // sends "+End-Of-Request"

        // The bounded join keeps a stage that never ends from blocking the test, and the isAlive
        // check then reports it.
        host.join(30000);
        assertFalse(host.isAlive(), "stage did not finish after end of request");
        assertEquals(0, result.get());
        assertFalse(stage.isJobStopped());
    }

    @Test
    void stageRefusesAnObjectOfAClassTheKernelDoesNotSend() throws Exception {
        int port = ListenerProcess.freePort();
        KernelConnection conn = new KernelConnection(new ApplyStage(), port);
        // Gives either "opened ..." or the exception message as text for the assertion, and closes
        // the connection on both paths.
        FutureTask<String> open = new FutureTask<>(() -> {
            try {
                return "opened " + conn.open();
            } catch (DsApplyException e) {
                return e.getMessage();
            } finally {
                conn.close();
            }
        });
        new Thread(open, "datastage-host").start();
        Socket kernel = null;
        // Until the stage listens, the connection attempt throws IOException, which is retried
        // after 200 ms.
        for (int i = 0; i < 100 && kernel == null; i++) {
            try {
                kernel = new Socket("127.0.0.1", port);
            } catch (java.io.IOException e) {
                Thread.sleep(200);
            }
        }
        assertTrue(kernel != null, "could not connect to the stage");
        try (Socket s = kernel) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the object stream flushes its header and the map into bytes, which then go
            // out in one write.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(new ConcurrentHashMap<String, String>());   // where "+Connect Ok" belongs
            }
            s.getOutputStream().write(bytes.toByteArray());
            // Waits at most 30 seconds for open to return; the returned text doubles as the
            // failure message.
            String result = open.get(30, TimeUnit.SECONDS);
            assertTrue(result.contains("REJECTED"), result);
        }
    }

    /** The job start script receives a job parameter whose value holds spaces as one argument. */
    @Test
    void scriptGetsAParameterValueWithSpacesAsOneArgument(@TempDir Path dir) throws Exception {
        File script = dir.resolve("startdsjob.sh").toFile();
        // The script writes each argument it receives on its own line of <script>.args, so a value
        // split at its space would show up as two lines.
        Files.writeString(script.toPath(), "#!/bin/sh\nprintf '%s\\n' \"$@\" > \"$0.args\"\n");
        assertTrue(script.setExecutable(true));
        Properties props = new Properties();
        props.setProperty("LABEL", "two words");
        // The expected list gives the property as -i followed by one element "LABEL=two words",
        // and a log file named from the script path plus P1 and J1 joined by an underscore.
        assertTrue(new DsCommandScriptExecutor(script).startDataStageJob("P1", "J1", null, null, true, props));
        assertEquals(List.of("-i", "LABEL=two words", "-b", "-f", script.getPath() + ".P1_J1.log", "run", "P1", "J1"),
                Files.readAllLines(Path.of(script.getPath() + ".args")));
    }
}
