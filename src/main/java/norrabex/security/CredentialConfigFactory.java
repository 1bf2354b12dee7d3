/*
 * Singleton that maps a CredentialProviderType to a new configuration reader.
 * CredentialServiceFactory calls it before building a service.
 */
package norrabex.security;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.cyberark.CyberArkConfig;

public class CredentialConfigFactory {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	private static final CredentialConfigFactory instance = new CredentialConfigFactory();

	public static CredentialConfigFactory getInstance() {
		return instance;
	}

	/**
	 * Instantiate and return the configuration for the given credential provider.
	 * 
	 * @param type The credential provider type.
	 * @return configIf The configuration of the credential provider.
	 */
	public AbstractCredentialConfig getCredentialConfig(CredentialProviderType type) {
		AbstractCredentialConfig configIf = null;

		// Each call builds a fresh CyberArkConfig. A type without a case throws
		// IllegalArgumentException, and a null type throws NullPointerException from the enum
		// switch.
		switch (type) {
		case CyberArk:
			configIf = new CyberArkConfig();
			break;
		default:
			Object[] arg = new Object[1];
			arg[0] = type;
			throw new IllegalArgumentException(omniMessages.unknownCredentialConfigType(arg));
		}
		return configIf;
	}
}
