/*
 * Static registry from addon names to their implementation classes; the static block registers
 * only the Firebase analytics addon, keyed by its own NAME constant.
 */
package com.fenmero.app.addon.core;

import com.fenmero.app.addon.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

final class AddonClass {
    static final Map<String, Class<? extends IFenmeroAddon>> addonClasses = new HashMap<>();

    static {
        /* Firebase */
        addonClasses.put(FirebaseAnalytics.NAME, FirebaseAnalytics.class);

    }

}
