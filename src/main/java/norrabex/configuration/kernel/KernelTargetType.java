/*
 * Names the kernel target setting keys under the prefix "kernel.target.". HIGHWATER_MARK,
 * SYNC_REQUEST and DELETE_TRANSLIST are directory types sharing the directory alternate key,
 * default value and path validator. LEGACY_KAFKA_APPLIER is a flag with its own default. UNKNOWN
 * gets null for the alternate key, default and validator.
 */
package norrabex.configuration.kernel;

import java.util.EnumSet;
import java.util.function.Predicate;

import norrabex.configuration.KeyTypeIf;

/*
 * Enum wrapping target setting types associated with the Kernel
 */
public enum KernelTargetType implements KeyTypeIf<KernelTargetType> {

    HIGHWATER_MARK("highwater.mark"),
    SYNC_REQUEST("sync.request"),
    DELETE_TRANSLIST("delete.translist"),
    LEGACY_KAFKA_APPLIER("legacy.kafka.applier"),
    UNKNOWN("unknown"),
    ;

    private String m_sKernelTargetType;
    private EnumSet<KernelTargetType> m_DirectoryTypes;

    KernelTargetType(String kernelTargetType) {
        m_sKernelTargetType = kernelTargetType;
        m_DirectoryTypes = null;
    }

    @Override
    public String getText() {
        return m_sKernelTargetType;
    }

    @Override
    public String getBaseKey() {
        return "kernel.target.";
    }

    @Override
    public String getAlternateKey() {
        String altKey = null;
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
        } else if (LEGACY_KAFKA_APPLIER.equals(this)) {
            defaultVal = "true";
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
     * Filled on first call rather than in the constructor. Enum constructors run before all
     * constants are created and cannot read them.
     */
    private EnumSet<KernelTargetType> getDirectoryTypes() {
        if (m_DirectoryTypes == null) {
            m_DirectoryTypes = EnumSet.of(HIGHWATER_MARK, SYNC_REQUEST, DELETE_TRANSLIST);
        }
        return m_DirectoryTypes;
    }

}
