/*
 * Names the kernel source setting keys under the prefix "kernel.source.". DUMP_OUT,
 * RUNTIME_EXPRESSION and UDB_CONFIGURATION are directory types. They get the shared directory
 * alternate key, default value and path validator. UNKNOWN gets null for all three.
 */
package norrabex.configuration.kernel;

import java.util.EnumSet;
import java.util.function.Predicate;

import norrabex.configuration.KeyTypeIf;

/*
 * Enum wrapping source setting types associated with the Kernel
 */
public enum KernelSourceType implements KeyTypeIf<KernelSourceType> {

    DUMP_OUT("dump.out"),
    RUNTIME_EXPRESSION("runtime.expression"),
    UDB_CONFIGURATION("udb.configuration"),
    UNKNOWN("unknown"),
    ;

    private String m_sKernelSourceType;
    private EnumSet<KernelSourceType> m_DirectoryTypes;

    KernelSourceType(String kernelSourceType) {
        m_sKernelSourceType = kernelSourceType;
        m_DirectoryTypes = null;
    }

    @Override
    public String getText() {
        return m_sKernelSourceType;
    }

    @Override
    public String getBaseKey() {
        return "kernel.source.";
    }

    @Override
    public String getAlternateKey() {
        String altKey = null;
        // Only the three directory constants have an alternate key. UNKNOWN yields null.
        if (getDirectoryTypes().contains(this)) {
            altKey = getDefaultDirKey();
        }
        return altKey;
    }

    @Override
    public String getDefaultValue() {
        String defaultVal = null;
        if (getDirectoryTypes().contains(this)) {
            // This enum has no non-directory default, unlike the common and target enums.
            defaultVal = getDefaultDirValue();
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
     * Built lazily because the constructor cannot refer to other constants of its own enum.
     */
    private EnumSet<KernelSourceType> getDirectoryTypes() {
        if (m_DirectoryTypes == null) {
            m_DirectoryTypes = EnumSet.of(DUMP_OUT, RUNTIME_EXPRESSION, UDB_CONFIGURATION);
        }
        return m_DirectoryTypes;
    }

}
