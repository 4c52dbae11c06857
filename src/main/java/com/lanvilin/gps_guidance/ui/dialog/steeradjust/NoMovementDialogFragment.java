/*
 * Shows a modal dialog reporting that no movement was detected and lets the user continue
 * recording or exit, passing the choice to the hosting activity. The host is captured in onAttach,
 * which runs before onCreateDialog, so the button lambdas always have a callback to call.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.R;

public class NoMovementDialogFragment extends BaseDialogFragment {

    private NoMovementDialogFragmentCallbacks callback;

    /**
     * Puts the duration in the arguments bundle under the key "duration", so the value survives
     * fragment recreation.
     */
    public static NoMovementDialogFragment newInstance(long duration) {
        NoMovementDialogFragment f = new NoMovementDialogFragment();
        Bundle extras = new Bundle();
        extras.putLong("duration", duration);
        f.setArguments(extras);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity does not implement the callbacks, this throws a RuntimeException
        // that names both types.
        if (activity instanceof NoMovementDialogFragmentCallbacks) {
            callback = (NoMovementDialogFragmentCallbacks) activity;
        } else {
            throw new RuntimeException(String.format("%s must implement %s", activity.getClass().getSimpleName(), NoMovementDialogFragmentCallbacks.class.getSimpleName()));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getThemedLayoutInflater();
        // Inflated with a null parent because AlertDialog attaches the view itself.
        View view = inflater.inflate(R.layout.no_movement_fragment_vertical, null);

        return new AlertDialog.Builder(getActivity())
                .setTitle(translate(R.string.no_movement_title))
                .setView(view)

                .setPositiveButton(translate(R.string.no_movement_continue), (dialog, which) -> callback.onContinueRecordingClick())
                .setNegativeButton(translate(R.string.exit_now), (dialog, which) -> callback.onExitNowClick())

                .create();
    }

    /**
     * Implemented by the host activity: the positive button calls onContinueRecordingClick and the
     * negative button calls onExitNowClick.
     */
    public interface NoMovementDialogFragmentCallbacks {

        void onContinueRecordingClick();

        void onExitNowClick();
    }
}
