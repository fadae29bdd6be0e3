package com.fenmero.app.api.localnotification;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.localnotification API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class LocalNotification extends ApiBase {

    public LocalNotification(Context context) {
        super(context);
    }

}
