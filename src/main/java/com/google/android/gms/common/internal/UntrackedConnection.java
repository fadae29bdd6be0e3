package com.google.android.gms.common.internal;

/**
 * Marks a ServiceConnection that ConnectionTracker binds without tracking.
 */
public interface UntrackedConnection {
}
