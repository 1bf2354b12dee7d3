/*
 * Runs the installers end to end as separate JVMs against a scratch directory. Each test writes a
 * per-host properties file and a hosts list or response file into the working directory, launches
 * BatchInstaller, InteractiveInstaller or RemoteVerifier through run, and then checks the files
 * laid down and install.log. Where the listener was started, a test also talks to it over a socket
 * and stops it with the installed script. The setup method rebuilds the media, work, tmp and
 * drivers directories for each test, and run points TMPDIR at tmp. Listener ports come from
 * freePort, and two tests call the command handler classes directly in this JVM.
 */
package norrabex.install;

import static norrabex.oe.ListenerProcess.freePort;
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import norrabex.install.kernel.UNIXCommandExecutor;
import norrabex.security.Scramble;

/**
 * Family A installs of this host into a scratch directory, run as a user would: the program's main
 * in its own JVM, in a working directory holding installer.jar and the host files, with the media
 * (omni.zip) the build lays down in target/install.
 */
class InstallJobsTest {

    @TempDir
    Path scratch;

    /**
     * These are subdirectories of scratch, made fresh before each test: media holds omni.zip as
     * the install media, work is the child's working directory (properties, hosts.txt,
     * install.log, out.txt), tmp is its TMPDIR, and drivers holds the driver jar.
     */
    private Path media;
    private Path work;
    private Path tmp;
    private Path drivers;
    private String host;

