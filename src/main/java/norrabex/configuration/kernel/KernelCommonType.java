/*
 * Names the kernel's common setting keys, all under the prefix "kernel.common.". Each constant's
 * text, alternate key, default value and validator are decided by whether it is in the lazily
 * built directory set. All constants but CYBERARK_CONNECT_TIMEOUT_SECS and UNKNOWN are directory
 * types and use the shared directory key, default value and path validator. The timeout alone has
 * its own default, and UNKNOWN gets null for all three.
 */
package norrabex.configuration.kernel;

import java.util.EnumSet;
import java.util.function.Predicate;

import norrabex.configuration.KeyTypeIf;

/*
 * Enum wrapping common setting types associated with the Kernel
 */
public enum KernelCommonType implements KeyTypeIf<KernelCommonType> {

    LOG("log"),
    MODEL("model"),
    ACTIVE_KERNEL("active.kernel"),
    ACTIVE_REQUEST("active.request"),
    COMPONENT_PROPERTIES("component.properties"),
    PROCESS_PROPERTIES("process.properties"),
    CREDENTIAL_CONFIGURATION("credential.configuration"),
    CYBERARK_CONNECT_TIMEOUT_SECS("cyberark.connect.timeout.secs"),
    UNKNOWN("unknown"),
    ;

    private String m_sKernelCommonType;
    /**
     * Stays null until getDirectoryTypes first runs; each constant builds and keeps its own set.
     */
    private EnumSet<KernelCommonType> m_DirectoryTypes;

    KernelCommonType(String kernelCommonType) {
        m_sKernelCommonType = kernelCommonType;
        m_DirectoryTypes = null;
    }

    @Override
    public String getText() {
        return m_sKernelCommonType;
    }

    @Override
    public String getBaseKey() {
        return "kernel.common.";
    }

    @Override
    public String getAlternateKey() {
        String altKey = null;
        // Constants outside the directory set, such as the timeout and UNKNOWN, return null.
        if (getDirectoryTypes().contains(this)) {
            altKey = getDefaultDirKey();
        }
        return altKey;
    }

    @Override
    public String getDefaultValue() {
        String defaultVal = null;
        if (getDirectoryTypes().contains(this)) {
            defaultVal = getDefaultDirValue();
        } else if (CYBERARK_CONNECT_TIMEOUT_SECS.equals(this)) {
            defaultVal = "120";
        }
        return defaultVal;
    }

    @Override
    public Predicate<String> getValidator() {
        Predicate<String> validator = null;
        if (getDirectoryTypes().contains(this)) {
            validator = getDefaultDirPathValidator();
        }
        return validator;
    }

    /**
     * Built on first call rather than in the constructor. The constructor runs before all
     * constants exist, and Java forbids it from reading them.
     */
    private EnumSet<KernelCommonType> getDirectoryTypes() {
        if (m_DirectoryTypes == null) {
            m_DirectoryTypes = EnumSet.of(LOG, MODEL, ACTIVE_KERNEL, ACTIVE_REQUEST, COMPONENT_PROPERTIES, PROCESS_PROPERTIES,CREDENTIAL_CONFIGURATION);
        }
        return m_DirectoryTypes;
    }

}
