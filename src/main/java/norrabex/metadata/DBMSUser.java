/*
 * Carries a database user's id, stored password bytes, replication-user flags and an optional app
 * id and query string, and resolves the plain password on demand. getPassword takes one of two
 * paths. With no app id it unscrambles and decrypts the stored bytes; otherwise it asks the
 * credential service from CredentialServiceFactory, using the app id and query string. The stream
 * methods move all six fields in one fixed order, password bytes included, while toString masks
 * the password.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.CredentialProviderType;
import norrabex.security.CredentialServiceFactory;
import norrabex.security.EncryptionKeys;
import norrabex.security.Scramble;
import norrabex.security.cyberark.CyberArkService;

public class DBMSUser implements Externalizable
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private String m_sUserId;
	private byte[] m_baPassword;
	private boolean m_bReplicationUser;
	private boolean m_bRootReplicationUser;
	private String m_sAppId;
	private String m_sQueryString;

	static final long serialVersionUID = 5600304561286843675L;

/**
 * Public no-argument constructor required by Externalizable before readExternal fills the fields.
 */
public DBMSUser() {

	super();
}

/**
 * Leaves app id and query string null, so getPassword uses the stored bytes.
 */
public DBMSUser(String sUserId, byte [] baPass, boolean isRepUser, boolean isRootRepUser) {

	m_sUserId = sUserId;
	m_baPassword = baPass;
	m_bReplicationUser = isRepUser;
	m_bRootReplicationUser = isRootRepUser;
}

public DBMSUser(String sUserId,
		        byte [] baPass,
		        boolean isRepUser,
		        boolean isRootRepUser,
		        String appId, String queryString) {

	m_sUserId = sUserId;
	m_baPassword = baPass;
	m_bReplicationUser = isRepUser;
	m_bRootReplicationUser = isRootRepUser;
	m_sAppId = appId;
	m_sQueryString = queryString;
}

public String getUserId() {
	return m_sUserId;
}

public String getPassword() {
   if (m_sAppId == null) {
	String encodedPassword = "";
	// Only bytes that Scramble recognizes are accepted; anything else throws IllegalStateException
	// instead of being used as a password. Accepted bytes are unscrambled to an encoded string,
	// then decrypted.
	if (Scramble.isPwdScrambledorEncrypted(m_baPassword)) {
		encodedPassword = Scramble.unScrambleFromBA(m_baPassword);
	} else { //m_baPassword is not scrambled
		throw new IllegalStateException(omniMessages.logOnFailedCyberArk());
	}
	return EncryptionKeys.decryptPassword(encodedPassword);

   } else {
	CyberArkService serviceIf = (CyberArkService) CredentialServiceFactory.getInstance().
								getCredentialService(CredentialProviderType.CyberArk);
	// App id and query string are set on the service returned by the factory before the password
	// is requested; a null result throws IllegalStateException.
	serviceIf.setAppId(m_sAppId);
	serviceIf.setQueryString(m_sQueryString);
	String password = serviceIf.getPassword();
	if (password == null) {
		throw new IllegalStateException(omniMessages.logOnFailedCyberArk());
	} else {
		return password;
	}
   }
}

/**
 * @return boolean
 */
public boolean isReplicationUser() {
	return m_bReplicationUser;
}

/**
 * @return boolean
 */
public boolean isRootReplicationUser() {
	return m_bRootReplicationUser;
}

/**
 * To write the object to the give stream
 * 
 * @param writeOut The stream to write to
 * @throws IOException
 */
@Override
public void writeExternal(ObjectOutput writeOut) throws IOException {

	// Order must match readExternal; the password is written as the stored bytes, not decrypted.
	writeOut.writeObject(m_sUserId);
	writeOut.writeObject(m_baPassword);
	writeOut.writeBoolean(m_bReplicationUser);
	writeOut.writeBoolean(m_bRootReplicationUser);
	writeOut.writeObject(m_sAppId);
	writeOut.writeObject(m_sQueryString);
}
/**
 * To read the next object from the stream
 * 
 * @param readIn The stream to read from
 * @throws IOException
 * @throws ClassNotFoundException
 */
@Override
public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {

	m_sUserId = (String)readIn.readObject();
	m_baPassword = (byte[])readIn.readObject();
	m_bReplicationUser = readIn.readBoolean();
	m_bRootReplicationUser = readIn.readBoolean();
	m_sAppId = (String) readIn.readObject();
	m_sQueryString = (String) readIn.readObject();
}

@Override
public String toString() {

	StringBuffer tempBuffer = new StringBuffer(512);

	tempBuffer.append("\nDBMSUser class");
	tempBuffer.append("\nUser ID: " + m_sUserId);
	// The password is never printed, only a fixed mask.
	tempBuffer.append("\nPassword: ********");
	tempBuffer.append("\nisReplicationUser: " + (m_bReplicationUser ? "true" : "false"));
	tempBuffer.append("\nisRootReplicationUser: " + (m_bRootReplicationUser ? "true" : "false"));
	tempBuffer.append("\nApp ID: " + m_sAppId);
    tempBuffer.append("\nQuery String: " + m_sQueryString);

	return tempBuffer.toString();
}

}
