/*
 * Runs a listener's work on an AsyncTask background thread while an optional progress dialog is
 * shown. onPreExecute shows the dialog and then calls OnBeforeExecute. doInBackground calls
 * OnExecute with the stored Context and the arguments given to execute. onPostExecute hands the
 * result to OnAfterExecute and then dismisses the dialog. Exceptions at each stage are logged and
 * swallowed. A background failure is kept for getException and gives a null result.
 */
package com.alvorix.lanvilin.core.loaders;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.viewcomp.CommonProgressBarDialog;

public class BaseTaskLoader extends AsyncTask<Object, Object, Object> {

    private String LOGTAG = BaseTaskLoader.class.getSimpleName();
    private OnTaskExecuteListeners listeners;
    private CommonProgressBarDialog loadDialog;
    private String title;
    private String message;
    private boolean isCancelable;
    /**
     * This flag and isCancelable are read only in onPreExecute, so both must be set before
     * execute.
     */
    private boolean isShowProgressBar = true;

    private Context context;

    public void setCancelable(boolean val) {
        isCancelable = val;
    }
    private Exception exception;

    public interface OnTaskExecuteListeners {

        void OnBeforeExecute();

        void OnCancelExecute();

        void OnAfterExecute(Object data);

        /**
         * Called on the background thread. Its return value is what OnAfterExecute receives.
         */
        Object OnExecute(Context context, Object... params);

        void onURLError();
    }

    public BaseTaskLoader(Context context, OnTaskExecuteListeners listeners) {
        this.listeners = listeners;
        this.context = context;
        // Both default texts are resource strings passed through translate. Only title reaches the
        // dialog.
        title = LocalizationUtilKt.translate(context.getString(R.string.wait));
        message = LocalizationUtilKt.translate(context.getString(R.string.getdata));
        isCancelable = false;
    }

    public BaseTaskLoader(Context context,
                          String title,
                          String message,
                          OnTaskExecuteListeners listeners) {
        this.listeners = listeners;
        this.context = context;
        this.title = title;
        this.message = message;
        isCancelable = false;
    }

    public void setShowProgressBar(boolean isShowProgressBar) {
        this.isShowProgressBar = isShowProgressBar;
    }

    @Override
    protected void onPreExecute() {
        try {
            if (isShowProgressBar) {
                loadDialog = new CommonProgressBarDialog(context, title);
                loadDialog.setCancelable(isCancelable);
                loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // cancel(false) marks the task cancelled but does not interrupt the work
                        // in progress. AsyncTask then sends the result to onCancelled instead of
                        // onPostExecute, so OnAfterExecute is not called for a cancelled run.
                        cancel(false);
                        if (listeners != null)
                            listeners.OnCancelExecute();
                    }
                });
                loadDialog.show();
            }
            // This sits in the same try as the dialog setup, so if building or showing the dialog
            // throws, OnBeforeExecute is skipped too.
            if (listeners != null)
                listeners.OnBeforeExecute();
        } catch (Exception e) {
            Log.e(LOGTAG, "error preexecute", e);
        }
    }

    //=======================================onDoInBackground==================================================================================================================================================================================
    @Override
    protected Object doInBackground(Object... params) {
        try {
            // A cancel that lands before the background step starts skips OnExecute and gives
            // null.
            if ((listeners != null) && !isCancelled()) {
                return listeners.OnExecute(context, params);
            } else return null;
        } catch (Exception e) {
            // The stored exception is the only sign of failure. OnAfterExecute would otherwise
            // just see null, the same as a null return.
            exception = e;
            Log.e(LOGTAG, "error executing", e);
            return null;
        }
    }

    //=======================================onPostExecute==================================================================================================================================================================================
    @Override
    protected void onPostExecute(Object result) {
        try {
            if ((listeners != null) && !isCancelled())
                listeners.OnAfterExecute(result);
        } catch (Exception e) {
            Log.e(LOGTAG, "error post execute", e);
        } finally {
            // The finally block dismisses the dialog even when OnAfterExecute throws. loadDialog
            // stays null when the dialog was turned off.
            if ((loadDialog != null) && loadDialog.isShowing())
                loadDialog.dismiss();
        }
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
