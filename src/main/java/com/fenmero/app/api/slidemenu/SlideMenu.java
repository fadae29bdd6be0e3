package com.fenmero.app.api.slidemenu;

import android.content.Context;

import com.fenmero.app.api.core.ApiBase;

/**
 * The fenmero.slidemenu API. It registers no method yet, so every call is answered as
 * unhandled.
 */
public class SlideMenu extends ApiBase {

    public SlideMenu(Context context) {
        super(context);
    }

}
