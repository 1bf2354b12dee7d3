/*
 * Holds the settings seen by the kernel target side. The constructor keeps entries that are KERNEL
 * with category TARGET or COMMON, plus every GLOBAL entry, and maps them by key. getSetting
 * overloads read common or target keys from that map. A static helper reads the high-water mark
 * path through the factory's shared instance.
 */
package norrabex.configuration.kernel;

import java.util.function.Predicate;
import java.util.stream.Collectors;

import norrabex.configuration.AbstractSettings;
import norrabex.configuration.ApplicationType;
import norrabex.configuration.CategoryType;
import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;

public class KernelTargetSettings extends AbstractSettings {

    public KernelTargetSettings() {
        // COMMON is accepted alongside TARGET so that common kernel keys also resolve here.
        Predicate<SettingsEntry> isTargetKernel = e -> e.getApplicationType() == ApplicationType.KERNEL &&
                (e.getCategoryType() == CategoryType.TARGET || e.getCategoryType() == CategoryType.COMMON);
        Predicate<SettingsEntry> isGlobal = e -> e.getApplicationType() == ApplicationType.GLOBAL;
        m_objSettings = getAllSettings().stream()
                .filter(isTargetKernel.or(isGlobal))
                .collect(Collectors.toMap(SettingsEntry::getKey, entry -> entry));
    }

    public SettingsEntry getSetting(KernelCommonType type) {
        return super.getSetting(type);
    }

    public SettingsEntry getSetting(KernelTargetType type) {
        return super.getSetting(type);
    }

    /**
     * Goes through SettingsFactory rather than this object, so callers need no instance. The
     * result is the HIGHWATER_MARK entry's value from the factory's KernelTargetSettings.
     */
    public static String getHighWaterMarkPath() {
        return SettingsFactory.getInstance().getKernelTargetSettings().getSetting(KernelTargetType.HIGHWATER_MARK).getValue();
    }
}
