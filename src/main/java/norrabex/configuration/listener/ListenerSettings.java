/*
 * Holds the listener's settings: every LISTENER or GLOBAL entry, regardless of category, mapped by
 * key. Its directory getters first ask getEffectiveSettingValue for a key built from the listener
 * application text and the type text. Only when that gives null or empty do they fall back to the
 * stored entry's value.
 */
package norrabex.configuration.listener;

import java.util.stream.Collectors;

import norrabex.configuration.AbstractSettings;
import norrabex.configuration.ApplicationType;
import norrabex.configuration.KeyTypeIf;
import norrabex.configuration.SettingsEntry;
import norrabex.util.StringUtil;

public class ListenerSettings extends AbstractSettings {

    public ListenerSettings() {
        // Category is not checked here, unlike the kernel settings classes.
        m_objSettings = getAllSettings().stream()
                .filter(entry -> entry.getApplicationType() == ApplicationType.LISTENER ||
                        entry.getApplicationType() == ApplicationType.GLOBAL)
                .collect(Collectors.toMap(SettingsEntry::getKey, entry -> entry));
    }

    public SettingsEntry getSetting(ListenerType type) {
        return super.getSetting(type);
    }

    /**
     * Joins the two texts with a dot. For LOG the key is the LISTENER application text, a dot,
     * then "log".
     */
    private String getKeySetting(KeyTypeIf<?> keyType) {
        return String.format("%s.%s", ApplicationType.LISTENER.getText(), keyType.getText());
    }

    public String getListenerLogDir() {
        // A non-empty effective value wins over the stored entry. An empty string counts as
        // absent, so the entry's value is used instead.
        String dir = getEffectiveSettingValue(getKeySetting(ListenerType.LOG));
        if (!StringUtil.isNullOrEmpty(dir)) {
            return dir;
        }
        return getSetting(ListenerType.LOG).getValue();
    }

    public String getSecurityKeyDir() {
        // This uses the same lookup order as getListenerLogDir, applied to the SECURITY key.
        String dir = getEffectiveSettingValue(getKeySetting(ListenerType.SECURITY));
        if (!StringUtil.isNullOrEmpty(dir)) {
            return dir;
        }
        return getSetting(ListenerType.SECURITY).getValue();
    }

}
