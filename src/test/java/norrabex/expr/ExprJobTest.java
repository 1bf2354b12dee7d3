/*
 * Compiles a fixed set of expressions once for the class and then evaluates them on rows built
 * from strings. generate points the settings at a runtime directory, builds a three-column source
 * table, gives that table and a server to every expression, marks each as a test harness, and
 * hands procedures first and then all expressions to ExprCodeGen. The evaluation tests read the
 * static expressions, so they rely on generate having run; removeGenerated clears files prefixed
 * with the model name before and after. The validation tests call ExprHandler.validateExpression
 * directly and check its returned text.
 */
package norrabex.expr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelSourceType;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUserTable;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.TableDefinition;
import norrabex.metadata.UserTable;

/**
 * Expressions of a model (conditions, column results, procedures) go through ExprHandler and
 * ExprCodeGen to a generated class that javac compiles, and are then run on rows.
 */
@Timeout(300)
class ExprJobTest
{
    /**
     * Passed to NameGenerator; removeGenerated deletes runtime files whose names start with it and
     * an underscore.
     */
    static final String MODEL = "ExprJob";

    /**
     * Both procedures are called from RESULTS: twice by twice(ID) + 1 and stmts by stmts(ID).
     */
    static final String[] PROCEDURES = {
        "procedure twice(int n) returns int begin return n * 2; end;",
        // every statement form; for n = 7: 0+..+6 = 21, i back to 0 and up to 3, default case
        "procedure stmts(int n) returns int\n"
            + "begin\n"
            + "  declare int total = 0;\n"
            + "  declare int i;\n"
            + "  for (i = 0; i < n; i++) { total = total + i; }\n"
            + "  while (i > 0) { i--; }\n"
            + "  do { i++; } while (i < 3);\n"
            + "  switch (n) { case 1: total = total + 100; break; default: total = total + 1000; }\n"
            + "  if (total > 1000) return total; else return -total;\n"
            + "end;" };

    /**
     * Each condition must hold for the apple row (ID 7, NAME a%ple) and fail for pear (ID 1, NAME
     * pear); the first needs a literal percent after the 'a' through the escape.
     */
    static final String[] CONDITIONS = {
        "ID > 3 and NAME like 'a!%%' escape '!'",
        "(ID * 3 - 1) / 4 % 3 = 2 and ID + 1 == 8 and ID <> 8 and ID != 6 and ID >= 7 and ID <= 7 and ID < 8",
        "not (ID < 5) or NAME = 'never'",
        "ID in (2, 7, 9) and length(NAME) = 5" };

    /**
     * The last entry is a block returning a char result chosen by PRICE.
     */
    static final String[] RESULTS = { "twice(ID) + 1", "PRICE * 2 - 1", "stmts(ID)",
        "begin returns char if (PRICE > 10) return 'dear'; else return 'cheap'; end;" };

    // an underscore after a percent needs one character before the 'p'
    static ConditionExpression underscoreAfterPercent = new ConditionExpression("NAME like '%_p%'");
    // the run after the percent occurs earlier in the value than where it matches
    static ConditionExpression runAfterPercent = new ConditionExpression("NAME like 'a%bc'");
    // two characters or more, starting with 'a'
    static ConditionExpression percentUnderscoreAtEnd = new ConditionExpression("NAME like 'a%_'");
    // exactly "5%"
    static ConditionExpression escapedPercentAtEnd = new ConditionExpression("NAME like '5!%' escape '!'");
    /**
     * Like the RESULTS entries, it receives a target table and server in generate.
     */
    static ResultExpression timeOfStamp = new ResultExpression("dateformat(NAME, 'HH:mm:ss')", new Column());

    static Path dir;
    static UserTable table;
    /**
     * Filled by generate in the order of CONDITIONS and RESULTS, so index ii in each array matches
     * the same text.
     */
    static ConditionExpression[] conds = new ConditionExpression[CONDITIONS.length];
    static ResultExpression[] results = new ResultExpression[RESULTS.length];

