/*
 * Stand-in for the maker's i18n library (com.syncsort.util.i18n), which can't be had.
 * Marks an interface whose methods return texts of a message bundle.
 */
package com.syncsort.util.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageBundle {
}
