/*
 * Holds the kernel's common settings: the constructor keeps only entries from getAllSettings that
 * are KERNEL with category COMMON or are GLOBAL, and stores them in m_objSettings keyed by entry
 * key, where getSetting looks them up.
 */
package norrabex.configuration.kernel;

import java.util.function.Predicate;
import java.util.stream.Collectors;

import norrabex.configuration.AbstractSettings;
import norrabex.configuration.ApplicationType;
import norrabex.configuration.CategoryType;
import norrabex.configuration.SettingsEntry;

public class KernelCommonSettings extends AbstractSettings {

    public KernelCommonSettings() {
        Predicate<SettingsEntry> isCommonKernel = e -> e.getApplicationType() == ApplicationType.KERNEL &&
                e.getCategoryType() == CategoryType.COMMON;
        Predicate<SettingsEntry> isGlobal = e -> e.getApplicationType() == ApplicationType.GLOBAL;
        // Collectors.toMap throws IllegalStateException if two kept entries share a key, so keys
        // must be unique among the kept entries.
        m_objSettings = getAllSettings().stream()
                .filter(isCommonKernel.or(isGlobal))
                .collect(Collectors.toMap(SettingsEntry::getKey, entry -> entry));
    }

    public SettingsEntry getSetting(KernelCommonType type) {
        return super.getSetting(type);
    }

}
