/*
 * Manages one RSA key pair stored as two files in a ".cdc" folder under the security listener's
 * configured directory, and uses it to encrypt and decrypt passwords. generatePublicPrivateKey
 * writes the files, encryptPassword takes a Base64 public key from the caller, and decryptPassword
 * reads the private key file back on every call. Ciphertext is handled in blocks and carried as
 * Base64 text, and every failure is logged and turned into an empty string.
 */
package norrabex.security;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.listener.ListenerType;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import org.apache.commons.codec.binary.Base64;

public class EncryptionKeys {
	/**
	 * 117 is 128 bytes minus the 11-byte PKCS#1 v1.5 padding overhead, the plaintext limit for a
	 * 1024-bit key; a 2048-bit key accepts larger blocks, so this size fits both.
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static OmniLogger LOG = OmniLogger.getOmniLogger(EncryptionKeys.class);

	/**
	 * Generates the public/private RSA key pair files when either of them
	 * is missing.
	 */
	public static void generatePublicPrivateKey() {
		OutputStream out = null;

		try {
			KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
			keyPairGenerator.initialize(2048);
			// A fresh pair is generated even when both files already exist; it is only written
			// below if one of them is missing.
			KeyPair keyPair = keyPairGenerator.genKeyPair();
			String path = getEncryptionKeysDirectorPath();
			File directory = new File(path);

			if (!directory.exists()) {
				// mkdir creates only the last folder, so this relies on the configured security
				// directory already existing.
				directory.mkdir();
			}
			String privateKeyFile = getFQPrivateKeyFileName();
			String publicKeyFile = getFQPublicKeyFileName();

			if (Files.notExists(Paths.get(privateKeyFile)) || Files.notExists(Paths.get(publicKeyFile))) {

				// Both files are removed and rewritten together, so a surviving half of an old
				// pair is never left next to a new, non-matching key.
				Files.deleteIfExists(Paths.get(privateKeyFile));
				Files.deleteIfExists(Paths.get(publicKeyFile));

				// create the private key file
				out = new FileOutputStream(privateKeyFile);
				writeBinary(out, keyPair.getPrivate());
				out.close();
				// Nulling after each close keeps the finally block from closing the same stream
				// twice; if a write fails, the finally block still closes the open stream.
				out = null;

				// create the public key file
				out = new FileOutputStream(publicKeyFile);
				writeBinary(out, keyPair.getPublic());
				out.close();
				out = null;

			} // end of if privateKeyfile or publicKeyFile are not there

		} catch (IOException | NoSuchAlgorithmException e) {
			if (LOG != null) {
				LOG.logError(omniMessages.unableToGenerateKey(new Object[] { e.getMessage() }));
			}

		} finally {
			close(out);
		}
	}

	private static void writeBinary(OutputStream out, Key key) throws IOException {
		// Raw encoded bytes are written with no Base64 or PEM wrapping; decryptPassword parses the
		// private file as PKCS#8.
		out.write(key.getEncoded());
	}

	private static void close(Closeable closeStream) {
		if (closeStream == null) {
			return;
		}
		try {
			// The IOException is ignored so that a failing close in a finally block cannot hide
			// the exception that is already being handled.
			closeStream.close();
		} catch (IOException e) {

		}
	}

	private static String getFQPrivateKeyFileName() {
		String path = getEncryptionKeysDirectorPath();
		String keyFile = "cdc_RSA";
		return path + File.separator + keyFile + ".key";
	}

	private static String getFQPublicKeyFileName() {
		String path = getEncryptionKeysDirectorPath();
		String keyFile = "cdc_RSA";
		return path + File.separator + keyFile + ".pub";
	}

	/**
	 * method is here to check if the incoming string is RSA encrypted
	 * 
	 * @param data
	 *            base64 encoded password
	 * @return boolean which indicates if the password is encrypted
	 * 
	 */
	public static boolean isPasswordEncrypted(String data) {
		boolean canDecrypt = false;
		try {
			// Only the first decoded byte is checked against the RSA type marker; a null argument
			// throws NullPointerException, because only IllegalArgumentException is caught.
			byte[] base64decodebytes = Base64.decodeBase64(data.getBytes());
			byte[] typeEncryption = Arrays.copyOfRange(base64decodebytes, 0, 1);
			canDecrypt = (char) typeEncryption[0] == EncryptionType.RSAType.getLookupItem();
		} catch (IllegalArgumentException ex) {
			canDecrypt = false;
		}
		return canDecrypt;
	}

