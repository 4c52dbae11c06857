package com.alvorix.lanvilin.user_flow;

import com.alvorix.lanvilin.lanviLinSettings;

/**
 * Free mode: a signed-in user with no purchase and no trial. UserFlow opens the task list instead of
 * recording while it is on; a purchase or an active trial leaves it (ServicePackageManagerBase).
 */
public class FreeMode {

    /**
     * Current status of free mode. Must be modified only by methods in this class
     */
    private static Boolean enabled;

    private static final String PREF_FREE_MODE = "free_mode";

    /**
     * Read once from the preference, then cached like DemoMode.
     */
    public static boolean isEnabled() {
        if (enabled == null)
            enabled = lanviLinSettings.getPref(PREF_FREE_MODE, false);

        return enabled;
    }

    public static void exitFree() {
        if (isEnabled()) {
            enabled = false;
            lanviLinSettings.setPref(PREF_FREE_MODE, false);
        }
    }
}