    @BeforeEach
    void media() throws Exception {
        media = Files.createDirectories(scratch.resolve("media"));
        work = Files.createDirectories(scratch.resolve("work"));
        tmp = Files.createDirectories(scratch.resolve("tmp"));
        drivers = Files.createDirectories(scratch.resolve("drivers"));
        // The build must have produced target/install first; if omni.zip or installer.jar is
        // missing, Files.copy throws and every test fails in setup.
        Files.copy(Paths.get("target/install/omni.zip"), media.resolve("omni.zip"));
        Files.copy(Paths.get("target/install/installer.jar"), work.resolve("installer.jar"));
        // The PostgreSQL driver, under the name PostgreSQLInstall.properties lists.
        Files.copy(Paths.get(org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                drivers.resolve("postgresql.jar"));
        // The local host name, so the properties file is named after this host and the install
        // targets this machine.
        host = InetAddress.getLocalHost().getHostName();
    }

    @Test
    void batchInstallLaysDownScriptsJarsAndDriverPath() throws Exception {
        int port = freePort();
        Path inst = scratch.resolve("inst");
        writeHostProperties(host, inst, port, drivers.toString(), "");
        // The hosts list has a comment line, remote=n for a local install, and then the host name
        // followed by its OS type.
        Files.write(work.resolve("hosts.txt"), Arrays.asList("# local install", "remote=n", host + " UNIX"));

        run(work, "norrabex.install.BatchInstaller", "hosts.txt");
        // The installer started the listener with the installed start script (omnilistener start):
        // it greets and answers HELP; the stop script ends it.
        try (Socket s = connect(port)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            // The greeting carries the configured port, which shows that the installed script
            // started the listener with the port from the properties file.
            assertTrue(in.readLine().startsWith("+HELLO " + port));
            new PrintWriter(s.getOutputStream(), true).println("HELP");
            assertEquals("+ROW Monitoring commands available:", in.readLine());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the listener running.
            stopListener(inst);
        }
        // The loop connects up to 100 times, sleeping 100 ms after each success, so the lambda
        // returns normally only if the listener stays up for about 10 s. The first refused
        // connection throws IOException, which is what assertThrows expects.
        assertThrows(IOException.class, () -> {
            for (int i = 0; i < 100; i++, Thread.sleep(100)) {
                new Socket("127.0.0.1", port).close();
            }
        }, "the stop script ended the listener");

        Path listener = inst.resolve("kernel/OmniListener.sh");
        assertTrue(Files.isExecutable(listener), "OmniListener.sh laid down and executable");
        // The whole script is read, so the contains checks see the port argument and the driver
        // jar path taken from the properties file.
        String script = read(listener);
        assertTrue(script.contains("norrabex.oe.OmniListener " + port), script);
        assertTrue(script.contains(drivers.resolve("postgresql.jar").toString()), "driver on the class path: " + script);
        assertFalse(script.contains("`"), "every template key expanded");
        for (String f : new String[] { "kernel/omnilistener", "kernel/OmniConsole.sh", "kernel/OmniMonCon.sh",
                "kernel/startconfigurator.sh", "jarfiles/norrabex.jar", "native/README.txt" }) {
            assertTrue(Files.exists(inst.resolve(f)), f);
        }
        // The installer saves the host settings as kernel/<host>.ini, and LISTENER_PORT must read
        // back as the port that was written.
        Properties saved = load(inst.resolve("kernel/" + host + ".ini"));
        assertEquals(String.valueOf(port), saved.getProperty("LISTENER_PORT"));
        // The tag is looked for in tmp because run sets TMPDIR to it for the child JVM.
        assertTrue(Files.isSymbolicLink(tmp.resolve(host + ".ini")), "installation tag in the temp dir");
        assertTrue(read(work.resolve("install.log")).contains("Installation succeeded!"));
    }

    @Test
    void busyListenerPortOrMissingDriverFailsTheVerification() throws Exception {
        Path inst = scratch.resolve("inst");
        Files.write(work.resolve("hosts.txt"), Arrays.asList(host + " UNIX"));
        // Port 0 takes a free ephemeral port, and the socket holds it open until run returns, so
        // the installer's port check finds it busy.
        try (ServerSocket busy = new ServerSocket(0)) {
            writeHostProperties(host, inst, busy.getLocalPort(), drivers.toString(), "");
            run(work, "norrabex.install.BatchInstaller", "hosts.txt");
        }
        String log = read(work.resolve("install.log"));
        assertTrue(log.contains("is not available"), "port check logged");
        assertTrue(log.contains("Install of host (" + host + ") failed."));
        assertFalse(Files.exists(inst.resolve("kernel/OmniListener.sh")));

        // The log is deleted so the second run's log is checked alone and cannot match text left
        // by the first run.
        Files.delete(work.resolve("install.log"));
        // This driver path under scratch is never created, so the driver cannot be found.
        writeHostProperties(host, inst, freePort(), scratch.resolve("nodrivers").toString(), "");
        run(work, "norrabex.install.BatchInstaller", "hosts.txt");
        log = read(work.resolve("install.log"));
        assertTrue(log.contains("Driver (PostgreSQL) did NOT verify."));
        assertFalse(Files.exists(inst.resolve("kernel/OmniListener.sh")));
    }

    @Test
    void batchInstallWithoutUserPasswordEndsWhenNoneCanBeRead() throws Exception {
        Path inst = scratch.resolve("inst");
        // The extra HOST_PASS= line comes after the default HOST_PASS=secret, so a reader that
        // keeps a key's last value sees an empty password. run closes the child's input, so none
        // can be typed either.
        writeHostProperties(host, inst, freePort(), drivers.toString(), "HOST_PASS=");
        Files.write(work.resolve("hosts.txt"), Arrays.asList(host + " UNIX"));

        run(work, "norrabex.install.BatchInstaller", "hosts.txt");
        stopListener(inst);

        assertTrue(read(work.resolve("install.log")).contains("Installation succeeded!"));
    }

    @Test
    void nonNumericSshPortFailsTheHostInstall() throws Exception {
        // "22x" is not a number, so the host install must be logged as failed.
        writeHostProperties(host, scratch.resolve("inst"), freePort(), drivers.toString(), "SSHD_PORT=22x");
        Files.write(work.resolve("hosts.txt"), Arrays.asList(host + " UNIX"));

        run(work, "norrabex.install.BatchInstaller", "hosts.txt");

        assertTrue(read(work.resolve("install.log")).contains("Install of host (" + host + ") failed."));
    }

    @Test
    void responseFileInstallFollowsTheShippedExample() throws Exception {
        int port = freePort();
        Path inst = scratch.resolve("inst");
        // The shipped example, with this host's answers put in its answer lines, in order.
        Iterator<String> answers = Arrays.asList(host, "UNIX", "N", System.getProperty("user.name"), "secret",
                javaPath(), media.toString(), inst.toString(), String.valueOf(port), "25", "256", "N", "N",
                "1", "PostgreSQL", drivers.toString()).iterator();
        List<String> lines = new ArrayList<>();
        // Every line of the shipped example that is neither empty nor a # comment is an answer
        // line and is replaced by the next answer in order. More answer lines than answers would
        // make next() throw, and fewer would leave answers for the check below to catch.
        try (var in = InstallJobsTest.class.getResourceAsStream("/norrabex/install/SAMPLE_USER.in")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                lines.add(line.isEmpty() || line.startsWith("#") ? line : answers.next());
            }
        }
        assertFalse(answers.hasNext(), "the example answers every prompt");
        Files.write(work.resolve("SAMPLE_USER.in"), lines);

        // Started without arguments; the response file was written to its working directory as
        // SAMPLE_USER.in just above.
        run(work, "norrabex.install.InteractiveInstaller");
        stopListener(inst);

        String script = read(inst.resolve("kernel/OmniListener.sh"));
        assertTrue(script.contains("norrabex.oe.OmniListener " + port), script);
        assertTrue(script.contains(drivers.resolve("postgresql.jar").toString()), script);
        // The answer 256 given for maximum memory becomes the default of JVM_MAX_MEMORY in the
        // -Xmx option.
        assertTrue(script.contains("-Xmx${JVM_MAX_MEMORY:-256}M"), script);
        assertTrue(Files.exists(inst.resolve("jarfiles/norrabex.jar")));
        assertTrue(read(work.resolve("install.log")).contains("Number of hosts installed = 1"));
    }

