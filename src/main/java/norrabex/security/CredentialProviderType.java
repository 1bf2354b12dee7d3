/*
 * Providers that both factories know. Each constant needs a case in their switches.
 */
package norrabex.security;

public enum CredentialProviderType {
	CyberArk;
}
