/*
 * Tests access to cloud object storage by creating and then deleting a test object through a
 * CloudFsUtilHelper, and stores secrets in the repository manager under a throwaway alias so the
 * Properties carry the alias rather than the secret. A subclass builds its Properties, using
 * addSecretProperty for secrets, names an ini path with getRemoteFileIniPath, calls initialize,
 * then the two-argument verifyConnnecion, and finally removeRepositoryPassword. Every helper call
 * receives the process environment first and then the map from getEnvironmentVariablesForDMX,
 * which subclasses may override.
 */
package norrabex.genericclient.remoteFile;

import com.syncsort.dmx.connector.util.CloudFsUtilHelper;
import com.syncsort.dmx.connector.util.RepositoryManagerHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.util.StringUtil;

public abstract class CloudRemoteFileClient extends RemoteFileClient{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CloudRemoteFileClient.class);
    /**
     * Property names written into the Properties handed to CloudFsUtilHelper; a _REPO name marks a
     * value that is a repository-manager alias, not the secret itself.
     */
    public static final String AWSACCESSKEYID = "AWSACCESSKEYID";
    public static final String AWSACCESSKEY = "AWSACCESSKEY";
    public static final String IAMROLE = "IAMROLE";
    String AWSACCESSKEY_REPO = "AWSACCESSKEY_REPO";
    public static final String WORKTABLEENCRYPTION = "WORKTABLEENCRYPTION";
    
    // Azure property
    public static final String AZURESTORAGEACCESSKEY = "AZURESTORAGEACCESSKEY";
    String AZURESTORAGEACCESSKEY_REPO = "AZURESTORAGEACCESSKEY_REPO";
    public static final String AZURESTORAGESASTOKEN = "AZURESTORAGESASTOKEN";
    String AZURESTORAGESASTOKEN_REPO = "AZURESTORAGESASTOKEN_REPO";
    
    public static final String GSSERVICEKEYPATH = "GSSERVICEKEYPATH";
        
    /**
     * Stays null until initialize runs, so the two-argument verifyConnnecion must come after it.
     */
    protected CloudFsUtilHelper cloudFsUtil = null;
    
    String remoteInitFile = null;
    
    @Override
    public abstract boolean verifyConnnecion() throws OmniExceptions ;
    
    boolean verifyConnnecion(CloudFsUtilHelper cloudfs, String url) throws OmniExceptions {
        
        boolean isSucessfull = false;
        
        // Both maps are applied before any storage command: the inherited environment first, then
        // the DMX-specific map.
        try {
            cloudfs.updateEnvironmentVariables(System.getenv());
            cloudfs.updateEnvironmentVariables(getEnvironmentVariablesForDMX());
            
            LOG.debug("Testing file: " + url);
            // Creating the empty object is the access test; only this step's exit value decides
            // success.
            cloudfs.touchz(url);
            
            int exitValue = cloudfs.waitFor();
            // A nonzero exit becomes an OmniExceptions carrying the helper's captured standard
            // error.
            if (exitValue != 0) {
                StringBuilder stdErr = cloudfs.getStdErr();
                throw new  OmniExceptions(stdErr.toString());
            }
            isSucessfull = true;
            LOG.debug(cloudfs.getStdOut());
            
            // The delete's exit value is not checked, so a failed delete still returns true.
            cloudfs.rm(url);
            LOG.debug(cloudfs.getStdOut());
        } catch (IOException | InterruptedException e) {
            throw new OmniExceptions(e.getMessage());
        }
        if (isSucessfull) {
            cloudFsUtil.cleanup();
        }
        else {
            if (!LOG.isDebugEnabled()) {
                cloudFsUtil.cleanup();                
            }
        }
            
        return isSucessfull;
    }
    
    /**
     * Builds the helper only when no ini path or helper exists yet; once both are set, later calls
     * keep the first helper and ignore the new type, path and properties.
     */
    void initialize(CloudFsUtilHelper.ConnectionType connecttionType, String remoteIniFile, Properties properties) throws OmniExceptions {
        if ((remoteInitFile == null) || (cloudFsUtil == null)) {
            LOG.debug("INI file: " + remoteIniFile);
                        
            remoteInitFile = remoteIniFile;
            try {
                cloudFsUtil = new CloudFsUtilHelper(connecttionType, remoteInitFile, properties);
            } catch (IOException e) {
                throw new OmniExceptions(e.getMessage());
            }
        }
    }
    
      
    /**
     * Adds each entry only when its system property is non-empty, so with neither set the map is
     * empty. Example on Linux with install path /opt/dmx and PATH /usr/bin:
     * DMEXPRESS_EXE=/opt/dmx/bin/dmexpress and PATH=/opt/dmx/bin:/usr/bin.
     */
    Map<String,String> getEnvironmentVariablesForDMX() {
        
        Map<String,String> envVarForDMXProcess = new HashMap<String,String>();
                
        String javaHome = System.getProperty("connect.etl.java.home");
        if (!StringUtil.isNullOrEmpty(javaHome)) {
            envVarForDMXProcess.put("JAVA_HOME",javaHome);
        }
        
        String dmxInstallPath = System.getProperty("connect.etl.install.path");
        if (!StringUtil.isNullOrEmpty(dmxInstallPath)) {
            
            Map<String,String> sysEnvVars = System.getenv();
            // Windows keeps the executable in the install root and reads the variable spelled
            // Path, falling back to PATH.
            boolean isWindowsSystem = System.getProperty("os.name").contains("Windows");
            if (isWindowsSystem) {
                envVarForDMXProcess.put("DMEXPRESS_EXE", dmxInstallPath + File.separator + "DMExpress.exe");
                String PathEnvName = "Path";
                String pathEnv = sysEnvVars.getOrDefault(PathEnvName, sysEnvVars.get("PATH"));
                envVarForDMXProcess.put(PathEnvName, dmxInstallPath + System.getProperty("path.separator") + pathEnv);
            }
            else {
                envVarForDMXProcess.put("DMEXPRESS_EXE", dmxInstallPath + "/bin/dmexpress");
                String pathEnv = sysEnvVars.getOrDefault("PATH","");
                envVarForDMXProcess.put("PATH", dmxInstallPath + "/bin" + System.getProperty("path.separator") + pathEnv);
                envVarForDMXProcess.put("LD_LIBRARY_PATH", dmxInstallPath + "/lib" + System.getProperty("path.separator") + sysEnvVars.getOrDefault("LD_LIBRARY_PATH",""));
            }            
        }
        LOG.debug(envVarForDMXProcess);
        return envVarForDMXProcess;
    }

    /**
     * randomString abc with user.dir /work gives /work/connect_cdc_remotefile_abc.ini.
     */
    String getRemoteFileIniPath(String randomString) {
        return Paths.get(System.getProperty("user.dir"),"connect_cdc_remotefile_" + randomString + ".ini").toString();
    }
    /**
     * Does nothing unless both the secret and the alias are non-empty; otherwise stores the secret
     * under the alias and sets propName to the alias, so the Properties never hold the secret.
     */
    void addSecretProperty(Properties properties, String propName, String propValue, String repoAlias) {
        
        if ((!StringUtil.isNullOrEmpty(propValue)) && (!StringUtil.isNullOrEmpty(repoAlias))) {
            
            // we have a secret, add it to repository manager
            RepositoryManagerHelper repoManager = new RepositoryManagerHelper();
                             
            try {
                repoManager.updateEnvironmentVariables(System.getenv());
                repoManager.updateEnvironmentVariables(getEnvironmentVariablesForDMX());
                
                // Clearing the alias first means the add never meets an existing entry; a failure
                // here is logged at debug level only and does not stop the add.
                repoManager.removePasswordInternal(repoAlias);
                int exitValue = repoManager.waitFor();
                if ( exitValue != 0) {
                    LOG.debug(repoManager.getStdErr());
                }
            
                repoManager.addPasswordInternal(repoAlias, propValue);
                exitValue = repoManager.waitFor();
                // A failed add is only warned about; the property is still set to the alias.
                if (exitValue != 0) {
                    LOG.warn(repoManager.getStdErr());
                }
                
                // parent properties
                properties.setProperty(propName, repoAlias);
                
            } catch (IOException | InterruptedException e) {
                LOG.error("Error add data to repository manager: " + e.getMessage());
                LOG.error(repoManager.getStdErr());
            }
        }
    }
    
    /**
     * Empty aliases are ignored, and failures are logged rather than thrown, so callers can run
     * this in a finally block even when nothing was stored.
     */
    void removeRepositoryPassword(String repoAlias) {
        
        if (!StringUtil.isNullOrEmpty(repoAlias)) {
            RepositoryManagerHelper repoManager = new RepositoryManagerHelper();
            try {
                repoManager.updateEnvironmentVariables(System.getenv());
                repoManager.updateEnvironmentVariables(getEnvironmentVariablesForDMX());
                
                repoManager.removePasswordInternal(repoAlias);
                int exitValue = repoManager.waitFor();
                if ( exitValue != 0) {
                    LOG.debug(repoManager.getStdErr());
                }
            } catch (IOException | InterruptedException e) {
                LOG.error("Error add data to repository manager: " + e.getMessage());
                LOG.error(repoManager.getStdErr());
            }
        }
    }
}
