/*
 * Tests S3 access using an access key, a secret key, an IAM role and an encryption setting.
 * verifyConnnecion stores the secret key under an alias of the form AWSKEY_ plus a random string,
 * builds the S3 helper with the resulting Properties, runs the shared create-and-delete test, and
 * removes the alias in a finally block. The getEnvironmentVariablesForDMX override adds an S3
 * retry count, and because the parent's repository-manager calls use the same method, those calls
 * receive it too.
 */
package norrabex.genericclient.remoteFile;

import com.syncsort.dmx.connector.util.CloudFsUtilHelper;

import java.util.Map;
import java.util.Properties;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.util.StringUtil;

public class RemoteFileAWSClient extends CloudRemoteFileClient {
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(RemoteFileAWSClient.class);
    private String authenticationMethod;
    /**
     * Only getFileProperties reads the credential fields, and it leaves out each one that is null
     * or empty.
     */
    private String accessKey;
    private String secretKey;
    private String iamRoleArn;
    private String bucketUrl;
    private String bucketEncryption;
    
    @Override
    public boolean verifyConnnecion() throws OmniExceptions {
        
        boolean isSuccessful = false;
        String randomString = StringUtil.getUniqueRandomString();
        String repoAlias = "AWSKEY_" + randomString;
        // The secret is stored before initialize, so the Properties map AWSACCESSKEY_REPO to the
        // alias rather than to the key.
        Properties prop = getFileProperties(repoAlias);
        String remoteInitFile = getRemoteFileIniPath(randomString);
        String remoteFileToTocuh = bucketUrl.endsWith("/")?bucketUrl + randomString:bucketUrl + "/" + randomString;        
        try {
            initialize(CloudFsUtilHelper.ConnectionType.CONNECTION_TYPE_AWSS3, 
                    remoteInitFile,  
                    prop);
            isSuccessful = verifyConnnecion(cloudFsUtil, remoteFileToTocuh);
        } finally {
            // Runs whether the check returns or throws, so the alias does not stay in the
            // repository manager.
            removeRepositoryPassword(repoAlias);
        }
        return isSuccessful;
    }
    
    private Properties getFileProperties(String repoAlias) {
        Properties properties = new Properties();
        if (!StringUtil.isNullOrEmpty(accessKey)) {
            properties.setProperty(AWSACCESSKEYID, accessKey);    
        }
        if (!StringUtil.isNullOrEmpty(secretKey)) {
            addSecretProperty(properties, AWSACCESSKEY_REPO, secretKey, repoAlias);    
        }
        if (!StringUtil.isNullOrEmpty(iamRoleArn)) {
            properties.setProperty(IAMROLE, iamRoleArn);    
        }
                            
        if (!StringUtil.isNullOrEmpty(bucketEncryption)) {
            properties.setProperty(WORKTABLEENCRYPTION, bucketEncryption);    
        }
        return properties;
    }
    
    @Override
    Map<String,String> getEnvironmentVariablesForDMX() {
        
        Map<String,String> envVarForDMXProcess = super.getEnvironmentVariablesForDMX();
        
        // AWS, set right retry count
        if (envVarForDMXProcess != null) {
            // Applies to every helper call made by this object, including the repository-manager
            // ones, with the retry count fixed at zero.
            envVarForDMXProcess.put("DMX_S3_READWRITE_RETRY_COUNT", "0");
        }
        return envVarForDMXProcess;
    }
    
    public String getAuthenticationMethod() {
        return authenticationMethod;
    }
    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }
    public String getAccessKey() {
        return accessKey;
    }
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }
    public String getSecretKey() {
        return secretKey;
    }
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
    public String getIamRoleArn() {
        return iamRoleArn;
    }
    public void setIamRoleArn(String iamRoleArn) {
        this.iamRoleArn = iamRoleArn;
    }
    public String getBucketUrl() {
        return bucketUrl;
    }
    public void setBucketUrl(String bucketUrl) {
        this.bucketUrl = bucketUrl;
    }
    public String getBucketEncryption() {
        return bucketEncryption;
    }
    public void setBucketEncryption(String bucketEncryption) {
        this.bucketEncryption = bucketEncryption;
    }
    
}
