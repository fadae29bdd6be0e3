/*
 * Reports whether the app runs as an instant app and caches the answer for the last application
 * context it was asked about.
 */
package com.google.android.gms.common.packages;

import android.content.Context;

import com.google.android.gms.common.util.SdkVersions;

public class InstantAppDetector {
  private static Context appContext;
  private static Boolean cachedResult;
  
  public static synchronized boolean isInstantApp(Context context) {
      Context applicationContext = context.getApplicationContext();
      // The cache is used only when the application context is the same object as last time. A
      // different context clears the cache and computes the answer again.
      if (appContext != null && cachedResult != null && appContext == applicationContext)
          return cachedResult;

      cachedResult = null;
      if (SdkVersions.isAtLeastO()) {
          cachedResult = applicationContext.getPackageManager().isInstantApp();
      } else {
      
          try {
              // Below Android O the code finds the answer by probing this class loader. Finding
              // the named runtime class counts as instant, and a missing class counts as not
              // instant.
              context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
              cachedResult = true;
          } catch (ClassNotFoundException classNotFoundException) {
              cachedResult = false;
          } 
      } 
      appContext = applicationContext;
    return cachedResult;
  }
}
