/*
 * Wraps an inflated tab indicator showing a tab name, a backlight strip coloured while active, and
 * an optional rounded hint badge. Clicks on the root view are passed to the hosting Activity when
 * it implements TabClickListener. The tag from the second constructor lets that handler tell the
 * tabs apart. setActive and setInactive recolour the strip and name and set the flag that isActive
 * reports.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public class TabIndicatorView implements android.view.View.OnClickListener{

	private Activity activity;
	/**
	 * Root of the inflated layout; it is returned by getView and is the view passed to onTabClick.
	 */
	View view;
	private TextView tvName;
	private TextView tvRoundHint;
	private ImageView ivIndicator;
	private RoundedLayout roundedLayout;
	private boolean isActive;

	public TabIndicatorView(Activity activity, String tabName) {
		this.activity = activity;
		// Inflated with no parent, so the caller must add getView() to a container.
		view = activity.getLayoutInflater().inflate(R.layout.custom_tab_indicator, null);
		tvName = (TextView) view.findViewById(R.id.tv_tab_name);
		tvName.setText(tabName);
		ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator_backlight);
		roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
		tvRoundHint = (TextView) view.findViewById(R.id.tv_round_hint);

		view.setOnClickListener(this);
	}
	
	public TabIndicatorView(Activity activity, String tabName, Object tag) {
		this.activity = activity;
		view = activity.getLayoutInflater().inflate(R.layout.custom_tab_indicator, null);
		// Stored on the root view, so getTag and the clicked view in onTabClick both expose it.
		view.setTag(tag);
		tvName = (TextView) view.findViewById(R.id.tv_tab_name);
		tvName.setText(tabName);
		ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator_backlight);
		roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
		tvRoundHint = (TextView) view.findViewById(R.id.tv_round_hint);

		view.setOnClickListener(this);
	}

	public View getView() {
		return view;
	}

	public void setActive() {
		ivIndicator.setBackgroundColor(activity.getResources().getColor(R.color.tab_indicator_color));
		tvName.setTextColor(activity.getResources().getColor(R.color.tab_indicator_active_text));
		isActive = true;
	}

	public void setInactive() {
		ivIndicator.setBackgroundColor(Color.TRANSPARENT);
		tvName.setTextColor(activity.getResources().getColor(R.color.tab_indicator_inactive_text));
		isActive = false;
	}
	
	public boolean isActive(){
		return isActive;
	}
	
	public Object getTag(){
		return view.getTag();
	}

	@Override
	public void onClick(View v) {
		// If the activity does not implement TabClickListener, the click is ignored.
		if (activity instanceof TabClickListener) {
			((TabClickListener) activity).onTabClick(v);
		}

	}

	public String getCaption() {
		return tvName.getText().toString();
	}
	
	/**
	 * Makes the badge visible; no method in this class hides it again.
	 */
	public void showRoundHint(String roundHint){
		roundedLayout.setVisibility(View.VISIBLE);
		tvRoundHint.setText(roundHint);
		roundedLayout.setColor(activity.getResources().getColor(R.color.white));
	}
}
