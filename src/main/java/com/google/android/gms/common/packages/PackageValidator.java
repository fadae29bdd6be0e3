/*
 * Answers package and caller questions for the given context through its PackageManager and, where
 * the platform has it, AppOpsManager. Most methods are one-line delegations. The two caller checks
 * choose between platform APIs based on the SDK version.
 */
package com.google.android.gms.common.packages;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import com.google.android.gms.common.util.SdkVersions;

public class PackageValidator {
  protected final Context context;

  public PackageValidator(Context context) {
      this.context = context;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public final boolean isPackageOfUid(int uid, String packageName) {
      if (SdkVersions.isAtLeastKitKat()) {
          try {
              AppOpsManager appOpsManager = (AppOpsManager)this.context.getSystemService(Context.APP_OPS_SERVICE);
              if (appOpsManager == null)
                  throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null"); 
              appOpsManager.checkPackage(uid, packageName);
              return true;
          } catch (SecurityException securityException) {
              return false;
          } 
      } 
      String[] packages = this.context.getPackageManager().getPackagesForUid(uid);
      if (packageName == null || packages == null)
          return false; 
      for (int i = 0; i < packages.length; i++) {
          if (packageName.equals(packages[i]))
              return true; 
      } 
      return false;
  }
  
  /**
   * Returns PackageManager.PERMISSION_GRANTED when either the calling IPC process or this process
   * holds the permission.
   */
  public int checkCallingPermission(String permission) {
      return this.context.checkCallingOrSelfPermission(permission);
  }
  
  public int checkPackagePermission(String permission, String packageName) {
      return this.context.getPackageManager().checkPermission(permission, packageName);
  }
  
  public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getApplicationInfo(packageName, flags);
  }
  
  /**
   * Looks up the ApplicationInfo with flags 0 and throws NameNotFoundException before reaching
   * getApplicationLabel when the package is not installed.
   */
  public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
      PackageManager packageManager = this.context.getPackageManager();
      return this.context.getPackageManager().getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
  }
  
  public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getPackageInfo(packageName, flags);
  }
  
  /**
   * When the caller is this same process, the cached InstantAppDetector check decides. For other
   * callers the answer comes from the uid's name on Android O and later. Older versions, or a uid
   * with no name, give false.
   */
  public boolean isCallerInstantApp() {
      if (Binder.getCallingUid() == Process.myUid())
          return InstantAppDetector.isInstantApp(this.context); 
      if (SdkVersions.isAtLeastO()) {
          String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
          if (nameForUid != null)
              return this.context.getPackageManager().isInstantApp(nameForUid); 
      } 
      return false;
  }
}
