package norrabex.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import norrabex.msg.OmniLogger;
import norrabex.security.OmniMessageDigest;

/**
 * A class to generate a digest of the contents of an
 * XML model excluding the given section.
 *
 */
public class XMLModelDigestHelper {

    /**
     * Instance of the OmniLogger class for performing
     * logging of important messages.
    */
    static final OmniLogger LOG =
            OmniLogger.getOmniLogger (XMLModelDigestHelper.class);

    /**
     * A string representing the file name of the XML model
     */
    String m_sXMLFileName;

    /**
     * A string representing the name of the given starting XML element
     */
    String m_sElementName;

    /**
     * A string representing the name of the given first XML element
     */
    String m_sFirstElementName;

    /**
     * A method to set member attributes of the model
     *
     * @param sFileName A string representing the XML model
     *                  file name
     * @param sFirstElementName A string representing the name
     *                          of the given first XML element
     * @param sElementName A string representing the name of
     *                     the given starting XML element
     */
    public XMLModelDigestHelper (String sFileName,
            String sFirstElementName, String sElementName) {
        m_sXMLFileName = sFileName;
        m_sFirstElementName = sFirstElementName;
        m_sElementName = sElementName;
    }

    /**
     * routine to generate digest for a XML file excluding a section
     * @return a byte array representing the digest
     * @throws IOException
     */
    public byte[] getDigest () throws IOException {

        String sXMLLine = "";
        BufferedReader bufferedFileReader = null;
        boolean bDigest = false;
        boolean bAfterNetwork = false;
        OmniMessageDigest messageDigest = null;
        URL url = null;

        try {
            try {
                // m_sXMLFileName may be a URL or a plain path. A MalformedURLException falls back
                // to treating it as a file path.
                url = new URL (m_sXMLFileName);
            } catch (MalformedURLException except) {
                url = new File (m_sXMLFileName).toURI ().toURL ();
                if (url == null) {
                    throw new MalformedURLException (m_sXMLFileName);
                }
            }
            InputStreamReader inStreamReader = new
                InputStreamReader (url.openStream (), StandardCharsets.UTF_8);
            bufferedFileReader = new BufferedReader (inStreamReader);
            messageDigest = OmniMessageDigest.getInstance ();
            do {
                sXMLLine = bufferedFileReader.readLine ();
                if (sXMLLine == null) {
                    break;
                }
                // Lines before the first one containing m_sFirstElementName are skipped, and that
                // line itself is hashed. Matching is by substring, so any line mentioning the name
                // starts hashing.
                if (!bAfterNetwork) {
                    if (!sXMLLine.contains (m_sFirstElementName)) {
                        continue;
                    }
                    else {
                        bAfterNetwork = true;
                    }
                }
                // stop computing the hash when the given element
                // is encountered
                if (sXMLLine.contains (m_sElementName)) {
                    bDigest = true;
                    break;
                }
                LOG.logDebug ("XML:" + sXMLLine);
                OmniMessageDigest.update (sXMLLine);
            } while (sXMLLine != null);
        } catch (IOException except) {
            throw except;
        } finally {
            try {
                // Errors from close are ignored so that they do not replace the outcome of
                // reading.
                bufferedFileReader.close ();
            } catch (Exception e) {
            }
        }
        // If the end element is never found, including when the first element never appears, an
        // empty array is returned instead of a digest of part of the file.
        if (bDigest) {
            return OmniMessageDigest.digest ();
        } else {
            return new byte[0];
        }
    }
}
