/*
 * Tests Azure storage access with either a shared key or a SAS token, storing the chosen secret in
 * the repository manager under an alias built from a random string. It builds the storage helper,
 * runs the shared create-and-delete test on a random object name under azurStorageUrl, and removes
 * both possible aliases in a finally block.
 */
package norrabex.genericclient.remoteFile;

import com.syncsort.dmx.connector.util.CloudFsUtilHelper;

import java.util.Properties;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.util.StringUtil;

public class RemoteFileAzureClient extends CloudRemoteFileClient {
    
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(RemoteFileAzureClient.class);
    String authenticationMethod;
    String azureSharedKey;
    String azureSAS;
    String azurStorageUrl;
    
    @Override
    public boolean verifyConnnecion() throws OmniExceptions {
        
        boolean isSuccessful = false;
        String randomString = StringUtil.getUniqueRandomString();
        String repoAliasPrefix = randomString;
        Properties prop = getFileProperties(repoAliasPrefix);
        String remoteInitFile = getRemoteFileIniPath(randomString);
        try {
        // Computed inside the try, so even a null azurStorageUrl reaches the alias removal before
        // the exception leaves.
        String remoteFileToTouch = azurStorageUrl.endsWith("/")?azurStorageUrl + randomString:azurStorageUrl + "/" + randomString;        
        initialize(CloudFsUtilHelper.ConnectionType.CONNECTION_TYPE_AZURE_STORAGE, 
                remoteInitFile,  
                prop);
        isSuccessful = verifyConnnecion(cloudFsUtil, remoteFileToTouch);
        } finally {
        // Both aliases are removed although at most one was stored; removing an absent alias is
        // only logged at debug level.
        removeRepositoryPassword("AzureStorageAccess_" + repoAliasPrefix);
        removeRepositoryPassword("AzureAccessToken_" + repoAliasPrefix);
        }
        return isSuccessful;
    }
    
    private Properties getFileProperties(String repoAliasPrefix) {
        Properties properties = new Properties();
        // The shared key wins when both are set; the SAS token is stored only when the shared key
        // is empty, and with neither set the Properties stay empty.
        if (!StringUtil.isNullOrEmpty(azureSharedKey)) {
            addSecretProperty(properties, AZURESTORAGEACCESSKEY_REPO, azureSharedKey, "AzureStorageAccess_" + repoAliasPrefix);    
        } else if (!StringUtil.isNullOrEmpty(azureSAS)) {
            addSecretProperty(properties, AZURESTORAGESASTOKEN_REPO, azureSAS, "AzureAccessToken_" + repoAliasPrefix);    
            
        }        
        return properties;
    }   
    
    
    public String getAuthenticationMethod() {
        return authenticationMethod;
    }
    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }
    public String getAzureSharedKey() {
        return azureSharedKey;
    }
    public void setAzureSharedKey(String azureSharedKey) {
        this.azureSharedKey = azureSharedKey;
    }
    public String getAzureSAS() {
        return azureSAS;
    }
    public void setAzureSAS(String azureSAS) {
        this.azureSAS = azureSAS;
    }
    public String getAzurStorageUrl() {
        return azurStorageUrl;
    }
    public void setAzurStorageUrl(String azurStorageUrl) {
        this.azurStorageUrl = azurStorageUrl;
    }

    
    
}
