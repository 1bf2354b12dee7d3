/*
 * Names the listener's two setting keys, LOG and SECURITY, under the prefix "listener.". Both
 * share the directory alternate key, but they differ in default and validation. LOG defaults to
 * the shared directory value and is checked by the path validator. SECURITY defaults to the
 * user.home system property and has no validator. UNKNOWN gets null for all three.
 */
package norrabex.configuration.listener;

import java.util.function.Predicate;

import norrabex.configuration.KeyTypeIf;

/*
 * Enum wrapping setting types associated with the Listener
 */
public enum ListenerType implements KeyTypeIf<ListenerType> {

    LOG("log"),
    SECURITY("security"),
    UNKNOWN("unknown"),
    ;

    private String m_sListenerType;

    ListenerType(String listenerType) {
        m_sListenerType = listenerType;
    }

    @Override
    public String getText() {
        return m_sListenerType;
    }

    @Override
    public String getBaseKey() {
        return "listener.";
    }

    @Override
    public String getAlternateKey() {
        String altKey = null;
        // Plain equality checks stand in for a directory set here, since only two constants need
        // the alternate key.
        if (LOG.equals(this) || SECURITY.equals(this)) {
            altKey = getDefaultDirKey();
        }
        return altKey;
    }

    @Override
    public String getDefaultValue() {
        String defaultVal = null;
        if (LOG.equals(this)) {
            defaultVal = getDefaultDirValue();
        } else if (SECURITY.equals(this)) {
            // SECURITY defaults to the running user's home directory, not the shared directory
            // default.
            defaultVal = getDefaultSecurityDir();
        }
        return defaultVal;
    }

    @Override
    public Predicate<String> getValidator() {
        Predicate<String> validator = null;
        // Only LOG is validated. SECURITY values, including its user.home default, go unchecked.
        if (LOG.equals(this)) {
            validator = getDefaultDirPathValidator();
        }
        return validator;
    }

    private String getDefaultSecurityDir() {
        // This returns null if the user.home property is not set.
        return System.getProperty("user.home");
    }

}
