/*
 * Tests GeoLocationManager against Robolectric's shadow GPS provider, with a listener that turns
 * every callback into a string in heard: "id@latitude" for a position and "id:CODE" for an error.
 * Each test registers watches and feeds fixes through fix. The test then compares heard with the
 * expected callbacks in order. allowLocation grants fine location and enables GPS before each
 * test, so a test that needs a failure has to undo those itself.
 */
package com.fenmero.app.api.geolocation;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GeoLocationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system LocationManager: simulateLocation hands a fix to whatever the manager
     * registered with it.
     */
    private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * Only the latitude of a position is recorded, so the tests tell their fixes apart by giving
     * each a different latitude.
     */
    private final GeoLocationManager manager = new GeoLocationManager(app, new GeoLocationManager.GeoLocationListener() {
        @Override
        public void onPositionAvailable(String requestKey, GeoLocationManager.CoordinateData position) {
            heard.add(requestKey + "@" + position.latitude);
        }

        @Override
        public void onPositionUpdated(String callbackId, GeoLocationManager.CoordinateData position) {
            heard.add(callbackId + "@" + position.latitude);
        }

        @Override
        public void onError(String callbackId, String message, String code) {
            // Only the code is recorded, so the assertions do not depend on the message text.
            heard.add(callbackId + ":" + code);
        }
    });

    @Before
    public void allowLocation() {
        // Fine location is granted by default; watchesFailWithoutPermissionOrGps denies it to
        // reach the error path.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        gps.setProviderEnabled(GPS_PROVIDER, true);
    }

    /**
     * A fix after the watches' interval has passed.
     */
    private void fix(double latitude) {
        // Every watch here uses a 1000 ms interval, so advancing one second first lets each fix
        // fall a full interval after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(latitude);
        // Stamping both clocks with the current time lets the manager measure a fix's age from
        // now, which the maximum-age checks in recentEnoughPositionIsServedAtOnce rely on.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        // Runs the main looper so that the delivery of the fix reaches the listener before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneShotWatchGetsTheNextFixOnly() {
        // With the last argument true the watch ends after its first delivery, so fix(2) adds
        // nothing.
        manager.watchPosition("cb", 1000, 60000, 0, true);
        fix(1);
        fix(2);

        assertEquals(List.of("cb@1.0"), heard);
    }

    @Test
    public void keyedWatchGetsEveryFixUntilCancelled() {
        // With the last argument false the watch stays until cancelWatch, which takes the key, not
        // the callback id.
        manager.watchPositionKeyed("cb", "key", 1000, 60000, 0, false);
        fix(1);
        fix(2);
        manager.cancelWatch("key");
        fix(3);

        assertEquals(List.of("key@1.0", "key@2.0"), heard);
    }

    @Test
    public void recentEnoughPositionIsServedAtOnce() {
        // Before the first fix there is no position to serve, however old it may be.
        manager.watchPosition("first", 1000, 60000, Long.MAX_VALUE, true);
        // After this fix there is a cached position about one second old.
        fix(1);
        // A 60000 ms maximum age accepts the one-second-old fix, so "recent" is answered at once
        // without a new fix.
        manager.watchPosition("recent", 1000, 60000, 60000, true);
        // A maximum age of 0 accepts no cached fix, so "stale" waits and hears nothing in this
        // test.
        manager.watchPosition("stale", 1000, 60000, 0, true);

        assertEquals(List.of("first@1.0", "recent@1.0"), heard);
    }

    @Test
    public void watchTimesOutAfterItsDelayOnTheMainLooper() throws InterruptedException {
        // A 10 ms timeout, far shorter than the sleep below.
        manager.watchPosition("cb", 1000, 10, 0, true);
        // A watch registered again under its key replaces the earlier one and its timer.
        manager.watchPositionKeyed("old", "key", 1000, 10, 0, true);
        manager.watchPositionKeyed("new", "key", 1000, 60000, 0, true);
        // Real time passing alone delivers no timeout; only idling the main looper below does.
        Thread.sleep(500);
        assertTrue(heard.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // Only "cb" times out: "old" was replaced under its key before its 10 ms timer could
        // report.
        assertEquals(List.of("cb:TIMEOUT"), heard);
        fix(1);
        // The replacing watch, with its 60000 ms timeout, is still live and gets the fix under its
        // key.
        assertEquals(List.of("cb:TIMEOUT", "key@1.0"), heard);
    }

    @Test
    public void watchesFailWithoutPermissionOrGps() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        manager.watchPosition("denied", 1000, 60000, 0, true);
        // Coarse permission is enough to pass the permission check, so this watch goes on to fail
        // on the disabled provider with POSITION_UNAVAILABLE instead.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        gps.setProviderEnabled(GPS_PROVIDER, false);
        manager.watchPosition("off", 1000, 60000, 0, true);

        assertEquals(List.of("denied:PERMISSION_DENIED", "off:POSITION_UNAVAILABLE"), heard);
    }

    @Test
    public void cancelAllPausesTheWatchesUntilResumeAll() {
        manager.watchPosition("cb", 1000, 60000, 0, true);
        // cancelAll pauses rather than drops: the watch misses fix 1 but, after resumeAll, still
        // hears fix 2.
        manager.cancelAll();
        fix(1);
        assertTrue(heard.isEmpty());

        manager.resumeAll();
        fix(2);
        assertEquals(List.of("cb@2.0"), heard);
    }

}
