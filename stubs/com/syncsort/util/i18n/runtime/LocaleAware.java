/*
 * Stand-in for the maker's i18n library (com.syncsort.util.i18n), which can't be had.
 * Implemented by message bundle implementations that load their texts for a locale.
 */
package com.syncsort.util.i18n.runtime;

import java.util.Locale;

public interface LocaleAware {
  void setLocale(Locale locale);
}