    @BeforeAll
    static void generate() throws Exception
    {
        // Resolved under target relative to the current directory and made absolute, so the
        // written property holds a full path.
        Path runtime = Files.createDirectories(Path.of("target", "expr-runtime")).toAbsolutePath();
        Path cfg = runtime.resolve("cdc_connect.properties");
        Files.writeString(cfg, "kernel.source.runtime.expression=" + runtime + "\n");
        System.setProperty("configuration.file", cfg.toString());
        // the directory the settings give (another test may have loaded them first)
        dir = Path.of(SettingsFactory.getInstance().getKernelSourceSettings()
            .getSetting(KernelSourceType.RUNTIME_EXPRESSION).getValue());
        // Clears files left by an earlier run before new ones are generated.
        removeGenerated();

        ArrayList<Column> columns = new ArrayList<Column>();
        // ID, NAME and PRICE are declared in the order in which row() takes its values.
        columns.add(new Column("ID", 1, (short) 4, 4, 1, 0, false, "", false));
        columns.add(new Column("NAME", 2, (short) 12, 20, 2, 0, false, "", false));
        columns.add(new Column("PRICE", 3, (short) 3, 9, 3, 2, false, "", false));
        table = new DBMSUserTable(null, "S", "ITEMS", new TableDefinition("", columns), "", "", 0, 1, null, 0);
        OmniHost host = new OmniHost("L", "LAKEVIEW", "LID", "127.0.0.1", 2000);
        OmniServer server = new OmniServer("SRV", 1, "type", "sid", null, "", "", "", "");

        ArrayList<Expression> all = new ArrayList<Expression>();
        for (int ii = 0; ii < CONDITIONS.length; ii++)
            all.add(conds[ii] = new ConditionExpression(CONDITIONS[ii]));
        for (int ii = 0; ii < RESULTS.length; ii++)
        {
            // Results get a fresh Column and, unlike conditions, a target table and server too.
            results[ii] = new ResultExpression(RESULTS[ii], new Column());
            results[ii].setTgtTable(new DBMSUserTable());
            results[ii].setTgtServer(server);
            all.add(results[ii]);
        }
        all.add(underscoreAfterPercent);
        all.add(runAfterPercent);
        all.add(percentUnderscoreAtEnd);
        all.add(escapedPercentAtEnd);
        timeOfStamp.setTgtTable(new DBMSUserTable());
        timeOfStamp.setTgtServer(server);
        all.add(timeOfStamp);
        for (Expression expression : all)
        {
            expression.setSrcTable(table);
            expression.setSrcServer(server);
            // Conditions and results alike share the one source table and server and run in test
            // harness mode.
            expression.setTestHarness(true);
        }

        ExprHandler.initializeExprHandler();
        NameGenerator helper = new NameGenerator(host, MODEL, "1", Long.toString(System.currentTimeMillis()), true);
        ExprCodeGen generator = new ExprCodeGen(helper, true);
        // Procedures are generated before the expressions that call them.
        generator.generateProcs(PROCEDURES);
        generator.generateExprs(all.toArray(new Expression[0]));
    }

    @AfterAll
    static void removeGenerated()
    {
        // listFiles gives null when the directory cannot be listed, hence the check below.
        File[] files = dir.toFile().listFiles((d, name) -> name.startsWith(MODEL + "_"));
        if (files != null)
            for (File file : files)
                file.delete();
    }

    static DataRow row(String... values)
    {
        DataRow row = new DataRow("ITEMS", 2, 1, values.length, "req", 1);
        for (int ii = 0; ii < values.length; ii++)
        {
            StringColumnValue value = new StringColumnValue();
            value.setColumnValue(values[ii]);
            // Values go to positions ii + 1, so the first string fills column 1.
            row.setColumnValue(ii + 1, 2, value);
        }
        return row;
    }

    static String result(int ii, DataRow row)
    {
        // Results come back as StringColumnValue text, so numbers compare as strings such as
        // 24.00.
        return ((StringColumnValue) results[ii].getResult(row, 2)).getColumnValueString();
    }

    @Test
    void generatedClassGivesTheValues()
    {
        DataRow apple = row("7", "a%ple", "12.50");
        DataRow pear = row("1", "pear", "3.00");
        for (int ii = 0; ii < CONDITIONS.length; ii++)
        {
            // For apple the second condition gives (7*3-1)/4 = 5 and 5 % 3 = 2, and ID 7 passes
            // every comparison; pear's ID 1 fails it.
            assertTrue(conds[ii].getResult(apple, 2), CONDITIONS[ii]);
            assertFalse(conds[ii].getResult(pear, 2), CONDITIONS[ii]);
            assertFalse(conds[ii].isUndefined(), CONDITIONS[ii]);
        }
        // twice(7) + 1 = 15 and twice(1) + 1 = 3.
        assertEquals("15", result(0, apple));
        assertEquals("3", result(0, pear));
        // 12.50 * 2 - 1 = 24.00 and 3.00 * 2 - 1 = 5.00, keeping two decimals.
        assertEquals("24.00", result(1, apple));
        assertEquals("5.00", result(1, pear));
        assertEquals("1021", result(2, apple));
        // For n = 1 the for loop leaves total 0 and i 1, the later loops take i to 3, case 1 adds
        // 100, and 100 is not over 1000, so -100 is returned.
        assertEquals("-100", result(2, pear));
        // 12.50 is over 10, 3.00 is not.
        assertEquals("dear", result(3, apple));
        assertEquals("cheap", result(3, pear));
    }

    @Test
    void likeUnderscoreAfterPercentTakesOneCharacter()
    {
        // In apple a 'p' has an 'a' before it; in pear the only 'p' is the first character, so
        // nothing can fill the underscore.
        assertTrue(underscoreAfterPercent.getResult(row("7", "apple", "12.50"), 2));
        assertFalse(underscoreAfterPercent.getResult(row("1", "pear", "3.00"), 2));
    }

