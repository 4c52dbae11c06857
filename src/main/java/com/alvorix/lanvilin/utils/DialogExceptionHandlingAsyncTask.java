package com.alvorix.lanvilin.utils;

import android.app.Activity;

import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;

/**
 * Async Task that handles Exceptions. Meant to be used when a Dialog should be shown while executing background code.
 */
public abstract class DialogExceptionHandlingAsyncTask<Params, Progress, Result> extends ExceptionHandlingAsyncTask<Params, Progress, Result> {

    /**
     * One tag for all instances, so onPostExecute finds the dialog through the platform
     * FragmentManager.
     */
    private static final String DIALOG_TAG = DialogExceptionHandlingAsyncTask.class.getSimpleName() + "_progress";
    protected Activity activity;
    protected int messageResId;

    public DialogExceptionHandlingAsyncTask(Activity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    @Override
    protected void onPreExecute() {
        // show a progress dialog
        ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(messageResId);
        // Not cancelable, so the user cannot dismiss the dialog while the background work runs.
        dialogFragment.setCancelable(false);
        dialogFragment.show(activity.getFragmentManager(), DIALOG_TAG);
    }

    @Override
    protected void onPostExecute() {
        // remove the progress dialog
        ProgressDialogFragment progressFragment = (ProgressDialogFragment) activity.getFragmentManager().findFragmentByTag(DIALOG_TAG);
        // There is nothing to dismiss when no fragment with this tag is found.
        if (progressFragment != null) {
            progressFragment.dismissAllowingStateLoss();
        }
    }
}
