/*
 * Lets a controller use an activity as its host. Each call goes straight to the wrapped activity,
 * so resources, the loader manager, result callbacks and finishing all belong to that activity.
 */
package com.alvorix.lanvilin.controller;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.res.Resources;

/**
 * Controller host that is an activity: results come back to the activity, finish ends it.
 */
public class ActivityControllerCallback implements ControllerCallback {

    private final Activity activity;

    /**
     * The activity is held for the wrapper's whole life, so the wrapper must not outlive it.
     */
    public ActivityControllerCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Resources getResources() {
        return activity.getResources();
    }

    @Override
    public LoaderManager getLoaderManager() {
        return activity.getLoaderManager();
    }

    /**
     * The result comes back to this activity's onActivityResult, not to a fragment.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        activity.finish();
    }
}
