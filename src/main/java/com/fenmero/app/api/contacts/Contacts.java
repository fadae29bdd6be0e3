package com.fenmero.app.api.contacts;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.contacts API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class Contacts extends ApiBase {

    public Contacts(Context context) {
        super(context);
    }

    /**
     * The fenmero.contact API. It registers no method yet, so every call is answered as
     * unhandled.
     */
    public static class Contact extends ApiBase {

        public Contact(Context context) {
            super(context);
        }

    }

}
