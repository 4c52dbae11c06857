/*
 * Base dialog fragment on the framework fragment API. It logs an analytics event when shown as a
 * dialog and builds layout inflaters styled with the activity's alert dialog theme. It also gives
 * no-op search callbacks and helpers that pass string resources through the app's translation
 * step.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.R;
import com.trello.rxlifecycle3.components.RxDialogFragment;

import kotlin.Pair;

@Deprecated
public class BaseDialogFragment extends RxDialogFragment implements SearchListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        // Logs only when this fragment is shown as a dialog, using the runtime subclass's simple
        // name so each dialog type is reported separately.
        if (getShowsDialog()) {
            AppboyHelper.logParamEventsWithFirebase(context, "Viewed Dialog",
                    new Pair<>("Dialog name", getClass().getSimpleName())
            );
        }
    }

    protected LayoutInflater getThemedLayoutInflater() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        // With resolveRefs false, data holds the theme resource id that the attribute points to,
        // which is what ContextThemeWrapper needs.
        theme.resolveAttribute(R.attr.alertDialogTheme, typedValue, false);
        return getThemedLayoutInflater(typedValue.data);
    }

    protected LayoutInflater getThemedLayoutInflater(int themeId) {
        return LayoutInflater.from(new ContextThemeWrapper(getActivity(), themeId));
    }

    @Override
    public void startSearch() {
    }

    @Override
    public void search(String searchString) {
    }

    @Override
    public void endSearch() {
    }

    @Override
    public void refreshList() {
    }

    public String translate(@StringRes int id) {
        return LocalizationUtilKt.translate(getString(id));
    }

    public CharSequence translateHtml(@StringRes int id) {
        // The translated text is parsed as HTML markup into a styled CharSequence.
        return Html.fromHtml(LocalizationUtilKt.translate(getString(id)));
    }
}
