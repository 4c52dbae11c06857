/*
 * Fills a sidebar container with one row per menu entry of a given MenuType and turns a tapped row
 * into navigation. createMenu takes the entries from SidebarMenuLoader, inflates a row for each
 * and stores a ViewHolder as the row's tag. A tap closes the sidebar and parks that holder in a
 * static field shared by every instance; the static startActivity, called later with the current
 * activity, reads it, starts the matching screen or action, and clears it. Row keys are compared
 * with the loader's MENU_ constants, and with the current activity's simple class name to skip
 * reopening the screen already shown.
 */
package com.lanvilin.task_manager.core.sidebar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.lanvilin.asb_connect.presentation.AsbConnectActivity;
import com.lanvilin.asb_connect.presentation.NavigationGraph;
import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.ui.as_logs.AutosteerLogsActivity;
import com.lanvilin.gps_guidance.ui.helper.InAppHelpActivity;
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity;
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity;
import com.lanvilin.task_manager.core.sidebar.tests.DbDebugActivity;
import com.lanvilin.task_manager.recordkeeping.RecordKeepingActivity;
import com.alvorix.lanvilin.FeedbackMaker;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseActivity;
import com.alvorix.lanvilin.core.GoogleAnalyticsHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.sidebar.MenuType;
import com.alvorix.lanvilin.sidebar.SidebarHelper;
import com.alvorix.lanvilin.sidebar.SidebarMenuListData;
import com.alvorix.lanvilin.utils.ActivityUtils;

import java.util.List;

public class SideMenuAdapter implements View.OnClickListener {
    private SidebarMenuLoader sidebarMenuLoader;
    /**
     * Pending menu choice set by onClick and consumed by startActivity; null means nothing to do.
     */
    private static ViewHolder viewHolderStart;
    private BaseActivity activity;
    private LinearLayout llHolder;

    public SideMenuAdapter(BaseActivity activity, SidebarMenuLoader sidebarMenuLoader, LinearLayout llHolder) {
        this.sidebarMenuLoader = sidebarMenuLoader;
        this.activity = activity;
        this.llHolder = llHolder;
    }

