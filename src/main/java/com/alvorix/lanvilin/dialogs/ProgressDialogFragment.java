/*
 * Shows a retained, cancelable progress dialog with a translated message, and postpones dismiss
 * calls that arrive while the fragment is not resumed. dismiss sets a flag instead of acting when
 * not resumed, and onResume then performs the dismissal. Each show clears the flag, so a pending
 * dismiss cannot close a newly shown dialog. Cancelling notifies the Activity if it implements
 * ProgressDialogListener.
 */
package com.alvorix.lanvilin.dialogs;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.R;

public class ProgressDialogFragment extends BaseDialogFragment {

    private static final String ARG_MESSAGE = "message";

    private int messageId;

    private boolean dismissOnResume = false;

    public ProgressDialogFragment() {
    }

    /**
     * The message is a string resource id stored in the arguments and translated only when the
     * dialog is built.
     */
    public static ProgressDialogFragment newInstance(int messageId) {
        ProgressDialogFragment pd = new ProgressDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageId);
        pd.setArguments(args);

        return pd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention keeps this instance, along with messageId and the dismiss flag, across
        // Activity recreation.
        setRetainInstance(true);
        setCancelable(true);
        messageId = getArguments().getInt(ARG_MESSAGE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getThemedLayoutInflater().inflate(R.layout.material_progress, null);
        ((TextView) v.findViewById(R.id.message)).setText(translate(messageId));
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }

    @Override
    public void onDestroyView() {
        try {
            // Clear the dismiss listener of the retained dialog before its view is destroyed
            if (getDialog() != null && getRetainInstance()) {
                getDialog().setOnDismissListener(null);
            }
        } catch (Exception e) {
            Log.e("setOnDismissListener", e.toString());
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Performs a dismissal that was requested while the fragment was not resumed.
        if (dismissOnResume) {
            this.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        dismissOnResume = false;
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        dismissOnResume = false;
        return super.show(transaction, tag);
    }

    public void dismissOnResume() {
        dismissOnResume = true;
    }

    @Override
    public void dismiss() {
        // Outside the resumed state, the dismissal is deferred to the next onResume instead of
        // running now.
        if (this.isResumed()) {
            super.dismiss();
        } else {
            this.dismissOnResume();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only an Activity implementing ProgressDialogListener is told about the cancel; other
        // hosts get no callback.
        if (getActivity() instanceof ProgressDialogListener) {
            ((ProgressDialogListener) getActivity()).onCancelLoad();
        }
    }
}
