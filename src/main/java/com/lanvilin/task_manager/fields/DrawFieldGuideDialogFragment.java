/*
 * Shows a dialog that teaches how to draw field boundaries, and shows it only while the count
 * stored in default SharedPreferences is below three. When the dialog is shown, TouchSimulator
 * plays simulated taps over an ImageSwitcher at fractional positions, changes the image at each
 * step and puts the first image back when the animation ends. The count goes up only when the
 * positive button is pressed.
 */
package com.lanvilin.task_manager.fields;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils;
import com.lanvilin.gps_guidance.utils.TouchSimulator;
import com.alvorix.lanvilin.R;

public class DrawFieldGuideDialogFragment extends BaseDialogFragment {

    private static final String PREF_HINT_SHOWN_COUNT = "draw_field_hint_shown_count";
    private static final int SHOW_HINT_MAX_TIMES = 3;

    /**
     * images[0] is the resting image, and step index i shows images[i + 1]. With four pointer
     * points, the five images cover step indices 0 to 3.
     */
    private static final int[] images = {
            R.drawable.boundaries0, R.drawable.boundaries1, R.drawable.boundaries2, R.drawable.boundaries3,
            R.drawable.boundaries4,
    };

    // x,y defines coefficients of touch position on screen relatively top-left corner of view
    private static final float[] pointerX = new float[]{0.36f, 0.74f, 0.65f, 0.36f};
    /**
     * Pairs with pointerX by index; for example, the first tap lands at 36% of the width and 21%
     * of the height.
     */
    private static final float[] pointerY = new float[]{0.21f, 0.21f, 0.84f, 0.92f};

    public static boolean shouldShowDialog(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The dialog is shown while the stored count is 0, 1 or 2. After the third press of the
        // button the count is 3 and this returns false. onCreateDialog does not check the count
        // itself.
        return sPref.getInt(PREF_HINT_SHOWN_COUNT, 0) < SHOW_HINT_MAX_TIMES;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog cannot be cancelled, so the only way to close it is the button that also
        // increases the count.
        setCancelable(false);
        View view = getThemedLayoutInflater().inflate(R.layout.draw_field_guide_dialog_fragment, null);
        final ImageSwitcher imageSwitcher = (ImageSwitcher) view.findViewById(R.id.image_switcher);

        // Uses the narrow dialog style in portrait and the wide one otherwise.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? R.style.AppTheme_AlertDialog : R.style.AppTheme_AlertDialog_Wide)
                .setIcon(R.drawable.ic_info_outline)
                .setTitle(translate(R.string.draw_field_guide_title))
                .setView(view)
                .setPositiveButton(translate(R.string.got_it), (dialog1, which) -> {
                    // Reads the count and writes it back plus one; apply saves it asynchronously.
                    SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sPref.edit()
                            .putInt(PREF_HINT_SHOWN_COUNT, sPref.getInt(PREF_HINT_SHOWN_COUNT, 0) + 1)
                            .apply();
                }).create();

        // The simulation starts in the show listener, when the dialog's content view exists to
        // host it.
        dialog.setOnShowListener(dialogInterface -> {
            Dialog shownDialog = (Dialog) dialogInterface;
            View contentView = shownDialog.findViewById(android.R.id.content);

            TouchSimulator ts = new TouchSimulator(getActivity(), (ViewGroup) contentView);
            ts.simulateClick(imageSwitcher, pointerX, pointerY, true, 500, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imageSwitcher.setImageResource(images[0]);
                }
            }, index -> imageSwitcher.setImageResource(images[index + 1]));
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart, once the dialog window exists. The width comes from a
        // coefficient resource and the height wraps the content.
        DialogUtils.initDialogFragmentSize(this, R.integer.gps_status_width_coef, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