    @Test
    void likeLooksFurtherForTheRunAfterPercent()
    {
        // abcxbc matches because the final bc is tried after the first one fails; abcxbcd fails
        // since no bc ends the value.
        assertTrue(runAfterPercent.getResult(row("7", "abcxbc", "12.50"), 2));
        assertFalse(runAfterPercent.getResult(row("7", "abcxbcd", "12.50"), 2));
    }

    @Test
    void likeEndingInPercentUnderscoreTakesTheRestOfTheValue()
    {
        assertTrue(percentUnderscoreAtEnd.getResult(row("7", "apple", "12.50"), 2));
        // The value a has nothing left to fill the underscore.
        assertFalse(percentUnderscoreAtEnd.getResult(row("7", "a", "12.50"), 2));
    }

    @Test
    void likeMatchesAnEscapedPercentAtTheEndAsItself()
    {
        // The escaped percent matches only a literal %, and only as the last character.
        assertTrue(escapedPercentAtEnd.getResult(row("7", "5%", "12.50"), 2));
        assertFalse(escapedPercentAtEnd.getResult(row("7", "5%x", "12.50"), 2));
        assertFalse(escapedPercentAtEnd.getResult(row("7", "5", "12.50"), 2));
    }

    @Test
    void dateformatKeepsTheTimeOfAMicrosecondTimestamp()
    {
        DataRow stamped = row("7", "2024-01-02 10:20:30.123456", "12.50");
        // The six fractional digits do not disturb the HH:mm:ss result 10:20:30.
        assertEquals("10:20:30", ((StringColumnValue) timeOfStamp.getResult(stamped, 2)).getColumnValueString());
    }

    @Test
    void validationAcceptsNotOnABooleanVariable()
    {
        String out = ExprHandler.validateExpression("procedure small(int n) returns int\n"
            + "begin declare boolean big = n > 5; if (not big) return 1; return 0; end;", 'C', null, null);
        // isExprOK reads success from the text that validateExpression returns.
        assertTrue(ExprHandler.isExprOK(out), out);
    }

    @Test
    void validationReadsAPositionLiteralAsJavaDoes()
    {
        String[] meta = table.constructUserTableStringArray(ExprHandler.DELIMITER);
        // 2L and 0x2 are accepted as positions, while 0x0 is refused with the literal quoted as
        // written.
        String out = ExprHandler.validateExpression("de_delimit_sub_string(NAME, ',', 2L)", 'R', meta, null);
        assertTrue(ExprHandler.isExprOK(out), out);
        out = ExprHandler.validateExpression("substring(NAME, 0x2, 3L)", 'R', meta, null);
        assertTrue(ExprHandler.isExprOK(out), out);
        out = ExprHandler.validateExpression("de_delimit_sub_string(NAME, ',', 0x0)", 'R', meta, null);
        assertTrue(out.contains("Invalid delim position: 0x0"), out);
    }

    @Test
    void validationTakesAColumnAsLookupDatabaseTableKeyOrValueColumn()
    {
        String[] meta = table.constructUserTableStringArray(ExprHandler.DELIMITER);
        // NAME stands in for the second argument in the first call and for the third in the
        // second.
        String out = ExprHandler.validateExpression("LookupDatabaseTable('CODES', NAME, 'LABEL', NAME)", 'R', meta, null);
        assertTrue(ExprHandler.isExprOK(out), out);
        out = ExprHandler.validateExpression("LookupDatabaseTable('CODES', 'CODE', NAME, NAME)", 'R', meta, null);
        assertTrue(ExprHandler.isExprOK(out), out);
    }

    @Test
    void validationReportsSyntaxAndTypeErrors()
    {
        String[] meta = table.constructUserTableStringArray(ExprHandler.DELIMITER);
        assertTrue(ExprHandler.isExprOK(ExprHandler.validateExpression("ID > 3 and NAME = 'x'", 'G', meta, null)));

        String syntax = ExprHandler.validateExpression("ID >\n  * 2", 'G', meta, null);
        assertFalse(ExprHandler.isExprOK(syntax));
        assertTrue(syntax.contains("line 2, column 3"), syntax);

        // Mismatched types are rejected: ID against a string, NAME in arithmetic, ID + 1 under the
        // same 'G' kind that accepted a condition above, and a char literal returned from an int
        // procedure.
        assertFalse(ExprHandler.isExprOK(ExprHandler.validateExpression("ID = 'abc'", 'G', meta, null)));
        assertFalse(ExprHandler.isExprOK(ExprHandler.validateExpression("NAME + 1", 'R', meta, null)));
        assertFalse(ExprHandler.isExprOK(ExprHandler.validateExpression("ID + 1", 'G', meta, null)));
        assertFalse(ExprHandler.isExprOK(ExprHandler.validateExpression(
            "procedure bad(int n) returns int begin return 'x'; end;", 'C', null, null)));
    }
}
