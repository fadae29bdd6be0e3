package com.fenmero.app.ui.views;

import android.app.Activity;

/**
 * Stand-in: this build has no ad network, so no activity has an ads view and of returns null.
 */
public final class AdsView {

    private AdsView() {}

    public static IAdsView of(Activity activity) {
        return null;
    }

}
