package com.lanvilin.gps_guidance.view.custom.track;

import android.view.View;

/**
 * An activity that wants the clicks of its {@link TabIndicatorView} tabs.
 */
public interface TabClickListener {

	void onTabClick(View v);
}