    /**
     * Dispatches on the pending row's className. Tapping the row of the screen already open, e.g.
     * the MENU_TRACTOR row while in RecordTrackActivity, only clears the choice. Feedback, beta
     * and knowledge base are handled inline without an activity of their own. A key that matches
     * no branch starts nothing, yet its screen view is still sent to analytics.
     */
    public static void startActivity(BaseActivity activity) {
        if (viewHolderStart == null) return;
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a new one.
        int flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
        String tag = activity.getClass().getSimpleName();
        // Compares simple class names. A tap on the screen that is already open is cleared
        // here and starts nothing.
        if (tag.equals(viewHolderStart.className)) {
            viewHolderStart = null;
            return;
        }
        try {
            if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_TRACTOR)) {
                Intent intent = new Intent(activity, RecordTrackActivity.class);
                intent.addFlags(flags);
                activity.startActivity(intent);
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_SETTINGS)) {
                Intent intent = new Intent(activity, MainPreferencesActivity.class).addFlags(flags);
                activity.startActivity(intent);
            }  else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_FEEDBACK)) {
                FeedbackMaker fbMaker = new FeedbackMaker(activity);
                fbMaker.makeFeedback();
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_BILLING)) {
                activity.startActivity(new Intent(activity, NewSubscriptionPackageActivity.class).addFlags(flags));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_HELP)) {
                activity.startActivity(new Intent(activity, InAppHelpActivity.class).addFlags(flags));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_BETA)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.beta_title)
                        .setMessage(R.string.beta_message)
                        .setPositiveButton(R.string.google_play, (dialog, which) -> activity.startActivity(lanviLinHelper.forwardGooglePlayToeFarmer(activity)))
                        .setNegativeButton(R.string.common_ok, (dialog, which) -> dialog.dismiss()).show();
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_RECORD_KEEPING)) {
                activity.startActivity(new Intent(activity, RecordKeepingActivity.class).addFlags(flags));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_AS_LOGS)) {
                activity.startActivity(new Intent(activity, AutosteerLogsActivity.class).addFlags(flags));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_DEBUG)) {
                activity.startActivity(new Intent(activity, DbDebugActivity.class).addFlags(flags));
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_DEVICE_CONNECTION)) {
                Intent intent = new Intent(activity, AsbConnectActivity.class);
                // The target screen gets the current localization and the dashboard destination as
                // extras.
                intent.putExtra("ACTIVITY_LOCALE", lanviLinSettings.getAppLocalization());
                intent.putExtra("type", NavigationGraph.Dashboard.INSTANCE);
                intent.addFlags(flags);
                activity.startActivity(intent);
            } else if (viewHolderStart.className.equals(SidebarMenuLoader.MENU_KNOWLEDGE_BASE)) {
                ActivityUtils.openLinkInCustomTab(
                    activity,
                    activity.getString(R.string.knowledge_base_url),
                    activity.getResources().getColor(R.color.colorSelriVelBlack)
                );
            }
            // Reached after any branch that did not throw, and records the row's menu name.
            new GoogleAnalyticsHelper(activity).sendAppView(viewHolderStart.menuData.getMenuName());
        } finally {
            // The finally block clears the choice even when a launch throws, so a single tap acts
            // at most once.
            viewHolderStart = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Closing the sidebar is skipped when the host activity does not implement SidebarHelper;
        // the choice is stored either way.
        if (activity instanceof SidebarHelper) {
            ((SidebarHelper) activity).closeSidebar();
        }
        viewHolderStart = ((ViewHolder) v.getTag());
    }

    /**
     * Rows are appended to llHolder in the loader's order for menuType, and existing children are
     * kept, so each call adds another set of rows.
     */
    public void createMenu(MenuType menuType) {
        final List<SidebarMenuListData> sidebarMenuListDataList = sidebarMenuLoader.getSidebarMenuListDataList(menuType);
        for (final SidebarMenuListData mDetail : sidebarMenuListDataList) {
            ViewHolder viewHolder = new ViewHolder();
            View convertView = LayoutInflater.from(activity).inflate(R.layout.tm_sidebar_menu_list_item, null);
            viewHolder.vSelectedIndicator = convertView.findViewById(R.id.v_selected_indicator);
            viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_sidebar_item);
            viewHolder.ivIcon = (AppCompatImageView) convertView.findViewById(R.id.iv_item_image);
            // Every row first gets the entry's own tint; setActiveState below recolors the icon of
            // the selected row only.
            viewHolder.ivIcon.setColorFilter(activity.getResources().getColor(mDetail.getColorTint()));
            viewHolder.tvMenuName = (TextView) convertView.findViewById(R.id.tv_item_text);
            viewHolder.llItem.setOnClickListener(this);
            // The holder as tag lets onClick find the row's data from the clicked view alone.
            viewHolder.llItem.setTag(viewHolder);
            viewHolder.menuData = mDetail;
            viewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, mDetail.getImage()));
            viewHolder.tvMenuName.setText(mDetail.getMenuName());
            viewHolder.className = mDetail.getClassName();
            // activityMarker is stored but nothing in this class reads it.
            viewHolder.activityMarker = mDetail.getActivityMarker();
            viewHolder.setActiveState(activity.getResources().getColor(R.color.black_87));
            llHolder.addView(convertView);
        }
    }

    /**
     * Holds one row's views and its menu entry; created per row by createMenu and handed to
     * onClick through the view tag.
     */
    private class ViewHolder {
        private View vSelectedIndicator;
        private LinearLayout llItem;
        private String className;
        private String activityMarker;
        private AppCompatImageView ivIcon;
        private SidebarMenuListData menuData;
        private TextView tvMenuName;


        public void setActiveState(int activeColor) {
            setSelectedStyle(activeColor);
        }

        /**
         * A row counts as selected when its className equals the loader's static currClassName;
         * with currClassName still null no row is selected. className must be non-null here.
         * Selected rows show the indicator and take the given color on text and icon; others only
         * hide the indicator.
         */
        private void setSelectedStyle(int color) {
            if (className.equals(SidebarMenuLoader.currClassName)) {
                vSelectedIndicator.setVisibility(View.VISIBLE);
                tvMenuName.setTextColor((color != -1) ? color : activity.getResources().getColor(R.color.black_87));
                ivIcon.setColorFilter(color);
            } else {
                TypedValue outValue = new TypedValue();
                activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                vSelectedIndicator.setVisibility(View.GONE);
            }
        }

        private void setNormalStyle() {
            tvMenuName.setTypeface(null, Typeface.NORMAL);
            llItem.setBackgroundColor(Color.TRANSPARENT);
            tvMenuName.setTextColor(Color.BLACK);
        }
    }
}
