/*
 * Drives the console end to end: one listener serves the class, and each test writes its commands
 * into a fresh temporary directory and runs the console main class in a child JVM, reading back
 * the merged output it left in console.out. The listener's port feeds every CREATEBROKER and
 * --port argument, so the tests rely on startListener having run first. Working directories are
 * recorded in workDirs and removed after all tests, when the listener is also closed. The last two
 * tests run in-process instead, loading copies of the example model through GenericClientMediator
 * and dropping its cached metadata afterwards.
 */
package norrabex.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import norrabex.genericclient.changeselector.MVSChangeSelectorMediator;
import norrabex.genericclient.config.BrokerDetails;
import norrabex.genericclient.process.GenericClientMediator;
import norrabex.model.OmniMetaData;
import norrabex.oe.ListenerProcess;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The typed console as a user runs it: a command file through --cmdinputfile, against the listener
 * and the example model on 127.0.0.1. Each run is its own process, started with the consoles that
 * OmniConsole.main builds once the licence check has passed (ConsoleAfterLicence).
 */
@Timeout(value = 300, unit = TimeUnit.SECONDS)
class OmniConsoleTest {

    /**
     * Used by every test but shutdownLStopsTheListener, which stops a listener of its own so this
     * one keeps serving the rest.
     */
    private static ListenerProcess listener;
    /**
     * Directories are only collected here and deleted in stopListener, so a failed run's
     * console.out stays readable until the class ends.
     */
    private static final List<Path> workDirs = new ArrayList<>();

    @BeforeAll
    static void startListener() throws Exception {
        listener = new ListenerProcess();
    }

    @AfterAll
    static void stopListener() throws Exception {
        // Null when creation in startListener failed; closing is then skipped, but the working
        // directories are still removed.
        if (listener != null) {
            listener.close();
        }
        for (Path work : workDirs) {
            ListenerProcess.delete(work);
        }
    }

    private static Path workDir() throws Exception {
        Path work = Files.createTempDirectory("console");
        workDirs.add(work);
        return work;
    }

