/*
 * Shows a full-screen image, picking a portrait or landscape image URI according to the current
 * orientation, and can close itself after a timeout given in milliseconds. The URIs and the
 * timeout come from intent extras and are kept in the saved state across recreation. The activity
 * finishes on a later ACTION_HIDE intent or when the posted timer fires. It forwards pause and
 * resume to an optional ads view found through AdsView.
 */
package com.fenmero.app.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenmero.app.R;
import com.fenmero.app.ui.views.AdsView;
import com.fenmero.app.ui.views.IAdsView;

public class SplashScreenActivity extends AppCompatActivity {

    public static final String INTENT_ACTION_SHOW = ".ACTION_SHOW";
    public static final String INTENT_ACTION_HIDE = ".ACTION_HIDE";
    public static final String INTENT_LONG_EXTRA_TIMEOUT = "TIMEOUT";
    public static final String INTENT_PARCELABLE_EXTRA_PORTRAIT_IMAGE_URI = "PORTRAIT_IMAGE_URI";
    public static final String INTENT_PARCELABLE_EXTRA_LANDSCAPE_IMAGE_URI = "LANDSCAPE_IMAGE_URI";

    private static final String logTag = "Fenmero_" + SplashScreenActivity.class.getSimpleName();

    /**
     * Created when the activity object is constructed, so it posts to that thread's looper, which
     * is normally the main thread.
     */
    private final Handler handler = new Handler();

    private Uri portraitImageUri;
    private Uri landscapeImageUri;
    /**
     * -1, or any value of 0 or below, means the screen does not close on its own.
     */
    private long timeout;

    private void readImageExtras(Bundle extras) {
        if (null == extras) { return; }

        portraitImageUri = extras.getParcelable(INTENT_PARCELABLE_EXTRA_PORTRAIT_IMAGE_URI);
        landscapeImageUri = extras.getParcelable(INTENT_PARCELABLE_EXTRA_LANDSCAPE_IMAGE_URI);
        timeout = extras.getLong(INTENT_LONG_EXTRA_TIMEOUT, -1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resetting first keeps stale values out when the bundle and the intent both lack a key.
        portraitImageUri = null;
        landscapeImageUri = null;
        timeout = -1;

        readImageExtras(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            // Intent values overwrite those read from the saved bundle, even with null or -1 when
            // the intent lacks the extra.
            portraitImageUri = intent.getParcelableExtra(INTENT_PARCELABLE_EXTRA_PORTRAIT_IMAGE_URI);
            landscapeImageUri = intent.getParcelableExtra(INTENT_PARCELABLE_EXTRA_LANDSCAPE_IMAGE_URI);
            timeout = intent.getLongExtra(INTENT_LONG_EXTRA_TIMEOUT, -1);
        }

        setContentView(R.layout.fenmero_activity_splash_screen);

        IAdsView adsView = AdsView.of(this);
        if (null != adsView) {
            adsView.attach(this);
        }

        final ImageView imageView = findViewById(R.id.fenmero_splash_screen_image);
        if (null == imageView) { return; }

        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Only portrait and landscape set an image; any other orientation value leaves the
                // view empty.
                imageView.setImageURI(portraitImageUri);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                imageView.setImageURI(landscapeImageUri);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Posted on every onStart, in place of any earlier one, so returning to the foreground
        // starts a full new delay. The isFinishing check avoids a second finish after a hide.
        handler.removeCallbacksAndMessages(null);
        // A timeout of 3000, for example, finishes the activity 3000 ms after each onStart.
        if (0L < timeout) {
            handler.postDelayed(() -> {
                if (isFinishing()) { return; }
                finish();
            }, timeout);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A hide request reaches here only when the running activity is handed a new intent rather
        // than a new instance being started.
        if (INTENT_ACTION_HIDE.equals(intent.getAction())) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        IAdsView adsView = AdsView.of(this);
        if (null != adsView) {
            adsView.pause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // Android calls this after onStart, so the values restored here replace those from
        // onCreate, but the timer was already posted with the earlier timeout.
        readImageExtras(inState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IAdsView adsView = AdsView.of(this);
        if (null != adsView) {
            adsView.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (null != portraitImageUri) {
            outState.putParcelable(INTENT_PARCELABLE_EXTRA_PORTRAIT_IMAGE_URI, portraitImageUri);
        }

        if (null != landscapeImageUri) {
            outState.putParcelable(INTENT_PARCELABLE_EXTRA_LANDSCAPE_IMAGE_URI, landscapeImageUri);
        }

        // The timeout is always saved, -1 included, so a restored bundle never falls back to
        // another value.
        outState.putLong(INTENT_LONG_EXTRA_TIMEOUT, timeout);
    }

}
