/*
 * Declares callbacks named after Android service lifecycle events, plus updateAutosteerParam, all
 * returning nothing.
 */
package com.alvorix.lanvilin.service;

import android.content.Intent;

public interface ServiceComponent {
    void onCreate();

    void onDestroy();

    void onStartCommand(Intent intent);

    void onBind(Intent intent);

    void onRebind(Intent intent);

    void onUnbind(Intent intent);

    void updateAutosteerParam();
}
