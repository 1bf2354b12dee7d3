/*
 * Loads and saves a provider's credential configuration as one JSON file, mapped onto
 * CredentialConfigObj with Jackson. Both readCredentialConfig and storeConnectCyberArk use
 * getFilePathname when they are given a null or empty path, so a store and a later read with no
 * path use the same file. Failures are logged and never thrown: a failed read returns null, and a
 * failed write is not reported to the caller.
 */
package norrabex.security;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;
import java.util.stream.Stream;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public abstract class AbstractCredentialConfig {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(AbstractCredentialConfig.class);
	/**
	 * getFilePathname appends this name to the working directory.
	 */
	public static final String CredentialFilename = "cp.ini";
	
	/**
	 * CertificateInfoBase.getStoreType returns this when no store type is configured.
	 */
	public static final String DefaultKeyStoreType = "JKS";
	
	/**
	 * Read connection details from file.
	 * 
	 * @param filePath The fully qualified pathname of the connection details file.
	 * @return credentialConfigObj The connection object details.
	 */
	public CredentialConfigObj readCredentialConfig(String filePath) {
		CredentialConfigObj credentialConfigObj = null;
		String credentialFile = filePath;
		
		// Null and empty paths both select the default file.
		if ((filePath == null) || (filePath != null && filePath.isEmpty())) {
			credentialFile = getFilePathname();
		}
		
		StringBuilder contentBuf = new StringBuilder();

		try (Stream<String> stream = Files.lines(Paths.get(credentialFile))) {
			// Lines are joined without separators. JSON treats line breaks only as whitespace
			// between tokens, so the parse is unaffected.
			stream.forEach(line -> contentBuf.append(line));
			ObjectMapper mapper = new ObjectMapper();
			credentialConfigObj = mapper.readValue(contentBuf.toString(), CredentialConfigObj.class);
			Object[] arg = new Object[1];
			arg[0] = credentialFile;
			LOG.logInfo(omniMessages.parsedCredentialConfig(arg));
		} catch (JsonParseException | UnrecognizedPropertyException e) {
			Object[] args = new Object[2];
			args[0] = credentialFile;
			args[1] = e.getMessage();
			LOG.logError(omniMessages.credentialConfigParseError(args));
		} catch (NoSuchFileException e) {
			Object[] arg = new Object[1];
			arg[0] = credentialFile;
			LOG.logError(omniMessages.missingConfigFile(arg));
		} catch (IOException e) {
			Object[] args = new Object[2];
			args[0] = credentialFile;
			args[1] = e.getMessage();
			LOG.logError(omniMessages.credentialConfigReadError(args));
		}
		
		return credentialConfigObj;
	}

	/**
	 * Stores the connection to the CyberArk service in JSON format to the given
	 * file.
	 * 
	 * @param credentialConfigObj The connection object details.
	 * @param filePath The destination where the connection is to be stored.
	 */
	public void storeConnectCyberArk(CredentialConfigObj credentialConfigObj, String filePath) {
		ObjectMapper mapper = new ObjectMapper();
		String credentialFile = filePath;
		
		if ((filePath == null) || (filePath != null && filePath.isEmpty())) {
			credentialFile = getFilePathname();
		}
		
		try {
			String json = mapper.writeValueAsString(credentialConfigObj);
			File file = new File(credentialFile);
			// FileWriter truncates an existing file, so the previous configuration is replaced.
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			writer.write(json);
			writer.close();
			
			// An os.name that contains "win" after lowering, such as "Windows 10", skips the POSIX
			// permission call.
			String os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("win") == -1) {
				// Only the owner can read and write the file.
				Set<PosixFilePermission> ownerReadWrite = PosixFilePermissions.fromString("rw-------");
				java.nio.file.Files.setPosixFilePermissions(file.toPath(), ownerReadWrite);
			}
			Object[] arg = new Object[1];
			arg[0] = credentialFile;
			LOG.logInfo(omniMessages.savedCredentialConfig(arg));
		} catch (IOException e) {
			Object[] args = new Object[2];
			args[0] = credentialFile;
			args[1] = e.getMessage();
			LOG.logError(omniMessages.credentialConfigWriteError(args));
		}
	}

	/**
	 * Get the location of the connection file.
	 * 
	 * @return the connection file in the current working directory
	 */
	protected String getFilePathname() {
		StringBuffer filenameBuf = new StringBuffer();
		// Example: with user.dir /home/app on Unix, this yields /home/app/cp.ini.
		filenameBuf.append(System.getProperty("user.dir"));
		filenameBuf.append(File.separatorChar);
		filenameBuf.append(AbstractCredentialConfig.CredentialFilename);
		return filenameBuf.toString();
	}
}
