/*
 * Lets a controller use an android.app.Fragment as its host. Results and loaders go through the
 * fragment. The activity-level calls resolve the fragment's current activity each time, so they
 * follow the fragment through being attached and detached.
 */
package com.alvorix.lanvilin.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.res.Resources;

/**
 * Controller host that is a fragment: results come back to the fragment, finish ends its activity.
 */
public class FragmentControllerCallback implements ControllerCallback {

    private final Fragment fragment;

    public FragmentControllerCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Activity getActivity() {
        // This is null while the fragment is not attached to an activity, and callers get that
        // null unchanged.
        return fragment.getActivity();
    }

    @Override
    public Resources getResources() {
        return fragment.getResources();
    }

    @Override
    public LoaderManager getLoaderManager() {
        return fragment.getLoaderManager();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The result is delivered to the fragment's onActivityResult, so the fragment must forward
        // it to the controller.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        // A detached fragment has no activity, so finishing then does nothing and does not throw.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
