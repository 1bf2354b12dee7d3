package norrabex.oe.support;

import com.google.api.gax.core.CredentialsProvider;
import com.google.auth.oauth2.GoogleCredentials;

import java.io.FileInputStream;
import java.io.IOException;

import norrabex.msg.OmniLogger;

/**
 * GcpPubSubConnectionHelper
 * 
 * <p>Used to connect to Google Cloud Platform Pub/Sub messaging APIs.</p>
 * 
 *
 */
public interface GcpPubSubConnectionHelper {
	@SuppressWarnings("deprecation")
	OmniLogger LOG = OmniLogger.getOmniLogger(GcpPubSubConnectionHelper.class);
	
	/**
	 * Creates a CredentialsProvider that reads GCP Service Account Json key data from a local file,
	 * or uses the Google Application Default Credential library when no file is given.
	 * 
	 * @param serviceAccountFilepath - a path to the JSON file that contains GCP Service Account key information,
	 * or null if the Application Default Credential retrieval should be used.
	 * @return a CredentialsProvider that retrieves the credentials to authenticate with Pub/Sub 
	 * @throws IOException declared for callers; the returned provider throws it when the credentials cannot be read
	 */
	static CredentialsProvider getCredentialsProvider(String serviceAccountFilepath) throws IOException {
    	CredentialsProvider credentialsProvider;
        // The lambda defers reading credentials until the provider is asked for them. A read
        // failure is thrown as IOException at that time, not by this method.
        credentialsProvider = () -> 
        { 
        	// Credentials are resolved each time the provider is asked for them
        	if (serviceAccountFilepath != null) 
        	{    
        		LOG.info("Access GCP Pub/Sub from local service account file "+serviceAccountFilepath);
        		// A non-null path always takes precedence over Application Default Credentials.
        		return GoogleCredentials.fromStream( new FileInputStream( serviceAccountFilepath ) );
        	}
        	LOG.info("Access GCP Pub/Sub via Application Default Credential library.");
        	return GoogleCredentials.getApplicationDefault();
        };
		return credentialsProvider;
	}
}
