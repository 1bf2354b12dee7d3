/*
 * Stand-in for the maker's i18n library (com.syncsort.util.i18n), which can't be had.
 * Finds the implementation of a message bundle interface (the class named like the interface
 * with "Impl" appended, in the same package) and sets its locale to the default locale.
 */
package com.syncsort.util.i18n.runtime;

import java.util.Locale;

public final class I18N {

  private I18N() {
  }

  public static <T> T get(Class<T> type) {
    try {
      Object impl = Class.forName(type.getName() + "Impl", true, type.getClassLoader())
          .getDeclaredConstructor().newInstance();
      if (impl instanceof LocaleAware) {
        ((LocaleAware) impl).setLocale(Locale.getDefault());
      }
      return type.cast(impl);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No implementation of " + type.getName(), e);
    }
  }
}
