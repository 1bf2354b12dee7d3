package norrabex.oe.support;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.metadata.DatabaseInfo;
import norrabex.msg.OmniLogger;
import norrabex.util.StringUtil;

/**
 * The class CloudDatabaseInfo extends DatabaseInfo with cloud-specific
 * settings and helpers for locating the DMX installation.
 */
public class CloudDatabaseInfo extends DatabaseInfo {

	/**
	 * Changing this value makes objects serialized under the current value fail to deserialize.
	 */
	static final long serialVersionUID = 2221852285056969705L;

	public static final OmniLogger LOG = OmniLogger
			.getOmniLogger(CloudDatabaseInfo.class);
	private String dataConnectionReference;
	private String stagingSchema;
	private String storageIntegration;
	private String m_authenticationType;
    private Boolean m_bEnableBatch = true;
	/**
	 * The batch size defaults to 50,000 and keeps that value until setBatchSize or readExternal
	 * replaces it.
	 */
	private int m_iBatchSize = 50000; // 50K

	public String getAuthenticationType() {
		return m_authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.m_authenticationType = authenticationType;
	}
	
	public boolean isEnableBatch() {
		return true;
	}

	public void setEnableBatch(boolean enableBatch) {
		this.m_bEnableBatch = enableBatch;
	}
	
	public int getBatchSize() {
		return m_iBatchSize;
	}

	public void setBatchSize(int batchSize) {
		this.m_iBatchSize = batchSize;
	}

	public String getDataConnectionReference() {
		return dataConnectionReference;
	}

	public void setDataConnectionReference(String dataConnectionReference) {
		this.dataConnectionReference = dataConnectionReference;
	}

	public String getStagingSchema() {
		return stagingSchema;
	}

	public void setStagingSchema(String stagingSchema) {
		this.stagingSchema = stagingSchema;
	}

	public String getStorageIntegration() {
		return storageIntegration;
	}

	public void setStorageIntegration(String storageIntegration) {
		this.storageIntegration = storageIntegration;
	}

	/**
	 * Get the directory, on the local file system, where the DMX products are
	 * installed.
	 * 
	 * @return The installation directory.
	 */
	public static String getConnecEtlInstallPath() {
		// The system property wins. The relative default is used only if it exists, and it is
		// resolved against the process working directory.
		String dmxInstallPath = System
				.getProperty("connect.etl.install.path");
		if (StringUtil.isNullOrEmpty(dmxInstallPath)) {
			String defaultInstallDir = "../DMXEmbedded/Programs";
			if (new File(defaultInstallDir).exists()) {
				dmxInstallPath = defaultInstallDir;
			}
		}

		// With neither source available, the result is null if the property is unset, or the empty
		// string if the property was set empty.
		if (!StringUtil.isNullOrEmpty(dmxInstallPath)) {
			dmxInstallPath = new File(dmxInstallPath).getAbsolutePath();
		} else {
			LOG.warn("No DMX install path is given. Defaul PATH will be used");
		}

		LOG.debug("DMX Install path: " + dmxInstallPath);
		return dmxInstallPath;
	}

	public static String getJavaHome() {

		// connect.etl.java.home overrides the running JVM's own java.home.
		String javaHome = System
				.getProperty("connect.etl.java.home");
		if (javaHome == null || javaHome.isEmpty()) {
			javaHome = System.getProperty("java.home");
		}
		if (javaHome != null && !javaHome.isEmpty()) {
			// A jre subdirectory is preferred when present. For "/opt/java" with "/opt/java/jre"
			// present, the result is "/opt/java/jre".
			if (new File(String.format("%s/jre", javaHome)).exists()) {
				javaHome = String.format("%s/jre", new File(javaHome)
						.getAbsoluteFile());
			} else {
				javaHome = String.format("%s", new File(javaHome)
						.getAbsoluteFile());
			}
		}
		LOG.debug("Java home: " + javaHome);
		return javaHome;

	}

	/**
	 * Get the working directory, on the local file system, for request summary
	 * log, error status files, etc.
	 * 
	 * @return The working directory.
	 */
	public static String getWorkDictory() {
		String workDirectory = System
				.getProperty("connect.cdc.working.dir");
		// If connect.cdc.working.dir is unset or empty, the JVM's temporary directory is used.
		if (workDirectory == null || workDirectory.isEmpty()) {
			workDirectory = System.getProperty("java.io.tmpdir");
		}
			
		if (workDirectory != null && !workDirectory.isEmpty()) {
			workDirectory = new File(workDirectory).getAbsolutePath();
		}
		// A trailing separator is added so callers can append file names directly. On Unix, "/tmp"
		// becomes "/tmp/".
		if (workDirectory != null && !workDirectory.endsWith(File.separator)) {
			workDirectory = workDirectory.concat(File.separator);
		}
		return workDirectory;

	}

	/**
	 * Externalize the cloud-specific portions of a database info object.
	 * 
	 * @param writeOut
	 *            The output stream.
	 * @throws IOException
	 *             If the externalization failed, for example because the
	 *             output stream is no longer available.
	 */
	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException {
		/* Keep field serialization private within this class. */
		super.writeExternal(writeOut);
		// After the superclass fields, the order is batch flag, batch size, connection reference,
		// staging schema, storage integration. readExternal must read them in the same order.
		writeOut.writeBoolean(m_bEnableBatch);
		writeOut.writeInt(m_iBatchSize);
		writeOut.writeObject(dataConnectionReference);
		writeOut.writeObject(stagingSchema);
		writeOut.writeObject(storageIntegration);
	}

	/**
	 * Internalize a serialized database info object.
	 * 
	 * @param readIn
	 *            The input stream
	 * @throws IOException
	 *             If the internalization failed for some external reason, for
	 *             example, because the input stream is corrupted.
	 * @throws ClassNotFoundException
	 *             If the class of a serialized object cannot be found.
	 */
	@Override
	public void readExternal(ObjectInput readIn) throws IOException,
			ClassNotFoundException {
		/* Keep field deserialization private within this class. */
		super.readExternal(readIn);
		m_bEnableBatch = readIn.readBoolean();
		m_iBatchSize = readIn.readInt();
		dataConnectionReference = (String) readIn.readObject();
		stagingSchema = (String) readIn.readObject();
		storageIntegration = (String) readIn.readObject();
	}
	
	public static String getDefaultETLFieldDelimiter() {
		return "|";

	}

	public static String getDefaultRecordDelimiter() {
		return "\n";

	}

	public static String getDefaultEnclosedBy() {
		return "\"";

	}

	public static String getDefaultETLRecordType() {
		return "STLF";

	}
}
