/*
 * Base dialog fragment on the AndroidX fragment API. It turns on vector drawables from resources
 * and logs a "Viewed Dialog" event when shown as a dialog. It also builds inflaters styled with
 * the activity's alert dialog theme.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.R;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import kotlin.Pair;

public class BaseSupportDialogFragment extends RxDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a process-wide static switch, so it affects every later inflation in the app,
        // not just this dialog.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (getShowsDialog()) {
            AppboyHelper.logParamEventsWithFirebase(getActivity(),
                    "Viewed Dialog",
                    new Pair<>(
                            "Dialog name",
                            getClass().getSimpleName()));
        }
    }

    protected LayoutInflater getThemedLayoutInflater() {
        TypedValue typedValue = new TypedValue();
        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // this only while attached.
        Resources.Theme theme = requireActivity().getTheme();
        theme.resolveAttribute(R.attr.alertDialogTheme, typedValue, false);
        return getThemedLayoutInflater(typedValue.data);
    }

    protected LayoutInflater getThemedLayoutInflater(int themeId) {
        return LayoutInflater.from(new ContextThemeWrapper(getActivity(), themeId));
    }

}
