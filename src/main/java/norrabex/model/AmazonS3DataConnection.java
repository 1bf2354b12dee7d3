/*
 * Holds the settings of an S3-type data connection: an access key, a secret key, a role, a bucket
 * URL and a bucket encryption value, along with the base name, type and authentication method. The
 * secret key is kept exactly as it was set and is only decoded when it is read back through
 * getSecretKey. writeExternal and readExternal handle the base fields first and then these five
 * fields in one fixed order, so the two methods must stay in step.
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

public class AmazonS3DataConnection extends DataConnection
{
	private static final OmniMessages omniMessages;

	static
	{
		omniMessages = MessageLoader.getInstance().getOmniMessages();
	}

	static final long serialVersionUID = 2888978507916127296L;

	private String accessKey;
	private String secretKey;
	private String aimRole;
	private String bucketUrl;
	private String bucketEncryption;

	public AmazonS3DataConnection()
	{
		super(DataConnectionType.DATA_CONNECTION_TYPE_AMAZON_S3);
	}

	public String getAccessKey()
	{
		return accessKey;
	}

	public void setAccessKey(String accessKey)
	{
		this.accessKey = accessKey;
	}

	/**
	 * Returns null for a null or empty stored key. Otherwise it converts the stored string to
	 * bytes with ByteArrayUtil and checks them with Scramble. It unscrambles them and returns the
	 * result of EncryptionKeys.decryptPassword. Bytes that fail the Scramble check raise
	 * IllegalStateException with the localized log-on message.
	 */
	public String getSecretKey()
	{
		if (secretKey == null || secretKey.isEmpty())
		{
			return null;
		}
		else
		{
			byte[] baSecretKey = ByteArrayUtil.convertToByteArray(secretKey);
			String encodedKey = "";

			if (Scramble.isPwdScrambledorEncrypted(baSecretKey))
			{
				encodedKey = Scramble.unScrambleFromBA(baSecretKey);
				return EncryptionKeys.decryptPassword(encodedKey);
			}
			else
			{
				throw new IllegalStateException(omniMessages.logOnFailedEncryption());
			}
		}
	}

	public void setSecretKey(String secretKey)
	{
		this.secretKey = secretKey;
	}

	public String getAimRole()
	{
		return aimRole;
	}

	public void setAimRole(String aimRole)
	{
		this.aimRole = aimRole;
	}

	public String getBucketUrl()
	{
		return bucketUrl;
	}

	public void setBucketUrl(String bucketUrl)
	{
		this.bucketUrl = bucketUrl;
	}

	public String getBucketEncryption()
	{
		return bucketEncryption;
	}

	public void setBucketEncryption(String bucketEncryption)
	{
		this.bucketEncryption = bucketEncryption;
	}

	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException
	{
		super.writeExternal(writeOut);

		writeOut.writeObject(accessKey);
		// The stored form is written, not the decoded value that getSecretKey returns.
		writeOut.writeObject(secretKey);
		writeOut.writeObject(aimRole);
		writeOut.writeObject(bucketUrl);
		writeOut.writeObject(bucketEncryption);
	}

	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
	{
		// Base fields come first, matching the order in writeExternal; the five casts below must
		// follow the same write order.
		super.readExternal(readIn);

		accessKey = (String) readIn.readObject();
		secretKey = (String) readIn.readObject();
		aimRole = (String) readIn.readObject();
		bucketUrl = (String) readIn.readObject();
		bucketEncryption = (String) readIn.readObject();
	}
}
