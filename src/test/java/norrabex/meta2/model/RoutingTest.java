/*
 * Checks the meta2 model reading on the two example XML files in three independent ways.
 * Routing.main is run with its standard output captured, and the printed text is searched.
 * ModelFactory.populateModel fills a ModelUtil that is then queried by label. A Routing built over
 * that model is given a path that names only a source host. Each test loads the model again, so
 * the tests share nothing but the two file paths and can run in any order.
 */
package norrabex.meta2.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import norrabex.client.generic.model.ModelFactory;
import norrabex.meta2.dataflow.generated.Path;
import norrabex.meta2.dataflow.generated.SourceHost;
import norrabex.meta2.model.generated.Host;

/**
 * The meta2 reader on the example model: the JAXB model is read and Routing prints its networks.
 */
class RoutingTest {

    static final String NETWORK = "example/models/demo-network.xml";
    static final String DATAFLOW = "example/models/demo-dataflow.xml";

    @Test
    void routingMainPrintsTheExampleModel() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The PrintStream flushes automatically, so everything main prints reaches buf. The
        // finally restores the real System.out even when main throws, so later tests still print
        // to the console.
        System.setOut(new PrintStream(buf, true));
        try {
            Routing.main(new String[] {NETWORK, DATAFLOW});
        } finally {
            System.setOut(out);
        }
        String printed = buf.toString();
        assertTrue(printed.contains("Host demohost"), printed);
        assertTrue(printed.contains("Routing table:"), printed);
    }

    @Test
    void modelHoldsTheServersTablesAndCopyRequest() throws Exception {
        ModelUtil model = new ModelUtil();
        ModelFactory.populateModel(model, new FileInputStream(NETWORK), new FileInputStream(DATAFLOW));

        assertEquals("demo", model.getModelName());
        assertEquals(2, model.getServer().size());
        assertNotNull(model.findInServer("pgsrc"));
        assertEquals(2, model.getTable().size());
        assertNotNull(model.findInRequest("copy1"));
    }

    @Test
    void pathWithoutTargetHostsLeavesRoutingUsable() throws Exception {
        ModelUtil model = new ModelUtil();
        ModelFactory.populateModel(model, new FileInputStream(NETWORK), new FileInputStream(DATAFLOW));
        Host host = model.findInHosts("demohost");

        Path path = new Path();
        SourceHost src = new SourceHost();
        src.setHost("demohost");
        path.getSourceHost().add(src);

        Routing routing = new Routing(model);
        routing.init();
        routing.registerPath(path);
        routing.setSourceHost(host);

        // The path names a source host and no target host, so the route from that host to itself
        // is expected to have zero elements. The cast fails with ClassCastException if getPathTo
        // returns something other than a PathImpl.
        assertEquals(0, ((PathImpl) routing.getPathTo(host)).size());
    }
}
