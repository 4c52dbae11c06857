/*
 * Base fragment for screens that show an expandable list together with an empty-state "let's
 * start" panel. When the view is created it binds the list and the panel, fills the panel with the
 * default task image and text, and hands the swipe-refresh layout to the host activity when the
 * activity supports that. It then calls refreshListAdapter, a hook that subclasses override. The
 * search and refresh callbacks are empty defaults for subclasses to override.
 */
package com.lanvilin.task_manager.utils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.RefreshLayoutListener;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinHelper;

public class BaseExpandableListFragment extends Fragment implements SearchListener {

    /**
     * Assigned in onViewCreated and null before that, so subclasses may use it only after the view
     * exists.
     */
    protected ExpandableListView elv;
    protected LinearLayout llLetsStart;

    protected Typeface robotoLight, robotoRegular;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refreshable_expandable_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        elv = view.findViewById(R.id.elv);
        llLetsStart = view.findViewById(R.id.ll_lets_start);
        //set fonts
        robotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        //initialize lets start work
        ImageView im = view.findViewById(R.id.iv_type_icon);
        im.setImageResource(R.drawable.tasks_pic);
        TextView tvLetsStartText = view.findViewById(R.id.tv_lets_start_text);
        tvLetsStartText.setText(Html.fromHtml(LocalizationUtilKt.translate(getString(R.string.lets_start_add_task))));
        tvLetsStartText.setTypeface(robotoRegular);
        TextView tvJustTap = view.findViewById(R.id.tv_just_tap);
        tvJustTap.setText(lanviLinHelper.createImageText(getActivity(),
                R.drawable.ic_fab,
                LocalizationUtilKt.translate(getString(R.string.just_tap))));
        tvJustTap.setTypeface(robotoLight);

        // Applied once the list view has been found, so the helper works on the inflated view.
        ExpandableListHelper.moveExpandableRow(getActivity(), elv);

        // Hosts that do not implement RefreshLayoutListener get no swipe layout registered, and
        // the fragment still works without it.
        if (getActivity() instanceof RefreshLayoutListener) {
            ((RefreshLayoutListener) getActivity()).addSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout));
        }
        // Called last, so an override can rely on every view and typeface set above.
        refreshListAdapter();
    }

    public void refreshListAdapter() {

    }

    @Override
    public void search(String q) {

    }

    @Override
    public void startSearch() {

    }

    @Override
    public void endSearch() {

    }

    @Override
    public void refreshList() {

    }

    /**
     * Replaces the default panel content with a caller-chosen image and message and makes the
     * panel visible. It looks views up through getView(), so it may be called only while the
     * fragment's view exists.
     */
    protected void showLetsStartWorkFragment(int resImageIcon, int resTitleHint) {
        llLetsStart.setVisibility(View.VISIBLE);
        ImageView im = getView().findViewById(R.id.iv_type_icon);
        im.setImageResource(resImageIcon);
        TextView tvLetsStartText = getView().findViewById(R.id.tv_lets_start_text);
        tvLetsStartText.setText(Html.fromHtml(LocalizationUtilKt.translate(getString(resTitleHint))));
        tvLetsStartText.setTypeface(robotoRegular);
        TextView tvJustTap = getView().findViewById(R.id.tv_just_tap);
        tvJustTap.setText(lanviLinHelper.createImageText(getActivity(),
                R.drawable.ic_fab,
                LocalizationUtilKt.translate(getString(R.string.just_tap))));
        tvJustTap.setTypeface(robotoLight);
    }

    protected void hideLetsStartWorkFragment() {
        // GONE, unlike INVISIBLE, frees the panel's space for the list.
        llLetsStart.setVisibility(View.GONE);
    }
}
