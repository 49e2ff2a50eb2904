package com.taltania.rmgr.commonlibrary.permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for a method which should be called after a permission is granted. Must include
 * a request code which will correspond to the method.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AfterPermissionGranted {

  /** The request code associated with the method. */
  int value();
}
