/*
 * Marker characters that identify encryption schemes. isPasswordEncrypted compares RSAType's 'a'
 * with the first decoded byte of a value.
 */
package norrabex.security;

public enum EncryptionType {

	RSAType('a', "RSA");

	String encryptionType = "";
	char lookupItem;

	EncryptionType(char lookupItem, String encryptionType) {
		this.lookupItem = lookupItem;
		this.encryptionType = encryptionType;
	}

	public char getLookupItem() {
		return lookupItem;
	}

	public byte getLookupItemInBytes() {
		return (byte) lookupItem;
	}

	public String getEncryptionType() {
		return encryptionType == null ? "" : encryptionType;
	}
}
