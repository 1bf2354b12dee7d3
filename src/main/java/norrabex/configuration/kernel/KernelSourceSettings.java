/*
 * Holds the settings seen by the kernel source side. The constructor keeps entries that are KERNEL
 * with category SOURCE or COMMON, plus every GLOBAL entry, and maps them by key into
 * m_objSettings. The two getSetting overloads let callers look up either common or source keys in
 * that same map.
 */
package norrabex.configuration.kernel;

import java.util.function.Predicate;
import java.util.stream.Collectors;

import norrabex.configuration.AbstractSettings;
import norrabex.configuration.ApplicationType;
import norrabex.configuration.CategoryType;
import norrabex.configuration.SettingsEntry;

public class KernelSourceSettings extends AbstractSettings {

    public KernelSourceSettings() {
        // COMMON is included so that common kernel keys resolve here as well as source ones.
        Predicate<SettingsEntry> isSourceKernel = e -> e.getApplicationType() == ApplicationType.KERNEL &&
                (e.getCategoryType() == CategoryType.SOURCE || e.getCategoryType() == CategoryType.COMMON);
        Predicate<SettingsEntry> isGlobal = e -> e.getApplicationType() == ApplicationType.GLOBAL;
        m_objSettings = getAllSettings().stream()
                .filter(isSourceKernel.or(isGlobal))
                .collect(Collectors.toMap(SettingsEntry::getKey, entry -> entry));
    }

    /**
     * This overload lets common keys be read from this object without a separate
     * KernelCommonSettings.
     */
    public SettingsEntry getSetting(KernelCommonType type) {
        return super.getSetting(type);
    }

    public SettingsEntry getSetting(KernelSourceType type) {
        return super.getSetting(type);
    }

}
