package com.fenmero.app.addon.core;

import android.app.Application;

/**
 * The common contract of every addon that AddonClass registers.
 */
public interface IFenmeroAddon {

    void onApplicationCreate(Application application);

    void onApplicationDestroy(Application application);

}
