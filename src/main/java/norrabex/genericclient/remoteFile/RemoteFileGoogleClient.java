/*
 * Tests Google Cloud Storage access by passing a service account key path to the storage helper
 * and running the shared create-and-delete test on a random object under bucketUrl.
 */
package norrabex.genericclient.remoteFile;

import com.syncsort.dmx.connector.util.CloudFsUtilHelper;

import java.util.Properties;

import norrabex.data.OmniExceptions;
import norrabex.util.StringUtil;

public class RemoteFileGoogleClient extends CloudRemoteFileClient {
    String authenticationMethod;
    String serviceAccountKeyPath;
    String bucketUrl;
    
    @Override
    public boolean verifyConnnecion() throws OmniExceptions {
    	
    	boolean isSuccessful = false;
    	// The key path goes into the Properties as a plain value, so nothing is stored in the
    	// repository manager and no cleanup step follows.
    	Properties prop = getFileProperties();
    	String randomString = StringUtil.getUniqueRandomString();
        String remoteInitFile = getRemoteFileIniPath(randomString);
        // bucketUrl must be non-null; a slash is added between it and the random name only when
        // missing.
        String remoteFileToTocuh = bucketUrl.endsWith("/")?bucketUrl + randomString:bucketUrl + "/" + randomString;        
        initialize(CloudFsUtilHelper.ConnectionType.CONNECTION_TYPE_GOOGLE_STORAGE, 
                remoteInitFile, 
                prop);
        // Any failure propagates as OmniExceptions; true means the create step exited with zero.
        isSuccessful = verifyConnnecion(cloudFsUtil, remoteFileToTocuh);
    	return isSuccessful;
    }
    
    private Properties getFileProperties() {
    	Properties properties = new Properties();
    	if (!StringUtil.isNullOrEmpty(serviceAccountKeyPath)) {
    		properties.setProperty(GSSERVICEKEYPATH, serviceAccountKeyPath);
    	}
    	return properties;
    }

    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public String getServiceAccountKeyPath() {
        return serviceAccountKeyPath;
    }

    public void setServiceAccountKeyPath(String serviceAccountKeyPath) {
        this.serviceAccountKeyPath = serviceAccountKeyPath;
    }

    public String getBucketUrl() {
        return bucketUrl;
    }

    public void setBucketUrl(String bucketUrl) {
        this.bucketUrl = bucketUrl;
    }
    
    

}
