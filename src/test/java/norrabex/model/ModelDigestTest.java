/*
 * Verifies the header digest of both example models. For each root element, a regular expression
 * pulls the stored digest attribute out of the file. That value is compared with the digest
 * XMLModelDigestHelper computes over the text from the root element up to headerDigest. A copy
 * whose root line is edited must then fail the same comparison.
 */
package norrabex.model;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import norrabex.util.ByteArrayUtil;

/**
 * The headerDigest check the model reader makes: the digest of the lines from the root element
 * up to headerDigest must equal the digest attribute.
 */
class ModelDigestTest {

    @Test
    void exampleModelDigestsMatchAndAnEditedRootLineDoesNot(@TempDir Path dir) throws Exception {
        for (String root : new String[] {"network", "dataflow"}) {
            Path file = Path.of("example/models/demo-" + root + ".xml");
            assertTrue(digestMatches(file, root), root);

            Path edited = dir.resolve("demo-" + root + ".xml");
            // Only the version attribute just before modelName changes, from 1 to 2, so the hashed
            // header text differs while the stored digest attribute stays the same.
            Files.writeString(edited, Files.readString(file).replace("version=\"1\" modelName", "version=\"2\" modelName"));
            assertFalse(digestMatches(edited, root), root);
        }
    }

    private static boolean digestMatches(Path file, String root) throws Exception {
        Matcher m = Pattern.compile("<headerDigest digest=\"([^\"]*)\"").matcher(Files.readString(file));
        assertTrue(m.find());
        byte[] computed = new XMLModelDigestHelper(file.toString(), "<" + root, "headerDigest").getDigest();
        return ByteArrayUtil.compareByteArrays(ByteArrayUtil.convertToByteArray(m.group(1)), computed);
    }
}
