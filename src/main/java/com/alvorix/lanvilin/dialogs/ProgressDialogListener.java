package com.alvorix.lanvilin.dialogs;

/**
 * An activity showing ProgressDialogFragment that wants to know when the user cancels the load.
 */
public interface ProgressDialogListener {

    void onCancelLoad();
}
