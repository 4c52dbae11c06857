/*
 * Runs a listener's OnExecute on a new plain Thread while a progress dialog is shown over the
 * given Activity, then reports back on the UI thread. execute stores the arguments, calls
 * OnBeforeExecute, shows the dialog and starts the worker. The worker keeps its result in
 * loaderResult and always posts afterLoader, which calls OnAfterExecute and dismisses the dialog.
 * Cancelling the dialog interrupts the worker and calls OnCancelExecute. Listener exceptions are
 * logged and swallowed, and a failed OnExecute leaves loaderResult unchanged.
 */
package com.alvorix.lanvilin.core.loaders;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.extension.ContextKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.viewcomp.CommonProgressBarDialog;

public class BaseThreadLoader {

    private String LOGTAG = BaseTaskLoader.class.getSimpleName();
    private BaseTaskLoader.OnTaskExecuteListeners listeners;
    private CommonProgressBarDialog loadDialog;
    private String title;
    private String message;
    private boolean isCancelable;
    private Object loaderResult;
    private Object[] loaderParams;
    private Activity activity;
    /**
     * Worker of the latest run, kept so the cancel listener can interrupt it. It is null until
     * execute runs.
     */
    private Thread mainThread;

    public void setCancelable(boolean val) {
        isCancelable = val;
    }

    public BaseThreadLoader(Activity activity, BaseTaskLoader.OnTaskExecuteListeners listeners) {
        this.listeners = listeners;
        this.activity = activity;
        // When the isValid check fails, both texts fall back to empty strings and no resources are
        // read.
        title = ContextKt.isValid(activity) ? LocalizationUtilKt.translate(activity.getString(R.string.wait)) : "";
        message = ContextKt.isValid(activity) ? LocalizationUtilKt.translate(activity.getString(R.string.getdata)) : "";
        isCancelable = false;
        loaderResult = null;
        loaderParams = null;
    }

    public BaseThreadLoader(Activity activity, String title, String message, BaseTaskLoader.OnTaskExecuteListeners listeners) {
        this.listeners = listeners;
        this.activity = activity;
        this.title = title;
        this.message = message;
        isCancelable = false;
        loaderResult = null;
        loaderParams = null;
    }

    //=======================================beforerun==================================================================================================================================================================================
    private boolean beforerun() {
        boolean res = true;
        try {
            // The dialog is always shown here; unlike BaseTaskLoader, there is no switch to turn
            // it off.
            loadDialog = new CommonProgressBarDialog(activity, title);
            loadDialog.setCancelable(isCancelable);
            loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // interrupt only sets the thread's interrupt flag, so OnExecute stops early
                    // only if it checks that flag or blocks in an interruptible call. The worker's
                    // finally block still posts afterLoader, so OnAfterExecute also runs after
                    // OnCancelExecute.
                    if (mainThread != null) mainThread.interrupt();
                    if (loadDialog.isShowing()) loadDialog.dismiss();
                    if (listeners != null) listeners.OnCancelExecute();
                }
            });
            // Here OnBeforeExecute runs before the dialog is shown, the reverse of the order in
            // BaseTaskLoader.
            if (listeners != null) listeners.OnBeforeExecute();
            loadDialog.show();

        } catch (Exception e) {
            Log.e(LOGTAG, "error beforerun", e);
            // execute does not read this value, so the worker starts whether or not setup
            // succeeded.
            res = false;
        }
        return res;
    }

    //=======================================run==================================================================================================================================================================================
    private void run() {
        // Each call makes a new thread. A second execute replaces mainThread and loadDialog, so
        // cancelling reaches only the latest run.
        mainThread = new Thread(loader);
        mainThread.start();
    }

    //=======================================loader==================================================================================================================================================================================
    private Runnable loader = new Runnable() {
        /**
         * Starts executing the active part of the class' code. This method is
         * called when a thread is started that has been created with a class which
         * implements {@code Runnable}.
         */
        @Override
        public void run() {
            try {
                // This runs on the worker thread, so OnExecute must not touch views.
                if (listeners != null)
                    loaderResult = listeners.OnExecute(activity, loaderParams);
            } catch (Exception e) {
                Log.d(LOGTAG, "error in loader runnable", e);
            } finally {
                // Running afterrun in finally means the UI callback and the dismiss happen even
                // when OnExecute throws.
                afterrun();
            }
        }
    };
    //=======================================afterrun==================================================================================================================================================================================
    private void afterrun() {
        // runOnUiThread posts to the main thread, or runs at once if already on it. That keeps
        // OnAfterExecute and the dismiss on the UI thread.
        activity.runOnUiThread(afterLoader);
    }

    private Runnable afterLoader = new Runnable() {
        /**
         * Starts executing the active part of the class' code. This method is
         * called when a thread is started that has been created with a class which
         * implements {@code Runnable}.
         */
        @Override
        public void run() {
            try {
                if (listeners != null)
                    listeners.OnAfterExecute(loaderResult);
            } catch (Exception e) {
                Log.d(LOGTAG, "error in after loader runnable", e);
            } finally {
                // The isShowing check avoids a second dismiss after a cancel has already closed
                // the dialog. The finally block also dismisses when OnAfterExecute throws.
                if (loadDialog.isShowing()) loadDialog.dismiss();
            }
        }
    };

    //=======================================onExecute==================================================================================================================================================================================
    public void execute(Object... params) {
        // Must be called on the UI thread, because beforerun builds and shows a dialog. The
        // arguments are stored before the worker starts, so it reads this call's params.
        loaderParams = params;
        beforerun();
        try {
            run();
        } catch (Exception e) {
            Log.e(LOGTAG, "error execute", e);
        }
    }
}