    /** Runs the console on the commands in a fresh working directory; returns what it printed. */
    private static String console(Path work, String... args) throws Exception {
        // Starts ConsoleAfterLicence with host.name set to localhost and the class path of this
        // test JVM, so the child finds the same classes.
        List<String> command = new ArrayList<>(List.of(ListenerProcess.java(), "-Dhost.name=localhost",
                "-cp", System.getProperty("java.class.path"), ConsoleAfterLicence.class.getName()));
        command.addAll(List.of(args));
        ProcessBuilder pb = new ProcessBuilder(command);
        // Relative names such as cmds.txt and console.out resolve inside the test's own directory.
        pb.directory(work.toFile());
        // Error output is merged so stack traces appear in the returned text; the developer-mode
        // test asserts there is no Exception in it.
        pb.redirectErrorStream(true);
        // A file cannot fill up and stall the child the way an unread pipe can; it is read only
        // after the process ends.
        pb.redirectOutput(work.resolve("console.out").toFile());
        Process p = pb.start();
        // 240 seconds leaves room within the 300-second class timeout to kill the child and fail
        // with a clear message.
        if (!p.waitFor(240, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("console did not end");
        }
        return Files.readString(work.resolve("console.out"));
    }

    private static String userConsole(String... commands) throws Exception {
        Path work = workDir();
        // Each command becomes one line of cmds.txt, which --cmdinputfile names relative to the
        // working directory.
        Files.write(work.resolve("cmds.txt"), List.of(commands), StandardCharsets.UTF_8);
        return console(work, "--cmdinputfile=cmds.txt");
    }

    @Test
    void brokerLoadListAndExit() throws Exception {
        String out = userConsole(
                "CREATEBROKER 127.0.0.1 " + listener.port + " demobroker",
                "LOAD demo demobroker",
                "LIST -r",
                "LIST -h",
                "LIST -s",
                "EXIT");
        // The LOAD reply names the host and the port, so the expected text is built from
        // listener.port.
        assertTrue(out.contains("The model \"demo\" will be loaded after contacting host \"127.0.0.1\" at port "
                + listener.port), out);
        assertTrue(out.contains("Requests in a model:demo") && out.contains("copy1(Copy request)"), out);
        // The newlines on both sides require demohost to stand alone on its line.
        assertTrue(out.contains("Hosts in a model:demo") && out.contains("\ndemohost\n"), out);
        assertTrue(out.contains("pgsrc: postgresql(15.0)") && out.contains("mysqltgt: mysql(10.11)"), out);
        assertTrue(out.contains("Model \"demo\" is unloaded.") && out.contains("Console session terminated."), out);
    }

    @Test
    void kernelAndRequestCommandsReachTheKernel() throws Exception {
        ListenerProcess.exampleTables();
        String out = userConsole(
                "CREATEBROKER 127.0.0.1 " + listener.port + " demobroker",
                "LOAD demo demobroker",
                "START",
                "STARTREQUEST copy1",
                "SLEEP 3",
                "STATUS copy1",
                "STATISTICS copy1",
                "STOPREQUEST copy1",
                "LOG --server=pgsrc --process=cs1",
                "SHUTDOWN K",
                "EXIT");
        assertTrue(out.contains("Sent: CONNECT \"demo\""), out);
        // Either STARTED or CONNECTED is accepted as the reply to START.
        assertTrue(out.contains("+STARTED norrabex.oe.OmniCore \"demo\"") || out.contains("+CONNECTED norrabex.oe.OmniCore \"demo\""), out);
        assertTrue(out.contains("Sent: STARTREQUEST \"copy1\" to demohost"), out);
        // (?s) lets .* span lines; the pattern needs a Data Applied line, a dash rule, a Reported
        // At line and No. of rows:2 on consecutive lines.
        assertTrue(out.matches("(?s).*\nData Applied\n-+\nReported At:[^\n]*\nNo\\. of rows:2\n.*"), out);
        assertTrue(out.contains("Sent: STOPREQUEST \"copy1\" to demohost"), out);
        assertTrue(out.contains("Process \"cs1\" is missing on server \"pgsrc\"."), out);
        assertTrue(out.contains("OmniKernel is shutdown on demohost"), out);
    }

    @Test
    void logWithTwoBlanksBeforeItsOptionsTakesServerAndProcess() throws Exception {
        // Two blanks after LOG must still yield the same server and process as the single-blank
        // form.
        String out = userConsole("CREATEBROKER 127.0.0.1 " + listener.port + " demobroker", "LOAD demo demobroker",
                "LOG  --server=pgsrc --process=cs1", "EXIT");
        assertTrue(out.contains("Process \"cs1\" is missing on server \"pgsrc\"."), out);
    }

    @Test
    void syntaxHelpAndRefusedCommands() throws Exception {
        // No broker or model is set up: these lines only draw help, unknown-command and usage
        // replies.
        String out = userConsole(
                "STATUS ?",
                "NOSUCH",
                "CREATEBROKER",
                "EXIT");
        assertTrue(out.contains("Status requestName -"), out);
        assertTrue(out.contains("Command \"NOSUCH\" is not supported"), out);
        assertTrue(out.contains(" CreateBroker hostname portnumber"), out);
    }

    @Test
    void startRequestBeforeLoadAnswersWithTheLoadMessage() throws Exception {
        String out = userConsole("STARTREQUEST copy1", "EXIT");
        // The echoed command must be followed directly by the refusal on the next line.
        assertTrue(out.contains("STARTREQUEST copy1\nThe model should be loaded prior to sending commands."), out);
    }

    @Test
    void statisticsWithAnExtraWordAsksForTheNamedRequest() throws Exception {
        String out = userConsole("CREATEBROKER 127.0.0.1 " + listener.port + " demobroker", "LOAD demo demobroker",
                "STATISTICS copy1 extra", "EXIT");
        assertTrue(out.contains("Statistics of request copy1(Copy request)"), out);
        // An indexOf of -1 shows the extra word was not taken as a second request name.
        assertEquals(-1, out.indexOf("Request \"extra\" is missing"), out);
    }

    @Test
    void forceVersionUpdateIsRefusedWhileTheKernelRuns() throws Exception {
        String out = userConsole("CREATEBROKER 127.0.0.1 " + listener.port + " demobroker", "LOAD demo demobroker",
                "START", "FORCEVERSIONUPDATE", "SHUTDOWN K", "EXIT");
        assertTrue(out.contains("The kernel is up on demohost. Hence the forced model version update could not proceed."), out);
    }

    @Test
    void shutdownLStopsTheListener() throws Exception {
        // A listener of its own, since SHUTDOWN L would otherwise end the shared one;
        // try-with-resources closes it even when the assertion fails.
        try (ListenerProcess own = new ListenerProcess()) {
            userConsole("CREATEBROKER 127.0.0.1 " + own.port + " demobroker", "LOAD demo demobroker",
                    "START", "SHUTDOWN L", "EXIT");
            // waitFor returns true only if the listener's process ended within 60 seconds.
            assertTrue(own.process.waitFor(60, TimeUnit.SECONDS), "listener still running after SHUTDOWN L");
        }
    }

    @Test
    void developerModeSendsRawLinesAndPrintsReplies() throws Exception {
        Path work = workDir();
        Files.write(work.resolve("raw.txt"), List.of("DISPLAY", "QUIT"), StandardCharsets.UTF_8);
        // Host and port are given directly instead of CREATEBROKER and LOAD, and raw.txt supplies
        // the lines to send.
        String out = console(work, "--developer", "--host=127.0.0.1", "--port=" + listener.port,
                "--cmdinputfile=raw.txt");
        assertTrue(out.contains("Recd:+HELLO " + listener.port), out);
        assertTrue(out.contains("Current DISPLAY settings: Level = "), out);
        assertTrue(out.contains("Connection with OmniListener has been terminated."), out);
        // With error output merged, any stack trace would contain Exception and fail this check.
        assertEquals(-1, out.indexOf("Exception"), out);
    }

    @Test
    void developerSleepWithoutSecondsIsRefusedAndTheSessionGoesOn() throws Exception {
        Path work = workDir();
        // SLEEP without seconds comes first so the test can see the later DISPLAY still answered.
        Files.write(work.resolve("raw.txt"), List.of("SLEEP", "DISPLAY", "QUIT"), StandardCharsets.UTF_8);
        String out = console(work, "--developer", "--host=127.0.0.1", "--port=" + listener.port,
                "--cmdinputfile=raw.txt");
        assertTrue(out.contains("Second parameter should be numeric."), out);
        assertTrue(out.contains("Current DISPLAY settings: Level = "), out);
    }

    @Test
    void statisticsFileSaysUnknownForAHostWithoutStatisticsAndLeavesOutAHostOutsideTheRequest(@TempDir Path dir) throws Exception {
        // the example model with its target server on a second host and a third host without servers,
        // as STATISTICS copy1 > file writes it
        Path models = Files.createDirectories(dir.resolve("models"));
        String[] files = ListenerProcess.exampleWithTargetOnOtherHost();
        // Replaces the close of the last host and of the network with a third host, idlehost, that
        // has no servers; files[1] is written unchanged as the dataflow.
        Files.writeString(models.resolve("demo-network.xml"), files[0].replace("  </host>\n</network>",
                "  </host>\n  <host label=\"idlehost\" hostName=\"idlehost\" hostID=\"3\" ip=\"127.0.0.3\">\n"
                        + "    <os>Linux</os>\n    <listener>2626</listener>\n  </host>\n</network>"));
        Files.writeString(models.resolve("demo-dataflow.xml"), files[1]);
        // Path without suffix; the two files above are named demo-network.xml and
        // demo-dataflow.xml after it.
        String model = models + "/demo";
        // what loading the model writes to the working directory, removed afterwards if the test made it
        List<File> made = Stream.of("OmniReplicator.directory", "broker.directory").map(File::new)
                .filter(f -> !f.exists()).toList();
        GenericClientMediator mediator = new GenericClientMediator(null);
        try {
            // Metadata is created for the path before the model is added; later calls look both up
            // by the same string.
            mediator.createMetaData(model, BrokerDetails.LOCAL);
            mediator.addModel(model);
            // only demohost answered the statistics request
            mediator.getModel(model).createRequest("copy1", mediator.getRequestType("copy1")).setStatisticalInformation("demohost",
                    "Reported: 2026-01-02 10:00:00, Retrieval started: 2026-01-02 09:00:00, Retrieved rows: 2, bytes: 20, transactions: 1, ");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mediator.saveStatistics2File(new PrintStream(out, true), model, "copy1");
            String report = out.toString();
            assertTrue(report.contains("Source Host: demohost\n") && report.contains("No. of rows:2\n"), report);
            // otherhost, the target's host, had no statistics set, so its Data Retrieved section
            // reads Unknown.
            assertTrue(report.matches("(?s).*Target Host: otherhost\n=+\nData Retrieved\n-+\nUnknown\n.*"), report);
            assertFalse(report.contains("idlehost"), report);
        } finally {
            // Drops the metadata kept under this path and deletes only the directory files this
            // test created.
            OmniMetaData.removeInstance(model);
            made.forEach(File::delete);
        }
    }

    @Test
    void warmStartOnJclWithoutExecAfterPendLeavesTheJclUnchanged(@TempDir Path dir) throws Exception {
        Path models = Files.createDirectories(dir.resolve("models"));
        Files.copy(Path.of("example/models/demo-network.xml"), models.resolve("demo-network.xml"));
        Files.copy(Path.of("example/models/demo-dataflow.xml"), models.resolve("demo-dataflow.xml"));
        String model = models + "/demo";
        List<File> made = Stream.of("OmniReplicator.directory", "broker.directory").map(File::new)
                .filter(f -> !f.exists()).toList();
        GenericClientMediator mediator = new GenericClientMediator(null);
        try {
            mediator.createMetaData(model, BrokerDetails.LOCAL);
            // The selector gets the pgsrc server from the metadata created just above, so that
            // call has to come first.
            MVSChangeSelectorMediator selector = new MVSChangeSelectorMediator(null, model, "127.0.0.1",
                    OmniMetaData.getInstance(model).getServerFromLabel("pgsrc"), 1);
            // an INITCM member whose in-stream procedure is never executed
            List<String> jcl = List.of("//INITCM  JOB", "//CSPROC  PROC", "//         PEND");
            // A mutable copy, since modifyJCLContentsWithParams works on the list it is given and
            // jcl stays for comparison.
            ArrayList<String> records = new ArrayList<>(jcl);
            selector.modifyJCLContentsWithParams(records);
            // Equality with the input shows a PROC closed by PEND with no EXEC after it is left as
            // it was.
            assertEquals(jcl, records);
        } finally {
            OmniMetaData.removeInstance(model);
            made.forEach(File::delete);
        }
    }
}
