/*
 * Binds and unbinds Android services through a single shared instance and records each tracked
 * ServiceConnection in a concurrent map. bind first refuses to bind when the target component's
 * package is marked stopped. It then adds the connection to the map, calls Context.bindService and
 * takes the map entry back out if binding throws or returns false. unbind unbinds the stored
 * connection, ignores the usual unbind exceptions and removes the entry afterwards.
 * UntrackedConnection instances skip the map entirely.
 */
package com.google.android.gms.common.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.packages.PackageValidators;
import com.google.android.gms.common.internal.UntrackedConnection;
import com.google.android.gms.common.internal.Validation;
import com.google.android.gms.common.util.SdkVersions;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ConnectionTracker {
  private static final Object LOCK = new Object();
  /**
   * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
   * other threads.
   */
  private static volatile ConnectionTracker instance = null;
  
  /**
   * Each tracked connection maps to itself. unbind looks up the stored value, which may be an
   * equal but different object from the one passed in.
   */
  public ConcurrentHashMap<ServiceConnection, ServiceConnection> bindings = new ConcurrentHashMap<>();

  private ConnectionTracker() {}
  
  /**
   * The Executor overload is used only on Android Q or later and only when an executor is given.
   * Otherwise callbacks use the overload without an executor.
   */
  private static final boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags, Executor executor) {
      return (SdkVersions.isAtLeastQ() && executor != null) ? context.bindService(intent, flags, executor, connection) : context.bindService(intent, connection, flags);
  }
  
  /**
   * The null check before the lock skips locking once the instance exists. The second check inside
   * the lock stops two threads from each creating one.
   */
  public static ConnectionTracker getInstance() {
      if (instance == null)
      {
          synchronized (LOCK) {
              if (instance == null)
              {
                  instance = new ConnectionTracker();            
              }
          }
      }
      ConnectionTracker tracker = instance;
      Validation.checkNotNull(tracker);
      return tracker;
  
  }
  
  /**
   * Only an intent with an explicit component is checked for a stopped package. If that package
   * cannot be found, the check is skipped and binding goes ahead.
   */
  private final boolean bindInternal(Context context, String callerName, Intent intent, ServiceConnection connection, int flags, boolean unusedFlag, Executor executor) {
      ComponentName componentName = intent.getComponent();
      if (componentName != null) {
          String packageName = componentName.getPackageName();
          try {
              ApplicationInfo applicationInfo = PackageValidators.forContext(context).getApplicationInfo(packageName, 0);
              if ((applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                  Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                  return false;
              }
          } catch (PackageManager.NameNotFoundException nameNotFoundException) {}
      }
      boolean bound;
      if (shouldTrack(connection)) {
          ServiceConnection serviceConnection = this.bindings.putIfAbsent(connection, connection);
          // putIfAbsent matches keys with equals(). The warning is logged only when an equal but
          // distinct connection is already mapped, and the binding still goes ahead.
          if (serviceConnection != null && connection != serviceConnection)
              Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, callerName, intent.getAction()));
          try {
              bound = bindService(context, intent, connection, flags, executor);
          } catch (Throwable e) {
              // The two-argument remove deletes the entry only if it still maps to this
              // connection. The original exception is then rethrown to the caller.
              this.bindings.remove(connection, connection);
              throw e;
          }
          if (!bound) {
              this.bindings.remove(connection, connection);
              return false;
          }
      } else {
          bound = bindService(context, intent, connection, flags, executor);
      }
      return bound;
  }
  
  private static boolean shouldTrack(ServiceConnection connection) {
      if (connection instanceof UntrackedConnection)
          return false;

      return true;      
  }
  
  /**
   * Swallows the exceptions that unbindService and the binder layer can throw, for example when
   * the connection is not currently bound.
   */
  private static void unbindQuietly(Context context, ServiceConnection connection) {
      try {
          context.unbindService(connection);
          
      } catch (IllegalArgumentException|IllegalStateException|NoSuchElementException e) {
          
      }
  }
  
  /**
   * Uses the context's class name as the caller name in duplicate-binding warnings, and passes no
   * executor.
   */
  public boolean bind(Context context, Intent intent, ServiceConnection connection, int flags) {
      return bindInternal(context, context.getClass().getName(), intent, connection, flags, true, null);
  }
  
  public final boolean bind(Context context, String callerName, Intent intent, ServiceConnection connection, int flags, Executor executor) {
      return bindInternal(context, callerName, intent, connection, flags, true, executor);
  }
  
  /**
   * Connections that are untracked or not in the map are still passed to unbindService directly.
   * For tracked ones, the finally block removes the map entry even if unbinding throws something
   * other than the swallowed exceptions.
   */
  public void unbind(Context context, ServiceConnection connection) {
      if (!shouldTrack(connection) || !this.bindings.containsKey(connection)) {
          unbindQuietly(context, connection);
          return;
      }
      try {
          unbindQuietly(context, this.bindings.get(connection));
          return;
      } finally {
          this.bindings.remove(connection);
      }
  }
}
