/*
 * A FrameLayout that inflates the track parameter layout into itself and sets the icon, its tint,
 * the caption and the popup marker colour from the TrackParamWidget styled attributes. Getters
 * expose the child views so callers fill in values such as the secondary caption and value text.
 * setClickable also toggles a lock view.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public class TrackParamWidget extends FrameLayout {

	private ImageView icon;
	private TextView caption;
	private TextView captionSecondary;
	private TextView value;
	private View lock;
	private View popupMarker;
	
	public TrackParamWidget(Context context) {
		this(context, null);
	}
	
	public TrackParamWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TrackParamWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater.from(context).inflate(R.layout.track_param_widget, this, true);
		
		icon = (ImageView) findViewById(R.id.track_param_icon);
		caption = (TextView) findViewById(R.id.track_param_caption);
		captionSecondary = (TextView) findViewById(R.id.track_param_caption_secondary);
		value = (TextView) findViewById(R.id.track_param_value);
		lock = findViewById(R.id.track_param_lock);
		popupMarker = findViewById(R.id.track_param_popup_marker);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TrackParamWidget);
		// Styleable indices are read by position: 0 caption, 1 icon resource, 2 icon tint, 3
		// marker colour. A missing attribute yields 0.
		icon.setImageResource(a.getResourceId(1, 0));
		icon.setColorFilter(a.getColor(2, 0));
		caption.setText(a.getText(0));
		popupMarker.setBackgroundColor(a.getColor(3, 0));
		a.recycle();
	}
	
	public ImageView getIconView() { return icon; }
	public TextView getCaptionView() { return caption; }
	public TextView getCaptionSecondaryView() { return captionSecondary; }
	public TextView getValueView() { return value; }
	public View getPopupMarkerView() { return popupMarker; }
	
	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		// The lock shows while the widget is not clickable. GONE also removes its layout space
		// when the widget is clickable.
		lock.setVisibility((clickable) ? GONE : VISIBLE);
	}
}
