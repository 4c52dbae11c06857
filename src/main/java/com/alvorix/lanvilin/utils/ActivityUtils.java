/*
 * Collects static helpers an Activity uses to read its current orientation, translate menu titles,
 * and open a link in a Custom Tab. openLinkInCustomTab logs the link, builds the tab intent, and
 * then has canHandleCustomTabsIntent check that intent with the target URI. If the check passes it
 * launches the tab; otherwise it shows a translated error toast.
 */
package com.alvorix.lanvilin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Menu;
import android.view.SubMenu;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.alvorix.lanvilin.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;

/**
 * basic activity utility methods.
 */
public class ActivityUtils {

    /**
     * Both isPortrait and isLandscape return false when the configuration orientation is
     * undefined.
     */
    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Walks the menu depth-first. Each item's title is replaced by LocalizationUtilKt.translate of
     * its current title, and the method recurses into any submenu, so items at every nesting level
     * are translated.
     */
    public static void translateMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setTitle(LocalizationUtilKt.translate(menu.getItem(i).getTitle()));
            SubMenu subMenu = menu.getItem(i).getSubMenu();
            if (subMenu != null) {
                translateMenu(subMenu);
            }
        }
    }

    /**
     * AppboyHelper.logLinkOpening runs before the handler check, so the link is logged even when
     * nothing can open it.
     */
    public static void openLinkInCustomTab(Activity activity, String link, int color) {
        AppboyHelper.logLinkOpening(activity, link);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setCloseButtonIcon(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.abc_ic_ab_back_material))
                .setShowTitle(true)
                .setToolbarColor(color)
                .build();

        Uri url = Uri.parse(link);

        if (!canHandleCustomTabsIntent(activity, customTabsIntent, url)) {
            String errMsg = LocalizationUtilKt
                    .translate(lanviLinApplication.getInstance().getString(R.string.no_browser_error));
            MessageToast.showToastError(activity, errMsg);
        } else {
            customTabsIntent.launchUrl(activity, url);
        }
    }

    private static boolean canHandleCustomTabsIntent(final @NonNull Context context,
                                                     final @NonNull CustomTabsIntent customTabsIntent,
                                                     final @NonNull Uri url) {
        // Copies the Custom Tabs intent so that setting the URI for this check leaves
        // customTabsIntent.intent unchanged.
        Intent intentToCheck = new Intent(customTabsIntent.intent);
        intentToCheck.setData(url);
        return ActionIntentUtils.INSTANCE.canHandleIntent(context, intentToCheck);
    }
}
