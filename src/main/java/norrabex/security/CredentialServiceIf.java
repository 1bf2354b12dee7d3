/*
 * Each credential provider implements this contract to return a password from its store.
 */
package norrabex.security;

public interface CredentialServiceIf {
	
	/**
	 * Defines the service to be implemented for each credential provider.
	 * 
	 * @return password The password from the credential store.
	 */
	public String getPassword();
}
