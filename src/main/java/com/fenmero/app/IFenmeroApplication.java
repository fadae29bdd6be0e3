package com.fenmero.app;

/**
 * Implemented by the application class; notifications read their icons and title from it.
 */
public interface IFenmeroApplication {

    int getSmallIconId();

    /**
     * A non-positive id means no notification is posted.
     */
    int getLargeIconId();

    /**
     * A non-positive id gives notifications an empty title.
     */
    int getAppNameResId();

}
