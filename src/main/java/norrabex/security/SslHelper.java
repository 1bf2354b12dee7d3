/*
 * Builds a javax.net.ssl SSLContext from certificate settings using Apache HttpCore's
 * SSLContextBuilder. The instance method reads a credential config file through the inherited
 * readCredentialConfig, takes the certificate settings from its connect-TLS section, and passes
 * them to the static method. The static method loads an optional key store and an optional trust
 * store into the builder, then builds the context. A null result means SSL is disabled or not
 * configured, while any load or build failure is logged and rethrown as IOException.
 */
package norrabex.security;

import org.apache.http.ssl.SSLContextBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import norrabex.msg.OmniLogger;

public class SslHelper  extends AbstractCredentialConfig {

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(SslHelper.class);

    /**
     * Each store is loaded only when its file path is non-empty, so if neither is set the context
     * is built from the builder's defaults.
     */
    public static SSLContext getSslContext(final CertificateInfoImpl certificateInfo) throws IOException {

        if (certificateInfo == null || !certificateInfo.isEnable()) {
            LOG.debug("SSL configuration is not enabled ");
            return null;
        }

        final SSLContextBuilder contextBuilder = SSLContextBuilder.create();

        final String keyStoreFilePath = certificateInfo.getKeyStoreFile();
        if (keyStoreFilePath != null && !keyStoreFilePath.isEmpty()) {

            LOG.debug(String.format("Loading keystore: %s with alias: %s", keyStoreFilePath, certificateInfo.getKeyCertAlias()));

            try (FileInputStream keyFile = new FileInputStream(keyStoreFilePath)) {
                final KeyStore keyStore = KeyStore.getInstance(certificateInfo.getKeyStoreType());
                final char[]   keyStorePass  = certificateInfo.getKeyStorePassword() != null ? certificateInfo
                        .getKeyStorePassword().toCharArray() : null;

                keyStore.load(keyFile, keyStorePass);
                // The same password opens the key store and its private keys, and the chooser
                // ignores the aliases it is offered and always returns the configured alias.
                contextBuilder.loadKeyMaterial(keyStore, keyStorePass,
                                               (aliases, socket) -> {
                                                   return certificateInfo.getKeyCertAlias();
                                               });
            } catch (Exception e) {
                LOG.error("Error loading Keystore: " + keyStoreFilePath + " :" + e);
                throw new IOException(e);
            }
        }

        final String trustStoreFilePath = certificateInfo.getTrustStoreFile();
        if (trustStoreFilePath != null && !trustStoreFilePath.isEmpty()) {

            LOG.debug("Loading trustStore: " + trustStoreFilePath);

            try (FileInputStream trustFile = new FileInputStream(trustStoreFilePath)) {
                final KeyStore trustStore = KeyStore.getInstance(certificateInfo.getTrustStoreType());
                final char[]   trustStorePass  = certificateInfo.getTrustStorePassword() != null ? certificateInfo
                        .getTrustStorePassword().toCharArray() : null;
                trustStore.load(trustFile, trustStorePass);
                // A null trust strategy leaves certificate checks to the standard trust manager
                // built from this store.
                contextBuilder.loadTrustMaterial(trustStore, null);
            } catch (Exception e) {
                LOG.warn("Error loading TrustStore: " + trustStoreFilePath + " :" + e);
                throw new IOException(e);
            }
        }

        SSLContext sslContext = null;
        try {
             sslContext = contextBuilder.build();
        } catch (Exception e) {
           LOG.warn("Error Creating the ssl context: " + e);
           throw new IOException(e);
        }

        return sslContext;
    }

    /**
     * Returns null when the file name is null or empty, when readCredentialConfig returns null, or
     * when the config has no connect-TLS section; otherwise the result is whatever the static
     * overload returns.
     */
    public SSLContext getSslContext(String sslConfigFile) throws IOException {

        if (sslConfigFile == null || sslConfigFile.isEmpty()) {
            LOG.warn("No tls config file found");
            return null;
        }

        LOG.info("load ssl context from config file: " + sslConfigFile);

        CredentialConfigObj credentialConfig = readCredentialConfig(sslConfigFile);

        if (credentialConfig == null || credentialConfig.getConnectTLS() == null) {
            return null;
        }

        CertificateInfoImpl certificateInfo = credentialConfig.getConnectTLS().getCertificateInfo();

        return getSslContext(certificateInfo);
    }
}
