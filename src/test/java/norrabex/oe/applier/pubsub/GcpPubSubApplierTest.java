/*
 * Publishes one insert for request rep2 to a local Pub/Sub service and checks what that service
 * received. The endpoint of server 7 is written into the component properties file. The output of
 * a TransactionBundler is wired straight into the applier's input pipe, and the insert is fed into
 * the bundler's input pipe. The finally blocks delete the properties file and remove the model
 * instance whatever the outcome.
 */
package norrabex.oe.applier.pubsub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gcp.pubsub.PubSubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.dataflow.RepRequest;
import norrabex.model.OmniMetaData;
import norrabex.oe.TransactionBundler;
import norrabex.oe.applier.StreamingRows;
import norrabex.util.Globals;

/**
 * GcpPubSubApplier as the kernel runs it (its thread started, rows written into its input pipe) for
 * request rep2 of the test model, whose Pub/Sub target pubsubtgt (server 7) the component
 * properties point at the Pub/Sub stand-in on 127.0.0.1 (GcpPubSubEndpoint.7), with transaction bundling
 * on: the insert is published through the google-cloud-pubsub client and arrives at the stand-in.
 */
@Timeout(120)
class GcpPubSubApplierTest {

    static final String MODEL = "src/test/resources/applier/demo";

    @Test
    void rowsArePublishedToTheService() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        // the component properties file of this model and host, in the directory the settings give
        File props = new File(SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.COMPONENT_PROPERTIES).getValue(),
                Globals.constructFileNameFromModel(md.getModelName(), md.getHostName(), "") + "_component.properties");
        try (PubSubServer service = new PubSubServer(0)) {
            // The port is the one the service reports, and it is written before the applier and
            // bundler are created, so server 7's endpoint is in the file when they run.
            Files.writeString(props.toPath(), "GcpPubSubEndpoint.7=127.0.0.1:" + service.getPort() + "\n");
            // bundling on (rep2: maxTransactionBundled="1"): the rows pass the transaction bundler the kernel
            // puts in front of the applier; its output is the applier's pipe, as the kernel routes it
            GcpPubSubApplier applier = new GcpPubSubApplier(1, "rep2", md.getServer(1), md.getServer(7), "s1");
            TransactionBundler bundler = new TransactionBundler(1, md.getServer(7), "rep2",
                    ((RepRequest) md.getRequest("rep2")).getTransactionBundling());
            // The private field m_RowWriter is replaced by reflection; if it is renamed,
            // getDeclaredField throws NoSuchFieldException and no row is ever sent.
            Field output = TransactionBundler.class.getDeclaredField("m_RowWriter");
            output.setAccessible(true);
            output.set(bundler, applier.getInputPipe().getRowWriter());
            bundler.start();
            try {
                StreamingRows.apply(applier, bundler.getInputPipe(), 7, StreamingRows.insert("public.demo_ps", 7, "ttm7"));
            } finally {
                // Stopped in finally so the bundler thread ends even when apply throws.
                bundler.stop();
            }

            List<PubSubServer.Received> received = service.getReceived();
            assertEquals(1, received.size());
            // The topic is named after the table without its schema, so public.demo_ps becomes
            // topics/demo_ps in project demo-project, and exactly one message is expected.
            assertEquals("projects/demo-project/topics/demo_ps", received.get(0).topic);
            assertEquals("{\"record\":{\"id\":7,\"name\":\"seven\"}}", received.get(0).message.getData().toStringUtf8());
        } finally {
            Files.deleteIfExists(props.toPath());
            OmniMetaData.removeInstance(MODEL);
        }
    }
}
