/*
 * Makes a KeyEvent Parcelable for a broadcast by writing only the event's own parcel form and
 * rebuilding it through KeyEvent.CREATOR, so the wrapper adds no fields.
 */
package com.fenmero.app.api.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;

/**
 * Carries a KeyEvent in the local broadcast sent under ApiBase.INTENT_ACTION_KEY_EVENT.
 */
public class ApiKeyEvent implements Parcelable {

    private final KeyEvent keyEvent;

    public ApiKeyEvent(KeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }

    public KeyEvent getKeyEvent() {
        return keyEvent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Whatever this writes, createFromParcel must read back in the same order.
        keyEvent.writeToParcel(dest, flags);
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling.
     */
    public static final Creator<ApiKeyEvent> CREATOR = new Creator<ApiKeyEvent>() {
        @Override
        public ApiKeyEvent createFromParcel(Parcel source) {
            return new ApiKeyEvent(KeyEvent.CREATOR.createFromParcel(source));
        }

        @Override
        public ApiKeyEvent[] newArray(int size) {
            return new ApiKeyEvent[size];
        }
    };

}
