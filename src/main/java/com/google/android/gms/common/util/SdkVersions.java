package com.google.android.gms.common.util;

import android.os.Build;

public final class SdkVersions {

  private SdkVersions() {}

  public static boolean isAtLeastKitKat() {
      return Build.VERSION.SDK_INT >= 19;
  }

  public static boolean isAtLeastO() {
      return Build.VERSION.SDK_INT >= 26;
  }

  public static boolean isAtLeastQ() {
      return Build.VERSION.SDK_INT >= 29;
  }
}