	public static String encryptPassword(String data, String Key) {
		String encryptedPassword = "";

		int inputLen = data.getBytes().length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offset = 0;
		byte[] cache;
		int i = 0;
		try {
			Cipher cipher = Cipher.getInstance("RSA");
			PublicKey publicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(Key.getBytes())));

			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// Example: a 300-byte password is encrypted as chunks of 117, 117 and 66 bytes. Each
			// chunk yields one modulus-sized block, 256 bytes with a 2048-bit key, so 768 bytes
			// are Base64-encoded.
			while (inputLen - offset > 0) {
				if (inputLen - offset > MAX_ENCRYPT_BLOCK) {
					cache = cipher.doFinal(data.getBytes(), offset, MAX_ENCRYPT_BLOCK);
				} else {
					cache = cipher.doFinal(data.getBytes(), offset, inputLen - offset);
				}
				out.write(cache, 0, cache.length);
				i++;
				offset = i * MAX_ENCRYPT_BLOCK;
			}
			byte[] encryptedData = out.toByteArray();
			out.close();
			encryptedPassword = new String(Base64.encodeBase64(encryptedData));

		} catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
				| InvalidKeySpecException | IllegalBlockSizeException | BadPaddingException exp) {
			LOG.info(exp.getStackTrace());
		}
		// Stays empty when any step throws.
		return encryptedPassword;
	}

	/**
	 * Decrypts a password given as a scrambled array of bytes.
	 * 
	 * @param byteArr
	 * @return decrypted password
	 */

	public static String decryptPassword(byte[] byteArr) {
		// The bytes are unscrambled twice and the result goes through the String overload, so all
		// of its checks still apply.
		return decryptPassword(Scramble.unScramble(Scramble.unScrambleFromBA(byteArr)));
	}

	/**
	 * Function called to decrypt the password RSA encrypted
	 * 
	 * @param data
	 * @return decrypted password
	 */
	public static String decryptPassword(String data) {

		if (Scramble.isPwdScrambledorEncrypted(data)) {
			return Scramble.unScramble(data);
		} else if (data.length() < 100) {
			return data;
		} else {

			try {
				String privateKeyFile = getFQPrivateKeyFileName();
				byte[] bytes = Files.readAllBytes(Paths.get(privateKeyFile));
				String base64EncodedPrivateKey = Base64.encodeBase64String(bytes);
				PrivateKey privateKey = KeyFactory.getInstance("RSA")
						.generatePrivate(new PKCS8EncodedKeySpec(Base64.decodeBase64(base64EncodedPrivateKey.getBytes())));
				Cipher cipher = Cipher.getInstance("RSA");
				cipher.init(Cipher.DECRYPT_MODE, privateKey);
				// One encrypted block per key modulus: 128 bytes for keys stored at 1024 bits, 256 at 2048
				int nDecryptBlock = (((RSAPrivateKey) privateKey).getModulus().bitLength() + 7) / 8;

				byte[] dataBytes = Base64.decodeBase64(data);
				int inputLen = dataBytes.length;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int offset = 0;
				byte[] cache;
				int i = 0;
				// Since there is a max limit that depends on the key size, we
				// need split the input string in chunks if larger
				while (inputLen - offset > 0) {
					if (inputLen - offset > nDecryptBlock) {
						cache = cipher.doFinal(dataBytes, offset, nDecryptBlock);
					} else {
						cache = cipher.doFinal(dataBytes, offset, inputLen - offset);
					}
					out.write(cache, 0, cache.length);
					i++;
					// Example: 768 decoded bytes with a 256-byte modulus give three doFinal calls
					// at offsets 0, 256 and 512.
					offset = i * nDecryptBlock;
				}

				byte[] decryptedData = out.toByteArray();
				out.close();

				return new String(decryptedData, "UTF-8");

			} catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidKeyException
					| IllegalBlockSizeException | BadPaddingException | IOException exp) {
				LOG.info(exp.getMessage());
				LOG.info(exp.getStackTrace());
			}
		}

		// Reached only when a step in the RSA branch throws, so callers cannot tell a failed
		// decryption from an empty password.
		return "";
	}

	/**
	 * Decrypts an in-line password.
	 * 
	 * @param data
	 * @return decrypted password
	 */
	public static String decryptInLinePassword(String data) {
		return decryptPassword(data);
	}

	public static String getEncryptionKeysDirectorPath() {

		final SettingsEntry entry = SettingsFactory.getInstance().getListenerSettings().getSetting(ListenerType.SECURITY);
		// Both key file names are built from this path; a missing SECURITY setting would make
		// entry null and throw here.
		return entry.getValue() + File.separator + ".cdc";
	}
}
