/*
 * Compound view that inflates the filter_view layout into itself and shows a filter button: a
 * background RelativeLayout with an icon on top. XML attributes from the FilterItemView styleable
 * can set the background, icon and icon tint. The setters change those parts at runtime, and
 * setShowStyle switches between the active and inactive look.
 */
package com.alvorix.lanvilin.filters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.R;

public class FilterItemView extends FrameLayout {

    private RelativeLayout rlFilter;
    private AppCompatImageView ivFilterIcon;


    public FilterItemView(@NonNull Context context) {
        this(context, null);
    }

    public FilterItemView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        // Inflating with attachToRoot true puts the layout's views inside this FrameLayout, so
        // findViewById can find them right after this call.
        LayoutInflater.from(context).inflate(R.layout.filter_view, this, true);
        rlFilter = findViewById(R.id.rl_filter);
        ivFilterIcon = findViewById(R.id.iv_filter_icon);

        TypedArray typedArray = getContext().obtainStyledAttributes(set, R.styleable.FilterItemView);

        // Apply the styled attributes: background, icon and icon tint.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            // getIndex returns the attribute's position in the styleable array, so the case values
            // must follow the order in which the attributes are declared there.
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    rlFilter.setBackgroundResource(typedArray.getResourceId(attr, 0));
                    break;
                case 1:
                    ivFilterIcon.setImageResource(typedArray.getResourceId(attr, 0));
                    break;
                case 2:
                    // The tint attribute holds a color resource id, which is turned into a color
                    // int here before being applied as a color filter.
                    ivFilterIcon.setColorFilter(getResources().getColor(typedArray.getResourceId(attr, 0)));
                    break;
            }
        }
        // The TypedArray must be recycled after use; this happens only after every attribute has
        // been read.
        typedArray.recycle();
    }

    public void setBackground(@DrawableRes int drawable){
        rlFilter.setBackgroundResource(drawable);
    }

    /**
     * Takes a resolved color int, not a resource id, unlike the XML tint attribute.
     */
    public void setIconColor(@ColorInt int color){
        ivFilterIcon.setColorFilter(color);
    }

    public void setIcon(@DrawableRes int iconRes){
        ivFilterIcon.setImageResource(iconRes);
    }

    public FilterItemView(@NonNull Context context, @Nullable AttributeSet set, @AttrRes int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    /**
     * Active filters get the active_filter_round background with a white icon. Inactive ones get
     * task_filter_round with the tm_grey icon tint.
     */
    public void setShowStyle(boolean isActiveFilter){
        setBackground(isActiveFilter? R.drawable.active_filter_round : R.drawable.task_filter_round);
        setIconColor(isActiveFilter? Color.WHITE: getResources().getColor(R.color.tm_grey));
    }
}
