package com.fenmero.app.ui.views;

import android.app.Activity;

/**
 * An ad banner that follows its activity's life.
 */
public interface IAdsView {

    void attach(Activity activity);

    void pause();

    void resume();

}
