/*
 * Holds the settings for a Windows Azure storage data connection on top of the DataConnection base
 * fields: a shared key, a shared access signature and a storage URL. The two credentials are kept
 * exactly as set and are only turned back into plain text by their getters, which unscramble and
 * then decrypt them. Externalization writes the base fields first, then the three strings in a
 * fixed order that readExternal must mirror.
 */
package norrabex.model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.EncryptionKeys;
import norrabex.security.Scramble;
import norrabex.util.ByteArrayUtil;

/* data member related to WindowsAzure connection based data */
public class WindowsAzureDataConnection extends DataConnection { 
	
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	static final long serialVersionUID = 5482502217138203095l;
	
	private String azureSharedKey;	
	private String azureSharedAccessSignature;
	private String azureStorageUrl;
    
    public WindowsAzureDataConnection(){
    	super (DataConnectionType.DATA_CONNECTION_TYPE_WINDOWS_AZURE);
    }

	/*
	 * Method used to get Azure Shared Key & unscramble it.
	 */
    public String getAzureSharedKey() {
    	
    	// A null or empty stored value returns null instead of failing, so an unset key reads as
    	// absent.
    	if (azureSharedKey == null || azureSharedKey.isEmpty()) {
    		return null;
    	}
    		
    	byte[] baSecretKey = ByteArrayUtil.convertToByteArray(azureSharedKey);
		String encodedPassword = "";
		
		// A stored value that is neither scrambled nor encrypted raises IllegalStateException
		// rather than being returned.
		if (Scramble.isPwdScrambledorEncrypted(baSecretKey)) {
			encodedPassword = Scramble.unScrambleFromBA(baSecretKey);
		} else
			throw new IllegalStateException(omniMessages.logOnFailedEncryption());
		
		// Unscrambling yields the encoded form, and decryptPassword turns that into the usable
		// key.
		return EncryptionKeys.decryptPassword(encodedPassword);
	
    }


	/**
	 * Stores the value as given, so callers pass the scrambled form that getAzureSharedKey
	 * expects.
	 */
	public void setAzureSharedKey(String azureSharedKey) {
		this.azureSharedKey = azureSharedKey;
	}

	public String getAzureSharedAccessSignature() {
		
    	// Follows the same null-or-empty-to-null rule and unscramble-then-decrypt path as
    	// getAzureSharedKey.
    	if (azureSharedAccessSignature == null || azureSharedAccessSignature.isEmpty()) {
    		return null;
    	}
    		
    	byte[] baSecretKey = ByteArrayUtil.convertToByteArray(azureSharedAccessSignature);
		String encodedPassword = "";
		
		if (Scramble.isPwdScrambledorEncrypted(baSecretKey)) {
			encodedPassword = Scramble.unScrambleFromBA(baSecretKey);
		} else
			throw new IllegalStateException(omniMessages.logOnFailedEncryption());
		
		return EncryptionKeys.decryptPassword(encodedPassword);
	
    }

	public void setAzureSharedAccessSignature(String azureSharedAccessSignature) {
		this.azureSharedAccessSignature = azureSharedAccessSignature;
	}

	public String getAzureStorageUrl() {
		return azureStorageUrl;
	}

	public void setAzureStorageUrl(String azureStorageUrl) {
		this.azureStorageUrl = azureStorageUrl;
	}
	
	@Override
	public void writeExternal (ObjectOutput writeOut) throws IOException {
		super.writeExternal(writeOut);
		// readExternal reads these three objects back in exactly this order after the base class
		// fields.
		writeOut.writeObject(azureSharedKey);
		writeOut.writeObject(azureSharedAccessSignature);
		writeOut.writeObject(azureStorageUrl);
	}
    
	@Override
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
		super.readExternal(readIn);
		// The strings are restored as stored, with no unscrambling until a getter is called.
		azureSharedKey = (String) readIn.readObject();
		azureSharedAccessSignature = (String) readIn.readObject();
		azureStorageUrl = (String) readIn.readObject();
    }
}
