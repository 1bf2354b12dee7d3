/*
 * Stand-in for the maker's i18n library (com.syncsort.util.i18n), which can't be had.
 * Names the bundle key of a message method.
 */
package com.syncsort.util.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MessageCode {
  String value();
}
