package com.fenmero.app.addon.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that creates each addon registered in AddonClass once, on first use.
 */
public final class AddonManager {

    private static final String TAG = "Fenmero_" + AddonManager.class.getSimpleName();

    private final Map<String, IFenmeroAddon> addons = new HashMap<>();

    // Singleton
    private static final class InstanceHolder {
        private static final AddonManager INSTANCE = new AddonManager();
    }
    public static AddonManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private AddonManager(){}

    /**
     * Returns the addon registered under name, made with its no-argument constructor and kept;
     * null for an unknown name.
     */
    public synchronized IFenmeroAddon getAddon(String name) {
        IFenmeroAddon addon = addons.get(name);
        if (addon == null) {
            Class<? extends IFenmeroAddon> addonClass = AddonClass.addonClasses.get(name);
            if (addonClass == null) { return null; }

            try {
                addon = addonClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create addon " + name, e);
            }
            addons.put(name, addon);
        }
        return addon;
    }

}
