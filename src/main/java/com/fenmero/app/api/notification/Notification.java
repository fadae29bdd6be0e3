package com.fenmero.app.api.notification;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.notification API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Notification extends ApiBase {

    public Notification(Context context) {
        super(context);
    }

}
