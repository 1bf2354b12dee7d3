package norrabex.oe;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The listener (norrabex.oe.OmniListener) as its own process on 127.0.0.1, as the README starts it:
 * in a new working directory holding the example settings and a copy of a model whose host is given
 * the listener's port, a free one.
 */
public final class ListenerProcess implements AutoCloseable {

    public final int port;
    public final Path work;
    private final String model;
    public final Process process;

    /** A port no one listens on now. */
    public static int freePort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** With the example model "demo". */
    public ListenerProcess() throws Exception {
        this(Paths.get("example/models"), "demo");
    }

    /**
     * @param dirs directories the kernel reads from its working directory (such as pgtpl), copied there
     */
    public ListenerProcess(Path models, String model, String... dirs) throws Exception {
        this.model = model;
        work = workDirectory();
        port = freePort();
        Files.writeString(work.resolve("models/" + model + "-network.xml"),
                Files.readString(models.resolve(model + "-network.xml"))
                        .replaceAll("<listener>\\d+</listener>", "<listener>" + port + "</listener>"));
        Files.copy(models.resolve(model + "-dataflow.xml"), work.resolve("models/" + model + "-dataflow.xml"));
        for (String dir : dirs) {
            Files.createDirectories(work.resolve(dir));
            try (Stream<Path> files = Files.list(Paths.get(dir))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.copy(f, work.resolve(dir).resolve(f.getFileName()));
                }
            }
        }
        process = start(work, port);
        long deadline = System.currentTimeMillis() + 60000;
        while (!listening(port)) {
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("listener did not start: "
                        + Files.readString(work.resolve("listener.out")));
            }
            Thread.sleep(250);
        }
    }

    /** A new working directory for a listener: conf (with the example settings), models, logs and work. */
    public static Path workDirectory() throws IOException {
        Path work = Files.createTempDirectory("listener");
        for (String dir : new String[] {"conf", "models", "logs", "work"}) {
            Files.createDirectories(work.resolve(dir));
        }
        Files.copy(Paths.get("example/conf/cdc_connect.properties"), work.resolve("conf/cdc_connect.properties"));
        return work;
    }

    /** Starts a listener on the port in the working directory, its output in listener.out there. */
    public static Process start(Path work, int port) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(java(), "-Dhost.name=localhost",
                "-Dconfiguration.file=conf/cdc_connect.properties", "norrabex.oe.OmniListener", "" + port);
        // the kernels the listener starts find their classes through the inherited CLASSPATH
        pb.environment().put("CLASSPATH", System.getProperty("java.class.path"));
        pb.directory(work.toFile());
        pb.redirectErrorStream(true);
        pb.redirectOutput(work.resolve("listener.out").toFile());
        return pb.start();
    }

    /** Whether a listener accepts connections on the port of 127.0.0.1 now. */
    public static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String java() {
        return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    }

    /** A new connection to the listener, speaking the line protocol. */
    public Client client() throws IOException {
        return new Client(port);
    }

    /** One client connection; the listener's greeting is read on connecting. */
    public static final class Client implements AutoCloseable {
        private final Socket socket;
        private final BufferedReader in;
        private final PrintWriter out;
        public final String hello;

        public Client(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            socket.setSoTimeout(150000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
            hello = in.readLine();
        }

        /** Sends one request; returns its reply: one line, or the +ROW/-ROW lines and the closing EOM line. */
        public List<String> send(String request) throws IOException {
            out.println(request);
            List<String> reply = new ArrayList<>();
            String line = in.readLine();
            reply.add(line);
            while (line != null && (line.startsWith("+ROW") || line.startsWith("-ROW"))) {
                line = in.readLine();
                reply.add(line);
            }
            return reply;
        }

        /** The reply to one request as one text, its lines joined by newlines. */
        public String text(String request) throws IOException {
            return String.join("\n", send(request));
        }

        public static String last(List<String> reply) {
            return reply.get(reply.size() - 1);
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    /** Ends the model's kernel, if one runs, then the listener. */
    @Override
    public void close() throws Exception {
        try (Client c = client()) {
            c.send("SHUTDOWN K \"" + model + "\"");
        } catch (IOException e) {
            // no listener left to ask
        }
        process.destroy();
        if (!process.waitFor(20, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        delete(work);
    }

    /** The shipped metabase script's create statement of a target table (trans_hwm, req_syncpoint), in the schema. */
    public static String targetTableDdl(String table, String schema) throws IOException {
        return Arrays.stream(Files.readString(Paths.get("src/main/resources/norrabex/metabasesql/pgsql/fsdatat.sql")).split(";"))
                .filter(s -> s.contains("." + table + " (")).findFirst().get().replace("\"[database]\"", schema);
    }

    /**
     * The tables of the example's copy request copy1, as the README has the user create them:
     * public.demo_src holding (1, 'one') and (2, NULL) on PostgreSQL, an empty test.demo_tgt on MariaDB,
     * and req_syncpoint on both.
     */
    public static void exampleTables() throws Exception {
        try (Connection pg = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
             Connection maria = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
             Statement src = pg.createStatement();
             Statement tgt = maria.createStatement()) {
            src.execute("drop table if exists public.demo_src, public.req_syncpoint");
            src.execute("create table public.demo_src (id int primary key, name varchar(40))");
            src.execute("insert into public.demo_src values (1, 'one'), (2, null)");
            src.execute(targetTableDdl("req_syncpoint", "public"));
            tgt.execute("drop table if exists test.demo_tgt, test.req_syncpoint");
            tgt.execute("create table test.demo_tgt (id int primary key, name varchar(40))");
            tgt.execute(targetTableDdl("req_syncpoint", "test"));
        }
    }

    /**
     * The example model (network, dataflow) with its target server mysqltgt on a second host, otherhost:
     * two hosts, one source server.
     */
    public static String[] exampleWithTargetOnOtherHost() throws IOException {
        String network = Files.readString(Path.of("example/models/demo-network.xml")).replace(
                "    </dbmsServer>\n    <dbmsServer dbmsLabel=\"mysqltgt\"",
                "    </dbmsServer>\n  </host>\n  <host label=\"otherhost\" hostName=\"otherhost\" hostID=\"2\" ip=\"127.0.0.2\">\n"
                        + "    <os>Linux</os>\n    <listener>2626</listener>\n    <dbmsServer dbmsLabel=\"mysqltgt\"");
        String dataflow = Files.readString(Path.of("example/models/demo-dataflow.xml"))
                .replace("host=\"demohost\" dbmsServer=\"mysqltgt\"", "host=\"otherhost\" dbmsServer=\"mysqltgt\"");
        return new String[] { network, dataflow };
    }

    /** Removes a directory with its contents. */
    public static void delete(Path dir) throws IOException {
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
