/*
 * Wrappers over Build.VERSION.SDK_INT, each true when the running level is at or above the named
 * release.
 */
package com.google.android.gms.common.util;

import android.os.Build;

public final class SdkVersions {

  private SdkVersions() {}

  public static boolean isAtLeastKitKat() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  public static boolean isAtLeastO() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  public static boolean isAtLeastQ() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
  }
}
