package com.google.android.gms.common.internal;

public final class Validation {

  private Validation() {}

  /**
   * Returns reference, or throws NullPointerException when it is null.
   */
  public static <T> T checkNotNull(T reference) {
      if (reference == null)
          throw new NullPointerException("null reference");
      return reference;
  }
}
