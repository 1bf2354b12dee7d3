/*
 * Checks the DDL tokenizer and the ALTER TABLE parser built on it. classify turns each token into
 * a "type:value" pair and joins them with spaces, so one string comparison checks both how a word
 * is classified and its case. The second test subclasses AlterTableParser so that
 * replicated-column lookup returns an empty set, then checks the code processAlterTableDDL
 * returns.
 */
package norrabex.oe.changeselector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import norrabex.metadata.OmniServer;

/**
 * The DDL tokenizer the Oracle log capture uses to judge ALTER TABLE statements: SQL-92 words and
 * the database keywords become upper-case keywords, whatever case they were written in, so that
 * AlterTableParser's exact matches (ADD, DROP, MODIFY, SET UNUSED, COLUMN) work; names stay as written.
 */
class SqlDDLExpressionParserTest {

    /**
     * A new parser for each call keeps each case independent of the input parsed before it.
     */
    private static String classify(String ddl) {
        List<SqlDDLToken> tokens = new SqlDDLExpressionParser().extractSqlTokens(ddl);
        return tokens.stream().map(t -> t.getType() + ":" + t.getValue()).collect(Collectors.joining(" "));
    }

    @Test
    void keywordsNamesAndCompoundNames() {
        // The dot in scott.emp gives no token of its own: the owner comes out as type 3 and the
        // table as type 4, while lower-case keywords come back upper-cased.
        assertEquals("1:ALTER 1:TABLE 3:scott 4:emp 1:SET 2:UNUSED 1:COLUMN 4:sal",
                classify("alter table scott.emp set unused column sal"));
        // The expected output ends at the second "(": the length 20 and the closing parentheses
        // give no tokens, and the mixed-case "Alter Table" is upper-cased like any other keyword.
        assertEquals("1:ALTER 1:TABLE 4:emp 2:MODIFY 5:( 4:ename 1:VARCHAR 5:(",
                classify("Alter Table emp modify (ename varchar(20))"));
        // Quoted names are never keywords; complete string literals are skipped.
        assertEquals("1:ALTER 1:TABLE 4:emp 1:DROP 1:COLUMN 4:Column 1:ADD 2:SUPPLEMENTAL 2:LOG 1:GROUP 4:omnil_1",
                classify("ALTER TABLE emp DROP COLUMN \"Column\" ADD supplemental log group omnil_1"));
        // The literal 'it''s' uses a doubled quote, yet it is skipped as one literal, so x follows
        // DEFAULT directly.
        assertEquals("1:DEFAULT 4:x", classify("default 'it''s' x"));
    }

    @Test
    void droppedLogGroupWithoutMetabaseInfoCountsAsOtherUser() {
        // A source server without metabase info leaves the metabase owner unknown.
        AlterTableParser parser = new AlterTableParser(new OmniServer()) {
            @Override
            protected HashSet<String> getReplicatedColumns(String sOwner, String sTable) {
                // An empty set keeps the test off any database while the DDL is judged.
                return new HashSet<>();
            }
        };
        // The parser is built on a bare OmniServer, and 3 is the result the test name calls other
        // user.
        assertEquals(3, parser.processAlterTableDDL("1.2.3", 1L, "20260101000000", "SCOTT", "EMP",
                "ALTER TABLE scott.emp DROP SUPPLEMENTAL LOG GROUP OMNIL_1", "SCOTT"));
    }
}
