/*
 * Installs a process-wide JAAS login configuration so that Kafka clients authenticate through the
 * Kerberos login module, using either a keytab or the ticket cache. A schema registry client gets
 * the same treatment unless an environment flag turns it off. The export methods replace the
 * global Configuration unless another flag keeps the existing one. Resetting swaps in a file-based
 * ConfigFile instead. All three public methods synchronize on the class, so these swaps never
 * interleave.
 */
package norrabex.oe.applier.kafka;

import com.sun.security.auth.login.ConfigFile;
import com.sun.security.auth.module.Krb5LoginModule;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import org.apache.commons.lang3.SystemUtils;

public class KafkaKerberos {

    private static final String KAFKA_APP_NAME = "KafkaClient";
    private static final String HDF_SR_APP_NAME = "RegistryClient";

    public synchronized static void exportKerberosConfig(String principal, String keytab){
        // Defaults useCacheForUnix to true, so on Unix the ticket cache is preferred over the
        // keytab.
        exportKerberosConfig(principal,keytab,true);
    }

    public synchronized static void exportKerberosConfig(String principal, String keytab, boolean useCacheForUnix) {
        // Setting this variable to "1" keeps the JAAS configuration already in place
        String isExistingJaasConfUsedStr = System.getenv("DMX_KAFKA_USE_EXISTING_JAAS_CONFIG");
        // Only the exact value "1" counts, so an unset variable or any other value installs the
        // new configuration.
        boolean isExistingJaasConfUsed = (isExistingJaasConfUsedStr != null && isExistingJaasConfUsedStr.equals("1"));
        if(!isExistingJaasConfUsed) {
            JaasConfiguration jaasConf = new JaasConfiguration(principal, keytab, useCacheForUnix);
            javax.security.auth.login.Configuration.setConfiguration(jaasConf);
            javax.security.auth.login.Configuration.getConfiguration().refresh();
        }
    }

    public synchronized static void resetKerberosConfiguration() {
        // Discards whatever exportKerberosConfig installed, in favour of JAAS settings read from
        // the standard login config file sources.
        javax.security.auth.login.Configuration.setConfiguration(new ConfigFile());
        javax.security.auth.login.Configuration.getConfiguration().refresh();
    }

    /**
     * The principal, keytab and cache choice are fixed at construction, while the options map is
     * rebuilt on every lookup.
     */
    private static class JaasConfiguration extends javax.security.auth.login.Configuration {

        private final String principal;
        private final String keyTabFile;
        private final boolean useCacheForUnix;

        public JaasConfiguration(String principal, String keyTabFile, boolean useCacheForUnix) {
            this.principal = principal;
            this.keyTabFile = keyTabFile;
            this.useCacheForUnix = useCacheForUnix;
        }

        @Override
        public AppConfigurationEntry[] getAppConfigurationEntry(String appName) {

            // Stays null for any other application name, giving that application no login entries.
            AppConfigurationEntry[] appConfigurationEntries = null;
            String isSRKerberosDisabledStr = System.getenv("DMX_KAFKA_SCHEMA_REGISTRY_DISABLE_KERBEROS");
            // With "1", RegistryClient lookups return null while KafkaClient still gets an entry.
            boolean isSRKerberosDisabled = (isSRKerberosDisabledStr != null && isSRKerberosDisabledStr.equals("1"));

            if (appName.equals(KAFKA_APP_NAME) || (!isSRKerberosDisabled && appName.equals(HDF_SR_APP_NAME))) {

                Map<String, String> krbOptions = new HashMap<>();
                boolean loginUsingTicketCache = true;

                // Keytab login on Windows, or on Unix when the ticket cache is not to be used
                if (SystemUtils.IS_OS_WINDOWS || !useCacheForUnix) {
                    if (principal != null && keyTabFile != null) {
                        loginUsingTicketCache = false;
                        krbOptions.put("doNotPrompt", "true");
                        krbOptions.put("storeKey", "true");
                        krbOptions.put("useKeyTab", "true");
                        krbOptions.put("principal", principal);
                        // Doubles each backslash, so C:\k\a.keytab becomes C:\\k\\a.keytab.
                        krbOptions.put("keyTab", keyTabFile.replace("\\", "\\\\"));
                    }
                }
                if (loginUsingTicketCache) {
                    krbOptions.put("doNotPrompt", "true");
                    krbOptions.put("refreshKrb5Config", "true");
                    krbOptions.put("useTicketCache", "true");
                    krbOptions.put("renewTGT", "true");
                }
                AppConfigurationEntry appConfigurationEntry = new AppConfigurationEntry(
                        Krb5LoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, krbOptions);
                appConfigurationEntries = new AppConfigurationEntry[]{appConfigurationEntry};
            }
            return appConfigurationEntries;
        }
    }
}
