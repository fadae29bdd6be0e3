/*
 * Tests SplashScreenActivity by launching it with the show action, a portrait and a landscape
 * image Uri, and a timeout in milliseconds. The tests check which image is shown for the current
 * orientation, what is saved in the instance state, the timed finish and the finish on the hide
 * action.
 */
package com.fenmero.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.fenmero.app.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Two drawables serve as two distinct Uris, so the tests can tell the portrait image from the
     * landscape one.
     */
    private static final Uri PORTRAIT = Uri.parse("android.resource://com.fenmero.app/" + R.drawable.fenmero_notification_large_icon);
    private static final Uri LANDSCAPE = Uri.parse("android.resource://com.fenmero.app/" + R.drawable.fenmero_notification_small_icon);

    private static ActivityController<SplashScreenActivity> show(long timeout) {
        // setup runs the activity through create, start and resume, so the image is set and any
        // timer is started before the test looks.
        return Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(SplashScreenActivity.INTENT_ACTION_SHOW)
                        .putExtra(SplashScreenActivity.INTENT_PARCELABLE_EXTRA_PORTRAIT_IMAGE_URI, PORTRAIT)
                        .putExtra(SplashScreenActivity.INTENT_PARCELABLE_EXTRA_LANDSCAPE_IMAGE_URI, LANDSCAPE)
                        .putExtra(SplashScreenActivity.INTENT_LONG_EXTRA_TIMEOUT, timeout)).setup();
    }

    private static Uri image(SplashScreenActivity activity) {
        ImageView view = activity.findViewById(R.id.fenmero_splash_screen_image);
        // ImageView has no public getter for the Uri it was given, so the private field is read by
        // reflection.
        return ReflectionHelpers.getField(view, "mUri");
    }

    @Test
    public void showsTheImageOfTheOrientationAndKeepsItsStateWhenRecreated() {
        ActivityController<SplashScreenActivity> controller = show(-1);
        assertEquals(PORTRAIT, image(controller.get()));

        // Switches the device to landscape; recreating the activity then has to pick the landscape
        // Uri.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();

        assertEquals(LANDSCAPE, image(controller.get()));
        // The saved state uses the same keys as the intent extras and holds the portrait Uri and
        // the -1 timeout, even while landscape is shown.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertEquals(PORTRAIT, state.getParcelable(SplashScreenActivity.INTENT_PARCELABLE_EXTRA_PORTRAIT_IMAGE_URI));
        assertEquals(-1, state.getLong(SplashScreenActivity.INTENT_LONG_EXTRA_TIMEOUT));
    }

    @Test
    public void finishesAfterTheTimeout() {
        SplashScreenActivity activity = show(2000).get();

        // After 1000 of the 2000 ms the activity is still showing; only after the full 2000 ms is
        // it finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesOnHideOnly() {
        ActivityController<SplashScreenActivity> controller = show(-1);

        // A second show intent leaves the activity open; only the hide action finishes it.
        controller.newIntent(new Intent(SplashScreenActivity.INTENT_ACTION_SHOW));
        assertFalse(controller.get().isFinishing());
        controller.newIntent(new Intent(SplashScreenActivity.INTENT_ACTION_HIDE));
        assertTrue(controller.get().isFinishing());
    }

}