    @Test
    void remoteVerifierChecksThisHost() throws Exception {
        int port = freePort();
        writeHostProperties(host, scratch.resolve("inst"), port, drivers.toString(), "");
        // The verifier is given the file name <host>Verifier.properties, so the file made by
        // writeHostProperties is renamed to match.
        Files.move(work.resolve(host + ".properties"), work.resolve(host + "Verifier.properties"));
        String pw = Scramble.toScrambledString(Scramble.enScrambleToBA("secret"));

        run(work, "norrabex.install.RemoteVerifier", "UNIX", host, host + "Verifier.properties", pw);

        // The verifier writes one OK per check into <host>Verifier.results in the working
        // directory, with os.name copied from its JVM.
        Properties results = load(work.resolve(host + "Verifier.results"));
        assertEquals("OK", results.getProperty("JAVA_VERSION"));
        assertEquals("OK", results.getProperty("LISTENER_PORT"));
        assertEquals("OK", results.getProperty("DRIVERS"));
        assertEquals(System.getProperty("os.name"), results.getProperty("os.name"));
        // The installing side accepts the run only when the log ends with the end tag.
        List<String> log = Files.readAllLines(work.resolve("verifier.log"));
        assertTrue(log.get(log.size() - 1).endsWith("--- Ending remote host verification ---"), log.toString());
    }

    @Test
    void remoteInstallReportsTheFailedConnection() throws Exception {
        // No FTP server and no sshd answer here: the UNIX and the OS/400 install get as far as the
        // connection; a Windows host is refused as remote.
        Path inst = scratch.resolve("rinst");
        // The host is "localhost", so one localhost.properties serves all three host lines.
        // SSHD_PORT is a freshly freed port with nothing listening on it.
        writeHostProperties("localhost", inst, freePort(), drivers.toString(), "SSHD_PORT=" + freePort());
        Files.write(work.resolve("hosts.txt"), Arrays.asList("remote=y", "localhost UNIX", "localhost OS400",
                "localhost WIN"));

        run(work, "norrabex.install.BatchInstaller", "hosts.txt");

        String log = read(work.resolve("install.log"));
        assertTrue(log.contains("Connecting to host (localhost)"), "reached the connection");
        assertTrue(log.contains("Connecting to host using JTOpen API"), "the OS/400 path reached it too");
        assertTrue(log.contains("Remote host connect failed"), "reported the failure");
        assertTrue(log.contains("Remote install to a Windows host is not supported."));
        // All three hosts are counted as failed and named in the summary, and the install
        // directory is never created.
        assertTrue(log.contains("Number of hosts failed to install = 3 (localhost,localhost,localhost)"));
        assertFalse(Files.exists(inst));
    }

    @Test
    void localCommandsReportTheirExitAndErrorOutput() throws Exception {
        UNIXCommandHandler handler = new UNIXCommandHandler();
        // "true" exits 0 and passes; "false" exits nonzero and must raise InstallException.
        handler.runCommandMustSucceed("true");
        assertThrows(InstallException.class, () -> handler.runCommandMustSucceed("false"));

        UNIXCommandExecutor executor = new UNIXCommandExecutor();
        // java -version prints to the error stream, so this checks that the executor's messages
        // include error output.
        executor.runCommand(javaPath() + "java -version");
        assertTrue(executor.getMessages().contains("version"), executor.getMessages());
    }

