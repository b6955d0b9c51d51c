package com.google.firebase.r;

/**
 * Reports a version string, or null where the class holding it is missing.
 */
public final class f_2 {

  public static String a() {
    // A missing class raises NoClassDefFoundError, which is turned into null here.
    try {
      return h.f_2.y.toString();
    } catch (NoClassDefFoundError noClassDefFoundError) {
      return null;
    }
  }
}
