/*
 * Builds the password service for a provider in two steps. It first gets the provider's
 * configuration from CredentialConfigFactory, then passes the loaded connection details to the
 * matching service class.
 */
package norrabex.security;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.cyberark.ConnectCyberArkObj;
import norrabex.security.cyberark.CyberArkConfig;
import norrabex.security.cyberark.CyberArkService;

public class CredentialServiceFactory {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final CredentialServiceFactory instance = new CredentialServiceFactory();
    
    public static CredentialServiceFactory getInstance() {
    	return instance;
    }

	/**
	 * Instantiate and return a credential service implementation.
	 * 
	 * @param type The credential service type.
	 * @return credentialService The implementation of the credential service.
	 */
	public CredentialServiceIf getCredentialService(CredentialProviderType type) {
		CredentialServiceIf serviceIf = null;
		// Unknown types already throw inside this call, so it returns a configuration or does not
		// return at all.
		AbstractCredentialConfig credentialConfig = CredentialConfigFactory.getInstance().getCredentialConfig(type);
		
		if (credentialConfig != null) {
			switch (type) {
			case CyberArk:
				// getConfig supplies the CyberArk connection details. When they are absent no
				// service can be built, so the caller gets IllegalStateException rather than null.
				ConnectCyberArkObj config = ((CyberArkConfig) credentialConfig).getConfig();
				
				if (config == null) {
					throw new IllegalStateException(omniMessages.cannotGetCredentialService());	
				}
				
				serviceIf = new CyberArkService(config);
				break;
			default:
				Object[] arg = new Object[1];
				arg[0] = type;
				throw new IllegalArgumentException(omniMessages.unknownCredentialConfigType(arg));
			}
		}
		return serviceIf;
	}
}