    @Test
    void remoteCommandFailsWhenTheSshConnectFails() throws Exception {
        // No sshd answers on the host's SSHD_PORT.
        writeHostProperties("localhost", scratch.resolve("rinst"), freePort(), drivers.toString(),
                "SSHD_PORT=" + freePort());
        InstallHost remote = InstallHost.createHost("UNIX", "localhost");
        remote.setProperties(InstallProperties.createProperties(remote,
                work.resolve("localhost.properties").toString(), false));
        RemoteCommandHandler handler = new RemoteCommandHandler(remote, false);

        // Both the foreground run and the background run must throw when the ssh connect to the
        // configured SSHD_PORT is refused.
        assertThrows(InstallException.class, () -> handler.runCommand("true"));
        assertThrows(InstallException.class, () -> handler.runCommandInBackground("true"));
    }

    // ------------------------------------------------------------------------------------------

    private void writeHostProperties(String name, Path inst, int port, String driverPath, String extra)
            throws IOException {
        // Writes <name>.properties into work with answers for a local client install with one
        // PostgreSQL driver. A non-empty extra is added as the last line, which lets a test
        // override a key or add one.
        List<String> p = new ArrayList<>(Arrays.asList(
                "HOST_NAME=" + name, "HOST_USER=" + System.getProperty("user.name"), "HOST_PASS=secret",
                "ROOT_PASS=", "JAVA_PATH=" + javaPath(), "INSTALL_CD=" + media, "INSTALL_DIRECTORY=" + inst,
                "INSTALL_CLIENT=Y", "LISTENER_PORT=" + port, "INITIAL_MEMORY=25", "MAXIMUM_MEMORY=256",
                "SSL_AUTH=N", "SSL_ENCR=N", "NUM_DRIVERS=1", "DRIVER_ID_1=PostgreSQL",
                "DRIVER_CLASSPATH_1=" + driverPath, "TARGET_ONLY=N", "TRANSLATE_BINARY=N",
                "PRODUCT_VERSION=unknown"));
        if (!extra.isEmpty()) {
            p.add(extra);
        }
        Files.write(work.resolve(name + ".properties"), p);
    }

    private static String javaPath() {
        // Ends with a separator so that callers append "java" directly.
        return System.getProperty("java.home") + File.separator + "bin" + File.separator;
    }

    /**
     * Runs mainClass in a child JVM with this test's class path and dir as its working directory,
     * and merges error output into dir/out.txt. The exit code is not checked; the tests judge the
     * outcome by files and logs.
     */
    private void run(Path dir, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(javaPath() + "java", "-cp",
                System.getProperty("java.class.path"), mainClass));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("out.txt").toFile());
        pb.environment().put("TMPDIR", tmp.toString());
        Process p = pb.start();
        // Closing the child's input at once makes any prompt read end of input instead of waiting.
        p.getOutputStream().close();
        // Waits up to 120 s, then kills the child and fails the test.
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail(mainClass + " did not end");
        }
    }

    /**
     * Waits up to about 5 s (50 × 100 ms) for the pid file of the background listener, then runs
     * the installed stop script if it exists and waits up to 20 s. When the install failed and
     * laid down no script, it does nothing.
     */
    private static void stopListener(Path inst) throws Exception {
        Path script = inst.resolve("kernel/omnilistener");
        // "omnilistener start" was left running in the background: wait for its pid file.
        for (int i = 0; i < 50 && !Files.exists(inst.resolve("kernel/omnilistener.pid")); i++) {
            Thread.sleep(100);
        }
        if (Files.exists(script)) {
            new ProcessBuilder(script.toString(), "stop").start().waitFor(20, TimeUnit.SECONDS);
        }
    }

    private static Socket connect(int port) throws Exception {
        // Retries every 200 ms. The attempt with i == 150 (the 151st, about 30 s in) rethrows its
        // IOException. The 30 s read timeout keeps readLine from waiting forever.
        for (int i = 0; ; i++, Thread.sleep(200)) {
            try {
                Socket s = new Socket("127.0.0.1", port);
                s.setSoTimeout(30000);
                return s;
            } catch (IOException e) {
                if (i == 150) {
                    throw e;
                }
            }
        }
    }

    private static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    private static Properties load(Path p) throws IOException {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(p.toFile())) {
            props.load(in);
        }
        return props;
    }
}
