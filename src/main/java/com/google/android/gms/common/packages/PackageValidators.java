package com.google.android.gms.common.packages;

import android.content.Context;

public class PackageValidators {

  /**
   * A PackageValidator that answers for the given context.
   */
  public static PackageValidator forContext(Context context) {
      return new PackageValidator(context);
  }
}
