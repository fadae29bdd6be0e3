/*
 * Persists and reads typed key-value settings through Android SharedPreferences, where each
 * subclass picks the preferences file name and access mode. Every setter and the remove method
 * open an editor and call apply(), which updates the in-memory values at once and writes them to
 * disk in the background. The getters read straight from the same SharedPreferences object and
 * return the given default when the key is absent.
 */
package com.fenmero.app.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base class for preferences
 * Preference instance helpers are defined by derived class and should be hidden
 * from rest of the components
 */
public abstract class BasePreferences {
    protected abstract String getName();

    protected abstract int getMode();

    /**
     * Called by every getter and setter, so the file name and mode are read from the subclass
     * again on each access rather than stored.
     */
    protected SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getName(), getMode());
    }

    /**
     * Returns null only when getPreferences yields null, and the setters and remove then skip the
     * write without any error.
     */
    protected SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs == null)
            return null;

        return prefs.edit();
    }

    /**
     * The setters are synchronized on this instance, so two writers on the same subclass object
     * cannot interleave their editor calls.
     */
    protected synchronized void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null)
            return;

        editor.putString(key, value);
        editor.apply();
    }

    protected synchronized void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null)
            return;

        editor.putInt(key, value);
        editor.apply();
    }

    protected synchronized void setFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null)
            return;

        editor.putFloat(key, value);
        editor.apply();
    }

    protected synchronized void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null)
            return;

        editor.putLong(key, value);
        editor.apply();
    }

    protected synchronized void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null)
            return;

        editor.putBoolean(key, value);
        editor.apply();
    }

    protected String getString(Context context, String key, String default_value) {
        SharedPreferences prefs = getPreferences(context);

        return prefs.getString(key, default_value);  //defValue is returned if 'key' is not found.
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, for
     * example a String saved with setString and read here as an int.
     */
    protected int getInt(Context context, String key, int default_value) {
        SharedPreferences prefs = getPreferences(context);

        return prefs.getInt(key, default_value);
    }

    protected boolean getBoolean(Context context, String key, boolean default_value) {
        SharedPreferences prefs = getPreferences(context);

        return prefs.getBoolean(key, default_value);
    }

    /**
     * Applies the removal asynchronously, the same way the setters apply their writes, and does
     * nothing when no editor is available.
     */
    protected void remove(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null)
            return;

        editor.remove(key);
        editor.apply();
    }

}
