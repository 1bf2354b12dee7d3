/*
 * Reads the example model files with ModelParserBase, first validating each against its DTD,
 * including a broken copy that must be refused. Then it parses without validation, where only
 * registered element names survive into the ParseElement tree and an unregistered element is
 * dropped together with everything under it.
 */
package norrabex.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The validating pass the model reader makes over the example model, and the element tree the
 * element parsers get from it.
 */
class ModelParserBaseTest {

    /**
     * These relative paths resolve against the JVM working directory, so the tests must run from
     * the project root.
     */
    static final Path NETWORK = Path.of("example/models/demo-network.xml");
    static final Path DATAFLOW = Path.of("example/models/demo-dataflow.xml");

    @Test
    void validatingPassAcceptsTheExampleModelAndRefusesOneBreakingItsDtd(@TempDir Path dir) throws Exception {
        ModelParserBase parser = new ModelParserBase(true);
        parser.parse(NETWORK.toString());
        parser.parse(DATAFLOW.toString());

        // dbmsServer without its required serverId
        Path broken = dir.resolve("broken-network.xml");
        // The exact text serverId="1" is removed, so this case depends on the example file holding
        // the attribute with that value.
        Files.writeString(broken, Files.readString(NETWORK).replace(" serverId=\"1\"", ""));
        OmniModelParseException e = assertThrows(OmniModelParseException.class,
                () -> new ModelParserBase(true).parse(broken.toString()));
        // The failure must name the missing attribute, not just report a parse error.
        assertTrue(e.getMessage().contains("serverId"), e.getMessage());
    }

    @Test
    void registeredElementsBecomeATreeWithAttributesAndText() throws Exception {
        ModelParserBase parser = new ModelParserBase(false);
        parser.registerElement("network");
        parser.registerElement("host");
        parser.registerElement("os");
        parser.registerElement("dbmsServer");
        // parse returns a document node, and its first child is the root element.
        ParseElement network = (ParseElement) parser.parse(NETWORK.toString()).firstChild();

        assertEquals("network", network.getName());
        assertEquals("demo", network.getAttrValue("modelName"));
        ParseElement host = network.children().get(0);
        assertEquals("demohost", host.getAttrValue("label"));
        assertEquals("Linux", host.getChildElement("os").getValue());
        // listener is not registered, so only os and the two servers are kept
        assertEquals(3, host.children().size());
        // Children keep document order: os at index 0, then the two servers, so index 2 is the
        // second server.
        assertEquals("mysqltgt", host.children().get(2).getAttrValue("dbmsLabel"));
    }

    @Test
    void indentedDocumentSkipsANestedUnregisteredElementWhole() throws Exception {
        ModelParserBase parser = new ModelParserBase(false);
        parser.registerElement("a");
        parser.registerElement("b");
        // The unregistered x holds a nested x and a registered b with 1; the whole subtree goes,
        // and the indentation whitespace adds no children, leaving only the b with 2.
        String xml = "<a>\n  <x><x/><b>1</b></x>\n  <b>2</b>\n</a>\n";
        ParseElement a = (ParseElement) parser.parse(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).firstChild();

        assertEquals(1, a.children().size());
        assertEquals("2", a.children().get(0).getValue());
    }
}
