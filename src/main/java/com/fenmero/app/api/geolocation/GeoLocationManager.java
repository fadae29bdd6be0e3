/*
 * Serves position requests from one LocationManager subscription that all watches share. One-shot
 * watches in watchesById get onPositionUpdated and are dropped at the first fix, while keyed
 * watches in watchesByKey get onPositionAvailable and stay until they are cancelled, replaced or
 * time out. Each unserved watch runs a Timer that reports TIMEOUT after its delay unless a fix
 * arrives first. When the set of watches changes, updates are stopped and requested again, so the
 * request always uses the current shortest interval and highest accuracy, and an empty set leaves
 * them stopped. Location callbacks run on the main looper, and timer expiries are moved there too.
 */
package com.fenmero.app.api.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GeoLocationManager {
    private static final String logTag = "Fenmero_" + GeoLocationManager.class.getSimpleName();

    private HashMap<String, WatchData> watchesById;
    private HashMap<String, WatchData> watchesByKey;
    /**
     * Cached last fix, compared against each new watch's validInterval to decide whether the watch
     * can be answered at once.
     */
    private CoordinateData lastPosition;
    /**
     * Set while a LocationManager request is active; startLocationUpdates does nothing while it is
     * true, so a caller that wants new criteria must stop first.
     */
    private boolean updatesRequested;
    private Context context;
    private LocationManager locationManager;
    private GeoLocationListener listener;

    /**
     * On each fix: cache it, answer and drop the one-shot watches, answer the keyed ones, then
     * request again to match whatever watches remain.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLastPosition(location);
            deliverToWatches();
            deliverToKeyedWatches();
            // Nothing left means updates stop; with only keyed watches left, the request started
            // earlier stays in place.
            refreshLocationUpdates();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public GeoLocationManager(Context context, GeoLocationListener listener) {
        this.watchesById = new HashMap<>();
        this.watchesByKey = new HashMap<>();
        // No position until the first fix, so a first watch is never served from cache.
        this.lastPosition = null;
        this.updatesRequested = false;
        this.context = context;
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    private void updateLastPosition(Location location) {
        lastPosition = new CoordinateData();
        lastPosition.latitude = location.getLatitude();
        lastPosition.longitude = location.getLongitude();
        lastPosition.altitude = location.getAltitude();
        lastPosition.accuracy = location.getAccuracy();
        // Vertical accuracy needs API 26 (Android O); older devices report 0.
        lastPosition.altitudeAccuracy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0;
        lastPosition.heading = location.getBearing();
        lastPosition.speed = location.getSpeed();
        lastPosition.time = location.getTime();
    }

    private void cancelTimer(WatchData watch) {
        if (watch.timer != null) {
            watch.timer.cancel();
            watch.timer = null;
        }
    }

    /**
     * Keyed watches are also reported by their watchId, not by their request key, and both maps
     * are emptied afterwards, so failed watches get no later callbacks.
     */
    private void failAllWatches(String message, String code) {
        for (WatchData watch : watchesById.values()) {
            cancelTimer(watch);
            listener.onError(watch.watchId, message, code);
        }

        for (WatchData watch : watchesByKey.values()) {
            cancelTimer(watch);
            listener.onError(watch.watchId, message, code);
        }

        watchesById.clear();
        watchesByKey.clear();
    }

    private void startTimer(WatchData watch) {
        // Served keyed watches never get a new timer, so resumeAll does not time them out.
        if ((watch.timer == null) && (!watch.served)) {
            watch.timer = new Timer();
            // Each watch gets its own Timer, and so its own thread; delay is in milliseconds.
            watch.timer.schedule(new WatchTask(watch), watch.delay);
        }
    }

    /**
     * The map key is the callback id, so the listener gets back the same id that watchPosition was
     * called with.
     */
    private void deliverToWatches() {
        if (!watchesById.isEmpty()) {
            for (Map.Entry<String, WatchData> entry : watchesById.entrySet()) {
                listener.onPositionUpdated(entry.getKey(), lastPosition);
                cancelTimer(entry.getValue());
            }

            watchesById.clear();
            // Stops the request, because its criteria included the one-shot watches; the refresh
            // in onLocationChanged restarts it for any keyed watches.
            stopLocationUpdates();
        }
    }

    private void deliverToKeyedWatches() {
        for (Map.Entry<String, WatchData> entry : watchesByKey.entrySet()) {
            listener.onPositionAvailable(entry.getKey(), lastPosition);
            cancelTimer(entry.getValue());
            // Keyed watches stay registered and keep receiving fixes; served only stops their
            // timeout timer from being restarted.
            entry.getValue().served = true;
        }

    }

    private void startLocationUpdates() {
        try {
            if (!updatesRequested) {
                updatesRequested = true;
                int fineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                // Either fine or coarse permission is enough.
                if (fineLocationPermission != PackageManager.PERMISSION_GRANTED && coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    // The flag is reset so that a later start can try again, for example after
                    // permission is granted.
                    updatesRequested = false;
                    failAllWatches(Error.PERMISSION_DENIED.getMessage(), Error.PERMISSION_DENIED.getCode());
                    return;
                }

                // A disabled GPS provider fails every watch with POSITION_UNAVAILABLE, whichever
                // accuracy was asked for.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    updatesRequested = false;
                    failAllWatches(Error.POSITION_UNAVAILABLE.getMessage(), Error.POSITION_UNAVAILABLE.getCode());
                    return;
                }

                // Use the shortest interval and the highest accuracy that any watch asks for
                long smallestDelay = 10000L;
                boolean highAccuracyRequested = false;

                // smallestDelay starts at 10,000 ms, so longer intervals are capped: watches of
                // 5,000 and 20,000 ms give 5,000, while a single 20,000 ms watch gets 10,000.
                for (WatchData watch : watchesById.values()) {
                    if (smallestDelay > watch.interval) {
                        smallestDelay = watch.interval;
                    }
                    highAccuracyRequested |= watch.highAccuracy;
                }

                for (WatchData watch : watchesByKey.values()) {
                    if (smallestDelay > watch.interval) {
                        smallestDelay = watch.interval;
                    }
                    highAccuracyRequested |= watch.highAccuracy;
                }

                Criteria criteria = new Criteria();
                if (highAccuracyRequested) {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    criteria.setPowerRequirement(Criteria.POWER_HIGH);
                } else {
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
                }

                criteria.setSpeedRequired(true);
                criteria.setBearingRequired(true);
                criteria.setAltitudeRequired(true);
                criteria.setCostAllowed(true);
                // A minimum distance of 0 means only the time interval limits updates, and the
                // callbacks arrive on the main looper.
                locationManager.requestLocationUpdates(smallestDelay, 0.0F, criteria, locationListener, Looper.getMainLooper());
            }
        } catch (Exception e) {
            // updatesRequested is still true at this point, so stopLocationUpdates resets it and
            // removes the listener.
            failAllWatches(Error.UNKNOWN_ERROR.getMessage(), Error.UNKNOWN_ERROR.getCode());
            stopLocationUpdates();
        }
    }

    private void stopLocationUpdates() {
        try {
            if (updatesRequested) {
                updatesRequested = false;
                // Exceptions from removal are ignored, and the flag is cleared before the call, so
                // a failed removal still counts as stopped.
                locationManager.removeUpdates(locationListener);
            }
        } catch (Exception e) {

        }

    }

    private void refreshLocationUpdates() {
        if (watchesById.isEmpty() && watchesByKey.isEmpty()) {
            stopLocationUpdates();
        } else {
            startLocationUpdates();
        }

    }

    /**
     * Only timers and updates stop; the watches stay in both maps, so resumeAll can restart their
     * timers and the location request.
     */
    public void cancelAll() {
        Iterator<Map.Entry<String, WatchData>> iterator = watchesById.entrySet().iterator();

        Map.Entry<String, WatchData> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            cancelTimer(entry.getValue());
        }

        iterator = watchesByKey.entrySet().iterator();

        while (iterator.hasNext()) {
            entry = iterator.next();
            cancelTimer(entry.getValue());
        }

        stopLocationUpdates();
    }

    public void cancelWatch(String requestKey) {
        if ((requestKey != null) && (watchesByKey.containsKey(requestKey))) {
            WatchData watch = watchesByKey.remove(requestKey);
            cancelTimer(watch);
            // Stopping first is required: startLocationUpdates is a no-op while a request is
            // active, so without it the old interval and accuracy would persist.
            stopLocationUpdates();
            refreshLocationUpdates();
        }
    }

    public void watchPosition(String cbId, long interval, long delay, long validInterval, boolean highAccuracy) {
        // A recent enough position is delivered at once
        if ((lastPosition != null) && (System.currentTimeMillis() - lastPosition.time < validInterval)) {
            listener.onPositionUpdated(cbId, lastPosition);
        } else {
            WatchData watch = new WatchData();
            watch.watchId = cbId;
            watch.interval = interval;
            watch.delay = delay;
            watch.highAccuracy = highAccuracy;
            watchesById.put(cbId, watch);
            startTimer(watch);
            // Stopping then refreshing makes the request include this watch's interval and
            // accuracy.
            stopLocationUpdates();
            refreshLocationUpdates();
        }
    }

    public void watchPositionKeyed(String cbId, String requestKey, long interval, long delay, long validInterval, boolean highAccuracy) {
        boolean served = false;
        // Unlike watchPosition, the keyed watch is stored even when it is served from the cache,
        // so later fixes still reach it.
        if ((lastPosition != null) && (System.currentTimeMillis() - lastPosition.time < validInterval)) {
            listener.onPositionAvailable(requestKey, lastPosition);
            served = true;
        }

        WatchData watch = new WatchData();
        watch.watchId = cbId;
        watch.requestKey = requestKey;
        watch.interval = interval;
        watch.delay = delay;
        watch.highAccuracy = highAccuracy;
        watch.served = served;
        // Any watch already stored under this key is replaced in the map, and its timer stopped.
        WatchData replaced = watchesByKey.put(requestKey, watch);
        if (replaced != null) {
            cancelTimer(replaced);
        }
        if (!served) {
            startTimer(watch);
        }

        stopLocationUpdates();
        refreshLocationUpdates();
    }

    /**
     * Timers restart with their full delay, and only for watches not yet served.
     */
    public void resumeAll() {
        for (WatchData watch : watchesById.values()) {
            startTimer(watch);
        }

        for (WatchData watch : watchesByKey.values()) {
            startTimer(watch);
        }

        refreshLocationUpdates();
    }

    private enum Error {
        UNKNOWN_ERROR("", "UNKNOWN_ERROR"),
        POSITION_UNAVAILABLE("", "POSITION_UNAVAILABLE"),
        PERMISSION_DENIED("", "PERMISSION_DENIED"),
        TIMEOUT("", "TIMEOUT");

        private String message;
        private String code;

        Error(String message, String code) {
            this.message = message;
            this.code = code;
        }

        String getMessage() {
            return message;
        }

        String getCode() {
            return code;
        }
    }

    /**
     * One pending request. requestKey is null for one-shot watches, and the timeout handler uses
     * that to choose which map to remove it from.
     */
    private class WatchData {
        String watchId;
        String requestKey;
        long interval;
        long delay;
        boolean highAccuracy;
        Timer timer;
        /**
         * True once a keyed watch has received a position; it then gets no timeout timer.
         */
        boolean served;

        private WatchData() {}
    }

    /**
     * Runs on the Timer's own thread, and hands the timeout to the main looper, where the watches
     * are served and changed.
     */
    private class WatchTask extends TimerTask {
        private WatchData watch;

        WatchTask(WatchData watch) {
            this.watch = watch;
        }

        public void run() {
            // On the Timer thread, the task posts itself to the main looper and returns, so the
            // second run does the actual work on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(this);
                return;
            }
            // A watch served or cancelled meanwhile has no timer left and is not timed out.
            if (watch.timer == null) {
                return;
            }
            // Cancelling the fired timer ends its thread.
            cancelTimer(watch);
            listener.onError(watch.watchId, Error.TIMEOUT.getMessage(), Error.TIMEOUT.getCode());
            // A keyed watch that was replaced under the same key had its timer cancelled and
            // returns at the timer check above, so this remove never drops the newer watch.
            if (watch.requestKey != null) {
                watchesByKey.remove(watch.requestKey);
            } else {
                watchesById.remove(watch.watchId);
            }

            // Stop then refresh, so the request drops this watch's interval and accuracy, or ends
            // when no watches remain.
            stopLocationUpdates();
            refreshLocationUpdates();
        }
    }

    /**
     * Values copied from android.location.Location: degrees for latitude, longitude and heading,
     * meters for altitude and accuracies, meters per second for speed, and UTC milliseconds for
     * time.
     */
    public class CoordinateData {
        public double latitude;
        public double longitude;
        public double altitude;
        public float accuracy;
        public float altitudeAccuracy;
        public float heading;
        public float speed;
        public long time;

        public CoordinateData() {
        }
    }

    /**
     * onPositionAvailable answers keyed watches by request key, onPositionUpdated answers one-shot
     * watches by callback id, and onError always reports the watch's callback id.
     */
    public interface GeoLocationListener {
        void onPositionAvailable(String requestKey, CoordinateData position);

        void onPositionUpdated(String callbackId, CoordinateData position);

        void onError(String callbackId, String message, String code);
    }
}
