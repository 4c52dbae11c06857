package com.alvorix.lanvilin.controller;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.res.Resources;

/**
 * What a controller needs from the screen that hosts it, whether an activity or a fragment.
 */
public interface ControllerCallback {

    Activity getActivity();

    Resources getResources();

    LoaderManager getLoaderManager();

    void startActivityForResult(Intent intent, int requestCode);

    void finish();
}
