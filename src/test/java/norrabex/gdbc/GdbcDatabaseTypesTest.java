/*
 * Runs queries against live PostgreSQL and MySQL servers on the local host and checks the super
 * type and Java type that the result set metadata gives each column. It also checks that a query
 * with an array column yields metadata only when asked leniently, that a table named with its
 * database prefix is found, and that three kinds of statement and their connection close without
 * error. Each test opens its own connection through GdbcConnectionFactory, logs in, and closes the
 * connection in a finally block, so a failed assertion still releases it.
 */
package norrabex.gdbc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The type rules of GdbcDatabaseInfo applied to the columns PostgreSQL and MariaDB report for a
 * query, through a gdbc connection built from the driver settings.
 */
@Timeout(60)
class GdbcDatabaseTypesTest {

    /**
     * Creates a fresh statement for every query and passes 5 as the second argument of setSql,
     * where the later tests pass GdbcStatement constants instead.
     */
    private static GdbcResultSet query(GdbcConnection conn, String sql) throws GdbcSqlException {
        GdbcStatement stmt = conn.createStatement();
        stmt.setSql(sql, 5);
        return stmt.executeQuery();
    }

    @Test
    void postgresColumnsGetTheirJavaAndSuperTypesAndAnArrayIsRefused() throws Exception {
        GdbcConnection conn = GdbcConnectionFactory.getNewConnection("PostgreSQL", "127.0.0.1", "5432", "test", null);
        conn.connect("postgres", "postgres");
        try {
            // The expected database type code is a literal, so this fails before any query runs if
            // the factory gives PostgreSQL another code.
            assertEquals(11, conn.getDatabaseTypes().getDatabaseType());
            GdbcResultSetMetaData md = query(conn,
                "select 1::int4 i, 'x'::varchar v, 1.5::numeric n, 1.5::float8 d, true b,"
                + " now()::timestamp ts, current_date dt, '\\x01'::bytea ba").getMetaData();
            // These arrays run parallel to the selected columns in select order: index i holds the
            // expectation for column i + 1, because metadata columns are numbered from 1. The
            // timestamp and current_date columns share the TIMESTAMP super type, but only ts
            // expects the Java type TIMESTAMP, while dt expects STRING.
            short[] superTypes = {SuperTypes.LONG, SuperTypes.CHAR, SuperTypes.DECIMAL, SuperTypes.DOUBLE,
                SuperTypes.BOOLEAN, SuperTypes.TIMESTAMP, SuperTypes.TIMESTAMP, SuperTypes.BINARY};
            byte[] javaTypes = {JavaTypes.STRING, JavaTypes.STRING, JavaTypes.STRING, JavaTypes.STRING,
                JavaTypes.STRING, JavaTypes.TIMESTAMP, JavaTypes.STRING, JavaTypes.BYTEARRAY};
            for (int i = 0; i < superTypes.length; i++) {
                assertEquals(superTypes[i], md.getSuperType(i + 1), "super type of column " + (i + 1));
                assertEquals(javaTypes[i], md.getJavaType(i + 1), "java type of column " + (i + 1));
            }

            GdbcResultSet rs = query(conn, "select array[1,2] a, 1 i");
            // Strict metadata throws on the array column. getMetaData(true) on the same result set
            // marks that column UNSUPPORTED and UNKNOWN and still types the next int column as
            // LONG, so one unsupported column does not spoil the others.
            assertThrows(GdbcSqlException.class, rs::getMetaData);
            GdbcResultSetMetaData lenient = rs.getMetaData(true);
            assertEquals(SuperTypes.UNSUPPORTED, lenient.getSuperType(1));
            assertEquals(JavaTypes.UNKNOWN, lenient.getJavaType(1));
            assertEquals(SuperTypes.LONG, lenient.getSuperType(2));
        } finally {
            conn.close();
        }
    }

    @Test
    void mysqlColumnsGetTheirJavaAndSuperTypes() throws Exception {
        GdbcConnection conn = GdbcConnectionFactory.getNewConnection("MySQL", "127.0.0.1", "3306", "test", null);
        conn.connect("demo", "demo");
        try {
            // The same literal check as for PostgreSQL, with the code this test expects for MySQL.
            assertEquals(9, conn.getDatabaseTypes().getDatabaseType());
            GdbcResultSetMetaData md = query(conn,
                "select cast(1 as signed) i, cast('x' as char(5)) c, cast(1.5 as decimal(5,2)) n,"
                + " cast('2024-01-02 03:04:05' as datetime) ts, cast('ab' as binary(2)) ba").getMetaData();
            short[] superTypes = {SuperTypes.LONG, SuperTypes.CHAR, SuperTypes.DECIMAL, SuperTypes.TIMESTAMP,
                SuperTypes.BINARY};
            byte[] javaTypes = {JavaTypes.STRING, JavaTypes.STRING, JavaTypes.STRING, JavaTypes.TIMESTAMP,
                JavaTypes.BYTEARRAY};
            for (int i = 0; i < superTypes.length; i++) {
                assertEquals(superTypes[i], md.getSuperType(i + 1), "super type of column " + (i + 1));
                assertEquals(javaTypes[i], md.getJavaType(i + 1), "java type of column " + (i + 1));
            }
        } finally {
            conn.close();
        }
    }

    @Test
    void mysqlTableNamedWithItsDatabaseIsFound() throws Exception {
        GdbcConnection conn = GdbcConnectionFactory.getNewConnection("MySQL", "127.0.0.1", "3306", "test", null);
        conn.connect("demo", "demo");
        try {
            GdbcStatement stmt = conn.createStatement();
            stmt.setSql("create table if not exists gdbc_qualified_demo (id int primary key, name varchar(20))",
                GdbcStatement.SQL_OTHER);
            stmt.execute();
            // The table is created first so that the lookup by the qualified name has something to
            // find. "if not exists" lets the test run again when the table is left over, and
            // "name" is column 2 because columns are numbered from 1.
            GdbcTable table = conn.getDatabaseMetadata().getGdbcTable("test.gdbc_qualified_demo");
            assertEquals(2, table.getColumnCount());
            assertEquals("name", table.getColumnName(2));
        } finally {
            conn.close();
        }
    }

    @Test
    void statementsAndTheConnectionCloseWithoutErrorWhileSqlWarningsAreDebugged() throws Exception {
        GdbcConnection conn = GdbcConnectionFactory.getNewConnection("PostgreSQL", "127.0.0.1", "5432", "test", null);
        conn.connect("postgres", "postgres");
        // Turned on before any statement runs, so every close below happens with warning debugging
        // active; the test passes if no exception escapes.
        conn.setDebugSqlWarnings(true);
        try {
            GdbcStatement stmt = conn.createStatement();
            stmt.setSql("select 1", GdbcStatement.SQL_OTHER);
            stmt.execute();
            stmt.close();
            GdbcPreparedStatement pstmt = conn.createPreparedStatement("select 1", GdbcStatement.SQL_OTHER);
            pstmt.execute();
            pstmt.close();
            // The call escape runs pg_sleep(0), which returns at once, so a callable statement is
            // executed without side effects.
            GdbcCallableStatement cstmt = conn.createCallableStatement("{call pg_sleep(0)}");
            cstmt.execute();
            cstmt.close();
        } finally {
            conn.close();
        }
    }
}
