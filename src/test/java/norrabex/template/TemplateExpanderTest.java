/*
 * Tests expandTemplate, which fills backtick keys from a global single-value map and a local
 * multi-value map.
 */
package norrabex.template;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TemplateExpanderTest {

    @Test
    void expandsKeysBlocksAndConditionalIncludes() throws Exception {
        SingleValueMap global = new SingleValueMap();
        global.addValue("TABLE", "orders");
        global.addValue("OPT", " CASCADE");
        MultiValueMap local = new MultiValueMap();
        local.addValue("COL", "id");
        local.addValue("COL", "name");
        // Trace: TABLE gives orders, and the cinclude of OPT adds " CASCADE". The begin-end block
        // repeats once per COL value, giving [id] and [name], and the cinclude of the unset key
        // NONE adds nothing without error.
        String text = TemplateExpander.expandTemplate(
                "DROP `TABLE`%%cinclude `OPT`;\n%%begin\n[`COL`]\n%%end%%cinclude `NONE`",
                global, local, new StringTemplateEnvironment());
        assertEquals("DROP orders CASCADE;\n[id]\n[name]", text);
    }

    @Test
    void missingKeyIsAnError() {
        // A plain key with a value in neither map throws.
        assertThrows(TemplateExpandException.class, () -> TemplateExpander.expandTemplate(
                "x `MISSING` y", new SingleValueMap(), new MultiValueMap(), new StringTemplateEnvironment()));
    }

    @Test
    void keyAfterALonePercentIsExpanded() throws Exception {
        SingleValueMap global = new SingleValueMap();
        global.addValue("RATE", "50");
        // A single percent sign stays text, so the key right after it still expands.
        assertEquals("at 100%50", TemplateExpander.expandTemplate(
                "at 100%`RATE`", global, new MultiValueMap(), new StringTemplateEnvironment()));
    }

    @Test
    void escapedTickInABlockIsText() throws Exception {
        MultiValueMap local = new MultiValueMap();
        local.addValue("COL", "id");
        local.addValue("COL", "name");
        // A backslash before a tick gives a literal tick and a double backslash gives one
        // backslash, so each COL value yields a quoted line ending in one backslash.
        assertEquals("`id` \\\n`name` \\", TemplateExpander.expandTemplate(
                "%%begin\n\\``COL`\\` \\\\\n%%end", new SingleValueMap(), local, new StringTemplateEnvironment()));
    }

    @Test
    void clearedLocalMapExpandsOnlyItsNewLevels() throws Exception {
        MultiValueMap local = new MultiValueMap();
        local.addValue("COL", "a");
        local.addValue("COL", "b");
        // clear drops a and b, so the block repeats only for id.
        local.clear();
        local.addValue("COL", "id");
        assertEquals("[id]", TemplateExpander.expandTemplate(
                "%%begin\n[`COL`]\n%%end", new SingleValueMap(), local, new StringTemplateEnvironment()));
    }
}
