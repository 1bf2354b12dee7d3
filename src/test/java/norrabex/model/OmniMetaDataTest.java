/*
 * Loads the example model through OmniMetaData.createInstance and checks what lands in the
 * MetaDataCollection and DataFlowCollection looked up by the same model name. Instances are kept
 * under that name, so each one is removed after its test: the AfterEach removes the shared
 * example, and tests that write edited copies remove their own in a finally. The edited copies
 * check a blank schedule stop time and a header that no longer matches its digest.
 */
package norrabex.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.DataFlowCollection;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniServer;
import norrabex.oe.support.JdbcEncryptionProperties;

/**
 * Loading the example model the way the kernel does: a validating pass, then the element parser
 * chain filling the metadata and dataflow collections.
 */
@Timeout(120)
class OmniMetaDataTest {

    /**
     * The edited-copy tests write demo-network.xml and demo-dataflow.xml into a directory and pass
     * that directory plus /demo, so this names the example pair by its common prefix; the string
     * is also the key for getInstance and removeInstance.
     */
    static final String MODEL = "example/models/demo";

    @AfterEach
    void removeModel() {
        OmniMetaData.removeInstance(MODEL);
    }

    @Test
    void loadsHostsServersTablesAndTheCopyRequest() throws Exception {
        OmniMetaData md = OmniMetaData.createInstance(MODEL, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS,
                OmniMetaData.DP_ALL, "", new File("example"));
        assertEquals(MODEL, md.getModelName());

        MetaDataCollection mdc = MetaDataCollection.getInstance(MODEL);
        assertEquals(1, mdc.getHostList().size());
        assertEquals("demohost", mdc.getHostList().get(0).getLabel());
        OmniServer pg = mdc.getServerFromLabel("pgsrc");
        assertEquals("jdbc:postgresql://127.0.0.1:5432/test", pg.getServerURL().toString());
        assertEquals("jdbc:mariadb://127.0.0.1:3306/test", mdc.getServerFromLabel("mysqltgt").getServerURL().toString());
        // getTable takes two numbers; in the example model the source table is found under 1, 1
        // and the target table under 2, 2.
        assertEquals("demo_src", mdc.getTable(1, 1).getTableName());
        assertEquals("demo_tgt", mdc.getTable(2, 2).getTableName());

        DataFlowCollection dfc = DataFlowCollection.getInstance(MODEL);
        assertInstanceOf(CopyRequest.class, dfc.getRequest("copy1"));
        assertNotNull(dfc.getTTM("ttm1"));
    }

    @Test
    void aServersJdbcEncryptionSettingsAreReadBack() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(JdbcEncryptionProperties.getInstance(3)); // as OmniServer.writeExternal does
        }
        // The read builds a new object from the serialized bytes, so the encrypt property checks
        // that the settings survive Java serialization.
        Object back = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("true", ((JdbcEncryptionProperties) back).getEncryptionProperties().getProperty("encrypt"));
    }

    @Test
    void aScheduleWithABlankStopTimeNeverStops(@org.junit.jupiter.api.io.TempDir File dir) throws Exception {
        File models = new File(dir, "models");
        models.mkdir();
        for (String part : new String[] {"network", "dataflow"}) {
            String xml = java.nio.file.Files.readString(new File("example/models/demo-" + part + ".xml").toPath());
            // The self-closing copyRequest element is reopened to hold a schedule with a start
            // time and an empty stopTime, then closed again. The replace runs on both files, and
            // any text without a match is written unchanged.
            xml = xml.replace("ordered=\"0\"/>", "ordered=\"0\"><schedule startTime=\"20300101000000\" stopTime=\"\"/></copyRequest>");
            java.nio.file.Files.writeString(new File(models, "demo-" + part + ".xml").toPath(), xml);
        }
        String model = models.getPath() + "/demo";
        try {
            OmniMetaData.createInstance(model, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "",
                    new File("example"));
            assertNull(DataFlowCollection.getInstance(model).getRequest("copy1").getSchedule().getStopTime());
        } finally {
            OmniMetaData.removeInstance(model);
        }
    }

    @Test
    void aModelWhoseHeaderDigestDoesNotMatchIsRefused(@org.junit.jupiter.api.io.TempDir File dir) throws Exception {
        File models = new File(dir, "models");
        models.mkdir();
        for (String part : new String[] {"network", "dataflow"}) {
            String xml = java.nio.file.Files.readString(new File("example/models/demo-" + part + ".xml").toPath());
            if (part.equals("network"))
                xml = xml.replace("<network version=\"1\"", "<network version=\"2\"");
            java.nio.file.Files.writeString(new File(models, "demo-" + part + ".xml").toPath(), xml);
        }
        String model = models.getPath() + "/demo";
        try {
            assertThrows(InvalidDigestException.class, () -> OmniMetaData.createInstance(model, OmniMetaData.RD_XML,
                    OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "", new File("example")));
        } finally {
            // This runs even though createInstance is expected to throw, so nothing stays
            // registered under this name after the test.
            OmniMetaData.removeInstance(model);
        }
    }
}
