/*
 * Each test copies a connection file and a directive file into a fresh temporary directory and
 * runs SqlExec's main there in a separate JVM. runSqlExec checks that the run exited 0 and wrote
 * the single expected row to fileout/result.txt. assertRow then opens its own JDBC connection to
 * confirm that row is in sqlexec_demo, so it depends on the table that runSqlExec's directives
 * created.
 */
package norrabex.gdbc.sqlexec;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SqlExec run as a user runs it, in its own working directory with a connection file and a
 * directive file that connects, creates a table, inserts, selects into ./fileout and lists the
 * catalog.
 */
class SqlExecTest {

    private static void runSqlExec(Path dir, String directives) throws Exception {
        for (String name : new String[] {"sids-network.xml", directives})
            Files.copy(Path.of("src/test/resources/sqlexec", name), dir.resolve(name));
        // The -o argument names fileout/result.txt relative to the working directory, so the
        // directory must exist before the run.
        Files.createDirectories(dir.resolve("fileout"));
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), SqlExec.class.getName(),
                "-f", "sids", "-o", "fileout/result.txt", directives)
            .directory(dir.toFile()).redirectErrorStream(true)
            .redirectOutput(dir.resolve("run.log").toFile()).start();
        // The run gets at most 60 seconds; on a timeout the child is killed so it does not outlive
        // the test.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("SqlExec did not finish");
        }
        // The run log is the failure message, so a nonzero exit shows SqlExec's own output.
        assertEquals(0, p.exitValue(), Files.readString(dir.resolve("run.log")));
        assertEquals("SQL:'1','one',", Files.readString(dir.resolve("fileout/result.txt")).trim());
    }

    private static void assertRow(String url, String user, String password) throws Exception {
        try (Connection c = DriverManager.getConnection(url, user, password);
             ResultSet rs = c.createStatement().executeQuery("select id, name from sqlexec_demo")) {
            // Exactly one row is expected, (1, "one"): the final check fails if the table holds a
            // second row.
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertEquals("one", rs.getString(2));
            assertFalse(rs.next());
        }
    }

    @Test
    void directivesRunAgainstPostgreSQL(@TempDir Path dir) throws Exception {
        runSqlExec(dir, "pg.dir");
        assertRow("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "postgres");
    }

    @Test
    void directivesRunAgainstMariaDB(@TempDir Path dir) throws Exception {
        runSqlExec(dir, "maria.dir");
        assertRow("jdbc:mariadb://127.0.0.1:3306/test", "demo", "demo");
    }

    @Test
    void directivesEndedBySemicolonAfterABlankRun(@TempDir Path dir) throws Exception {
        runSqlExec(dir, "pg-spaced.dir");
        assertRow("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "postgres");
    }
}
