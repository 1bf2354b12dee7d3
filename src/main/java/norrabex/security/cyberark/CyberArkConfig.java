/*
 * Reads the shared credential configuration and returns its connection section, or null when
 * readCredentialConfig returns null.
 */
package norrabex.security.cyberark;

import norrabex.security.AbstractCredentialConfig;
import norrabex.security.CredentialConfigObj;

public class CyberArkConfig extends AbstractCredentialConfig {

    public ConnectCyberArkObj getConfig() {
        CredentialConfigObj credentialConfigObj = readCredentialConfig(null);
        return (credentialConfigObj != null) ? credentialConfigObj.getConnectCyberArk() : null;
    }

}
