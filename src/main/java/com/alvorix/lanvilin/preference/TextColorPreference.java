package com.alvorix.lanvilin.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A preference whose title is drawn in a colour set by the screen (e.g. red for deleting the account).
 */
public class TextColorPreference extends Preference {

    private Integer textColor;

    public TextColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextColorPreference(Context context) {
        super(context);
    }

    public void setTextColor(int color) {
        textColor = color;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = view.findViewById(android.R.id.title);
        if (title != null && textColor != null) {
            title.setTextColor(textColor);
        }
    }
}
