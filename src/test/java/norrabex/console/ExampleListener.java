package norrabex.console;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The listener (norrabex.oe.OmniListener) as its own process on 127.0.0.1, with the example settings
 * and the example model "demo" (README), as the console tests talk to it.
 */
public final class ExampleListener implements AutoCloseable {

    /** A free port; the copy of the example model names it as demohost's listener port. */
    public static final int PORT = freePort();

    private final Path work;
    private final Process process;

    public ExampleListener() throws Exception {
        Path example = Paths.get("example").toAbsolutePath();
        work = Files.createTempDirectory("listener");
        for (String dir : new String[] {"conf", "models", "logs", "work"}) {
            Files.createDirectories(work.resolve(dir));
        }
        Files.copy(example.resolve("conf/cdc_connect.properties"), work.resolve("conf/cdc_connect.properties"));
        Files.writeString(work.resolve("models/demo-network.xml"),
                Files.readString(example.resolve("models/demo-network.xml"))
                        .replace("<listener>2626</listener>", "<listener>" + PORT + "</listener>"));
        Files.copy(example.resolve("models/demo-dataflow.xml"), work.resolve("models/demo-dataflow.xml"));
        ProcessBuilder pb = new ProcessBuilder(java(), "-Dhost.name=localhost",
                "-Dconfiguration.file=conf/cdc_connect.properties", "norrabex.oe.OmniListener", "" + PORT);
        // the kernels the listener starts find their classes through the inherited CLASSPATH
        pb.environment().put("CLASSPATH", System.getProperty("java.class.path"));
        pb.directory(work.toFile());
        pb.redirectErrorStream(true);
        pb.redirectOutput(work.resolve("listener.out").toFile());
        process = pb.start();
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", PORT)) {
                break;
            } catch (IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("listener did not start: "
                            + Files.readString(work.resolve("listener.out")));
                }
                Thread.sleep(250);
            }
        }
    }

    private static int freePort() {
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            return free.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String java() {
        return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    }

    /** Ends the example model's kernel, if one runs, then the listener. */
    @Override
    public void close() throws Exception {
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            s.setSoTimeout(30000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            in.readLine();
            out.println("SHUTDOWN K \"demo\"");
            in.readLine();
        } catch (IOException e) {
            // no listener left to ask
        }
        process.destroyForcibly();
        process.waitFor(20, TimeUnit.SECONDS);
        delete(work);
    }

    /** Removes a directory with its contents. */
    static void delete(Path dir) throws IOException {
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
