/*
 * Calls the analytics API through the page bridge and checks the script it sends back: a cancel on
 * success, a message with a code on failure, or a callback carrying a result. AddonManager keeps
 * the addon for the whole process, so each test first clears its analytics field and binds the
 * measurement service, then opens a page. Before init every other method answers -1; afterwards
 * missing or malformed parameters answer -2.
 */
package com.fenmero.app.api.firebaseanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fenmero.app.Page;
import com.fenmero.app.addon.core.AddonManager;
import com.fenmero.app.addon.core.IFenmeroAddon;
import com.fenmero.app.addon.firebase.analytics.FirebaseAnalyticsGetInstanceIdCallback;
import com.fenmero.app.addon.firebase.analytics.IFirebaseAnalytics;
import com.google.android.gms.measurement.AppMeasurementService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsTest {

    private static final String API = "fenmero.firebaseanalytics";
    /**
     * What a successful call without a result answers, as init and logEvent show.
     */
    private static final String CANCEL = "fenmeroReceive(\"cancel\",\"cb\",null);";

    private Page page;

    private static String error(int code) {
        return "fenmeroReceive(\"message\",\"cb\",{\"code\":" + code + "});";
    }

    /**
     * The addon lives as long as the process; each test starts it uninitialized. Firebase keeps
     * the measurement service that it first binds for the process: the tests, doing the host's
     * part, bind the real one.
     */
    @Before
    public void openThePageWithTheAddonNotInitialized() {
        // Clearing analytics returns the process-wide addon to its uninitialized state after an
        // earlier test's init.
        ReflectionHelpers.setField(AddonManager.getInstance().getAddon(IFirebaseAnalytics.NAME), "analytics", null);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.android.gms.measurement.START").setClass(app, AppMeasurementService.class);
        // A bind to AppMeasurementService is answered with the binder of a real service instance
        // built by Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppMeasurementService.class),
                Robolectric.buildService(AppMeasurementService.class, intent).create().get().onBind(intent));
        page = new Page();
    }

    @Test
    public void addonManagerKeepsTheRegisteredAddon() {
        IFenmeroAddon addon = AddonManager.getInstance().getAddon("firebaseanalytics");

        assertTrue(addon instanceof com.fenmero.app.addon.firebase.analytics.FirebaseAnalytics);
        assertSame(addon, AddonManager.getInstance().getAddon("firebaseanalytics"));
        // Lookup is by name; an unregistered name gives null.
        assertNull(AddonManager.getInstance().getAddon("Biometrics"));
    }

    @Test
    public void everyMethodButInitAnswersMinusOneBeforeInit() {
        // One argument set holds every field any method reads, so each failure comes from the
        // missing init and not from parameters.
        String args = "{\"interval\":0,\"name\":\"n\",\"parameters\":{},\"value\":\"v\",\"userID\":\"u\",\"screenName\":\"s\"}";
        for (String method : new String[] {"setSessionTimeoutInterval", "logEvent", "setUserProperty",
                "setUserID", "setScreenName", "getAppInstanceID", "resetAnalyticsData"}) {
            assertEquals(method, error(-1), page.call(API, method, args));
        }

        assertEquals(CANCEL, page.call(API, "init", "{}"));
    }

    @Test
    public void initializedMethodsCheckTheirParameters() {
        page.call(API, "init", "{}");

        assertEquals(CANCEL, page.call(API, "logEvent", "{\"name\":\"share\",\"parameters\":{\"id\":7}}"));
        assertEquals(error(-2), page.call(API, "logEvent", "{\"parameters\":{}}"));
        // A missing name and an array in place of an object both answer -2.
        assertEquals(error(-2), page.call(API, "logEvent", "{\"name\":\"share\",\"parameters\":[7]}"));
        // 0 stands for 30 minutes.
        assertEquals(CANCEL, page.call(API, "setSessionTimeoutInterval", "{\"interval\":0}"));
        // A negative interval answers -2.
        assertEquals(error(-2), page.call(API, "setSessionTimeoutInterval", "{\"interval\":-1}"));
        assertEquals(CANCEL, page.call(API, "setUserProperty", "{\"name\":\"plan\",\"value\":\"free\"}"));
        // A property without a value answers -2.
        assertEquals(error(-2), page.call(API, "setUserProperty", "{\"name\":\"plan\"}"));
        assertEquals(CANCEL, page.call(API, "setUserID", "{\"userID\":\"u1\"}"));
        assertEquals(error(-2), page.call(API, "setUserID", "{}"));
        assertEquals(CANCEL, page.call(API, "setScreenName", "{\"screenName\":\"home\"}"));
        assertEquals(CANCEL, page.call(API, "resetAnalyticsData", "{}"));
    }

    @Test
    public void getAppInstanceIdAnswersTheMeasurementServicesId() throws InterruptedException {
        page.call(API, "init", "{}");

        page.bridge.exec(API, "getAppInstanceID", "cb", "{}");
        // The id arrives asynchronously: up to 100 rounds of 50 ms, about 5 seconds, sleeping for
        // background threads and advancing the main looper, until the last script stops being the
        // cancel left by init.
        for (int i = 0; i < 100 && page.received().equals(CANCEL); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // The result is a 32-character lowercase hex id sent as a JSON string.
        assertTrue(page.received(), page.received().matches("fenmeroReceive\\(\"callback\",\"cb\",\"[0-9a-f]{32}\"\\);"));
    }

    @Test
    public void getAppInstanceIdWithoutAnIdRemovesTheCallback() {
        Map<String, IFenmeroAddon> addons = ReflectionHelpers.getField(AddonManager.getInstance(), "addons");
        IFenmeroAddon addon = addons.get(IFirebaseAnalytics.NAME);
        // The registered addon is swapped for a proxy whose fetchInstanceId reports a null id at
        // once and whose other methods do nothing.
        addons.put(IFirebaseAnalytics.NAME, (IFenmeroAddon) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IFirebaseAnalytics.class}, (proxy, method, args) -> {
                    if (method.getName().equals("fetchInstanceId")) {
                        ((FirebaseAnalyticsGetInstanceIdCallback) args[0]).onInstanceIdReceived(null);
                    }
                    return null;
                }));
        try {
            assertEquals("fenmeroReceive(\"remove\",\"cb\",null);", new Page().call(API, "getAppInstanceID", "{}"));
        } finally {
            // Restored even when the assertion fails, because the map outlives this test.
            addons.put(IFirebaseAnalytics.NAME, addon);
        }
    }

}
