/*
 * Defines the sidebar entries and the string keys that link each entry to a screen or action.
 * createSidebarMenuLoader builds the fixed list, and getSidebarMenuListDataList returns the
 * entries of one MenuType in list order for SideMenuAdapter to draw. The static currClassName, set
 * through filterSidebarMenuList, tells rows which one to highlight and is shared by all instances.
 * A second list backs addItem, getCount and getSidebarMenuListData; it stays empty until
 * filterSidebarMenuList makes it the same list object as the full one.
 */
package com.lanvilin.task_manager.core.sidebar;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.ui.helper.InAppHelpActivity;
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity;
import com.lanvilin.task_manager.billing.ui.SubscriptionPackageActivity;
import com.lanvilin.task_manager.core.sidebar.tests.DbDebugActivity;
import com.lanvilin.task_manager.recordkeeping.RecordKeepingActivity;
import com.alvorix.lanvilin.BuildConfig;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseActivity;
import com.alvorix.lanvilin.sidebar.MenuType;
import com.alvorix.lanvilin.sidebar.SidebarMenuListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SidebarMenuLoader {


    private List<SidebarMenuListData> sidebarMenuListDataList = new ArrayList<>();
    private List<SidebarMenuListData> filterSidebarMenuListDataList = new ArrayList<>();
    /**
     * Keys built from simple class names can equal the current activity's name in
     * SideMenuAdapter.startActivity; the plain string keys name actions that are not screens.
     */
    public static final String MENU_TRACTOR = RecordTrackActivity.class.getSimpleName();
    public static final String MENU_SETTINGS = MainPreferencesActivity.class.getSimpleName();
    public static final String MENU_FEEDBACK = "MENU_FEEDBACK";
    public static final String MENU_BILLING = SubscriptionPackageActivity.class.getSimpleName();
    public static final String MENU_KNOWLEDGE_BASE = "KNOWLEDGE_BASE";
    public static final String MENU_DEVICE_CONNECTION = DbDebugActivity.class.getSimpleName();
    public static final String MENU_HELP = InAppHelpActivity.class.getSimpleName();
    public static final String MENU_RECORD_KEEPING = RecordKeepingActivity.class.getSimpleName();
    public static final String MENU_BETA = "MENU_BETA";
    public static final String MENU_AS_LOGS = "MENU_AS_LOGS";
    public static final String MENU_DEBUG = "MENU_DEBUG";
    public static Map<Integer, Integer> activeIconsMap;
    public static boolean isNeedUpdate;
    /**
     * Simple class name of the screen on show; read by each row when it styles itself.
     */
    public static String currClassName;
    public SidebarMenuLoader() {
    }

    public SidebarMenuLoader(List<SidebarMenuListData> sidebarMenuListDataList) {
        // The passed list is kept by reference, so later changes by the caller show up in the
        // menu.
        this.sidebarMenuListDataList.clear();
        this.sidebarMenuListDataList = sidebarMenuListDataList;
    }

    public void addItem(SidebarMenuListData sidebarMenuListData) {
        filterSidebarMenuListDataList.add(sidebarMenuListData);
    }

    public int getCount() {
        return filterSidebarMenuListDataList.size();
    }

    public SidebarMenuListData getSidebarMenuListData(int position) {
        return filterSidebarMenuListDataList.get(position);
    }

    public void filterSidebarMenuList(String CLASS_NAME) {
        currClassName = CLASS_NAME;
        // After this both fields point to one list, so addItem also grows the full menu.
        filterSidebarMenuListDataList = sidebarMenuListDataList;
    }

    /**
     * Builds a new list on each call. With the default data, MAIN yields tractor, record keeping
     * and equipment in that order; EXTRA yields settings, knowledge base and feedback, plus beta
     * when isBeta is set.
     */
    public List<SidebarMenuListData> getSidebarMenuListDataList(MenuType menuType) {
        List<SidebarMenuListData> menuListDataList = new ArrayList<>();
        for (SidebarMenuListData data : sidebarMenuListDataList) {
            if (data.getMenuType().equals(menuType)) {
                menuListDataList.add(data);
            }
        }
        return menuListDataList;
    }

    /**
     * Produces six entries, or seven when BaseActivity.isBeta is true; every entry uses the same
     * icon tint.
     */
    public static SidebarMenuLoader createSidebarMenuLoader() {
        List<SidebarMenuListData> sidebarMenuData = new ArrayList<>();
        int colorTint = R.color.material_light_icon;
        sidebarMenuData.add(new SidebarMenuListData(R.string.activity_navigation, R.drawable.ic_add_task_track, MENU_TRACTOR, MenuType.MAIN, colorTint));
        sidebarMenuData.add(new SidebarMenuListData(R.string.activity_record_keeping_title, R.drawable.ic_record_keeping, MENU_RECORD_KEEPING, MenuType.MAIN, colorTint));
        sidebarMenuData.add(new SidebarMenuListData(R.string.common_my_equipment, R.drawable.ic_selrivel_equipment, MENU_DEVICE_CONNECTION, MenuType.MAIN, colorTint));
        sidebarMenuData.add(new SidebarMenuListData(R.string.common_settings, R.drawable.ic_settings_new, MENU_SETTINGS, MenuType.EXTRA, colorTint));
        sidebarMenuData.add(new SidebarMenuListData(R.string.knowledge_base, R.drawable.ic_knowledge_base, MENU_KNOWLEDGE_BASE, MenuType.EXTRA, colorTint));
        sidebarMenuData.add(new SidebarMenuListData(R.string.feedback, R.drawable.ic_help_feedback, MENU_FEEDBACK, MenuType.EXTRA, colorTint));
        if (BaseActivity.isBeta) {
            sidebarMenuData.add(new SidebarMenuListData(R.string.beta, R.drawable.ic_alert_red, MENU_BETA, MenuType.EXTRA, colorTint));
        }
        if (BuildConfig.DEBUG) {
        }
        return new SidebarMenuLoader(sidebarMenuData);
    }
}
