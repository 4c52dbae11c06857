/*
 * Manages one caption/value cell in a bottom widget row, together with an optional divider that
 * separates it from the cell before it. Every constructor ends in the six-argument one, which
 * stores the views, finds the caption and value TextViews and gives the cell a touch-feedback
 * background. The views are inflated against parent but not added to it. attach inserts the
 * divider and cell into parent and fades the cell in, and detach removes both; the setters change
 * the caption, value, click handling and visibility of the built cell.
 */
package com.lanvilin.gps_guidance.bottom_widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvorix.lanvilin.R;

public class BottomWidgetIndicator {

    protected Context context;
    protected View indicator;
    protected TextView caption;
    protected TextView value;

    private ViewGroup parent;
    private View divider;

    public BottomWidgetIndicator(Context context, ViewGroup parent, CharSequence captionText) {
        // Uses a vertical divider and the bottom_widget_indicator layout. The caption is set only
        // after delegation, because caption is assigned in the six-argument constructor.
        this(context, parent, LayoutInflater.from(context).inflate(R.layout.divider_vertical, parent, false),
                LayoutInflater.from(context).inflate(R.layout.bottom_widget_indicator, parent, false),
                R.id.indicator_caption, R.id.indicator_value);
        setCaption(captionText);
    }

    public BottomWidgetIndicator(Context context, ViewGroup parent, CharSequence captionText, boolean isHorizontalDivider) {
        this(context, parent, isHorizontalDivider ?
                        LayoutInflater.from(context).inflate(R.layout.divider_horizontal, parent, false) :
                        LayoutInflater.from(context).inflate(R.layout.divider_vertical, parent, false),
                LayoutInflater.from(context).inflate(R.layout.bottom_widget_indicator, parent, false),
                R.id.indicator_caption, R.id.indicator_value);
        setCaption(captionText);
    }

    public BottomWidgetIndicator(Context context, ViewGroup parent, View divider, View indicator, int captionId, int valueId) {
        this.context = context;
        this.parent = parent;
        this.divider = divider;
        this.indicator = indicator;
        this.caption = (TextView) indicator.findViewById(captionId);
        this.value = (TextView) indicator.findViewById(valueId);
        // Resolving the theme's selectableItemBackground attribute with resolveRefs true yields a
        // drawable resource ID, so the cell shows the current theme's pressed feedback.
        TypedValue resValue = new TypedValue();
        indicator.getContext().getTheme()
                .resolveAttribute(android.R.attr.selectableItemBackground, resValue, true);
        indicator.setBackgroundResource(resValue.resourceId);
    }

    public BottomWidgetIndicator(Context context, ViewGroup parent, int layoutId, int captionId, int valueId) {
        this(context, parent, LayoutInflater.from(context).inflate(R.layout.divider_vertical, parent, false),
                LayoutInflater.from(context).inflate(layoutId, parent, false), captionId, valueId);
    }

    public void setCaption(CharSequence text) {
        caption.setText(text);
    }

    public void setValue(CharSequence text) {
        value.setText(text);
    }

    public void attach() {
        // Does nothing when the indicator already has a parent, so repeated calls never add it
        // twice.
        if (indicator.getParent() == null) {
            // A divider is added only when parent already has children, so the first attached cell
            // has none in front and each later one is separated from its predecessor. A null
            // divider skips this step.
            if (parent.getChildCount() > 0 && divider != null) {
                parent.addView(divider);
            }
            parent.addView(indicator);
            final int padding = context.getResources().
                    getDimensionPixelSize(R.dimen.bottom_widget_indicator_padding);
            indicator.setPadding(padding, padding, padding, padding);
            indicator.setAlpha(0.0f);
            indicator.animate().alpha(1).start();
        }
    }

    public void detach() {
        parent.removeView(indicator);
        if (divider != null) parent.removeView(divider);
        indicator.setAlpha(1.0f);
        indicator.animate().alpha(0).start();
    }

    public boolean isAttached() {
        return indicator.getParent() != null;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        indicator.setOnClickListener(onClickListener);
        // Setting a listener makes the view clickable, but clearing it does not undo that, so
        // clickable is reset explicitly when null is passed.
        if (onClickListener == null) {
            indicator.setClickable(false);
        }
    }

    public void setVisibility(boolean visibility){
        // false maps to GONE, so a hidden cell takes no space in the row.
        indicator.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public View getView() {
        return indicator;
    }

}
