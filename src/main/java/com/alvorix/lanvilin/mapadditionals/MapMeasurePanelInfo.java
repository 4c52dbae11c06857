/*
 * Builds the readout panel for a point, line or area measurement on top of CustomPanelInfo. The
 * constructor picks title labels by EMapMeasurement type and sets placeholder values. The setParam
 * methods format incoming numbers for that type. show attaches the panel to the activity's content
 * view before animating it in, and hide starts the shrink animation and then detaches it in the
 * same call. The inflated layout must contain text1 to text4 and secondRow, and the type passed in
 * steers all later formatting.
 */
package com.alvorix.lanvilin.mapadditionals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.enums.EMapMeasurement;

public class MapMeasurePanelInfo extends CustomPanelInfo {

    private int layoutId;
    private EMapMeasurement type;
    /**
     * The activity's content frame, which the panel is added to and removed from.
     */
    private ViewGroup parentView;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private View secondRow;

    /**
     * Every lookup below assumes the layout provides these ids. A missing text3, text4 or
     * secondRow fails on its first use here with a NullPointerException.
     */
    public MapMeasurePanelInfo(Activity activity, EMapMeasurement type, int layoutId) {
        super(activity, layoutId);
        this.layoutId = layoutId;
        this.type = type;

        parentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View content = getContent();
        text1 = (TextView) content.findViewById(R.id.text1);
        text2 = (TextView) content.findViewById(R.id.text2);
        text3 = (TextView) content.findViewById(R.id.text3);
        text4 = (TextView) content.findViewById(R.id.text4);
        // The second-row values start as the same " - " placeholder that the setters use for null.
        text3.setText(" - ");
        text4.setText(" - ");
        secondRow = content.findViewById(R.id.secondRow);
        secondRow.setVisibility(GONE);


        switch (type) {
            // Each label is the translated title followed by the shared separator string. Only
            // LINE labels the second row and sets an icon, and the icon is set only if the layout
            // has image1.
            case POINT: {
                ((TextView) content.findViewById(R.id.title_text1)).setText(LocalizationUtilKt.translate(activity.getString(R.string.latitude)) + activity.getString(R.string.double_point));
                ((TextView) content.findViewById(R.id.title_text2)).setText(LocalizationUtilKt.translate(activity.getString(R.string.longitude)) + activity.getString(R.string.double_point));
                break;
            }
            case LINE: {
                ((TextView) content.findViewById(R.id.title_text1)).setText(LocalizationUtilKt.translate(activity.getString(R.string.actor_dist)) + activity.getString(R.string.double_point));
                ((TextView) content.findViewById(R.id.title_text2)).setText(LocalizationUtilKt.translate(activity.getString(R.string.actor_dist_to_start)) + activity.getString(R.string.double_point));
                ImageView imageView = (ImageView) content.findViewById(R.id.image1);
                if (imageView != null)
                    imageView.setImageResource(R.drawable.dropdown_distance);
                ((TextView) content.findViewById(R.id.title_text3)).setText(LocalizationUtilKt.translate(activity.getString(R.string.actor_accuracy)) + activity.getString(R.string.double_point));
                ((TextView) content.findViewById(R.id.title_text4)).setText(LocalizationUtilKt.translate(activity.getString(R.string.speed_)) + activity.getString(R.string.double_point));
                secondRow.setVisibility(GONE);
                break;
            }
            case AREA: {
                ((TextView) content.findViewById(R.id.title_text1)).setText(LocalizationUtilKt.translate(activity.getString(R.string.area)) + activity.getString(R.string.double_point));
                ((TextView) content.findViewById(R.id.title_text2)).setText(LocalizationUtilKt.translate(activity.getString(R.string.oi_perimeter)) + activity.getString(R.string.double_point));
                break;
            }
            default:
                break;
        }
    }

    /**
     * The compact layout spans the width and wraps its height. Any other layout fills the screen
     * and pushes its content to the bottom-right corner, which requires that layout's root to be a
     * LinearLayout.
     */
    private void addtoActivity() {
        LinearLayout.LayoutParams param;

        if (layoutId == R.layout.mapmeasureparams) {
            param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ((LinearLayout) getContent()).setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        }

        parentView.addView(this, param);
    }

    private void removeFromActivity() {
        parentView.removeView(this);
    }

    /**
     * The panel is added before the base animation starts. addView rejects a view that already has
     * a parent, so show must not be called again before hide.
     */
    @Override
    public void show() {
        addtoActivity();
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
        removeFromActivity();
    }

    /**
     * Null clears the field to the placeholder. Otherwise POINT and unknown types use "%.5f" with
     * the default locale, so 55.755814 becomes "55.75581", with a comma separator in some locales.
     * LINE and AREA go through the user's length or area units.
     */
    public void setParam1(Float param) {
        if (param == null) {
            text1.setText(" - ");
            return;
        }
        String str;
        switch (type) {
            case POINT: {
                str = String.format("%.5f", param);
                break;
            }
            case LINE: {
                str = MetricConverter.getLength(getContext()).toUserSystemStr(param.floatValue());
                break;
            }
            case AREA: {
                str = MetricConverter.getArea(getContext()).toUserSystemStr(param.floatValue());
                break;
            }
            default:
                str = String.format("%.5f", param);
        }
        text1.setText(str);
    }

    /**
     * For AREA this value is the perimeter and for LINE the second distance, so both go through
     * the length converter. POINT uses the five-decimal format.
     */
    public void setParam2(Float param) {
        if (param == null) {
            text2.setText(" - ");
            return;
        }
        String str;
        switch (type) {
            case AREA:
            case LINE:
                str = MetricConverter.getLength(getContext()).toUserSystemStr(param.floatValue());
                break;
            default:
                str = String.format("%.5f", param);
        }
        text2.setText(str);
    }

    /**
     * Only LINE panels react. Each call reveals the second row, even when the value is null, and
     * then writes the speed in the user's units or the placeholder.
     */
    public void setParam4(Float param) {
        if (type == EMapMeasurement.LINE) {
            secondRow.setVisibility(VISIBLE);
            if (param == null) {
                if (text4 != null)
                    text4.setText(" - ");
                return;
            }
            if (text4 != null)
                text4.setText(MetricConverter.getSpeed(getContext()).toUserSystemStr(param.floatValue()));
        }
    }

    /**
     * These return the title labels, not the value fields.
     */
    public View getParam1View() {
        return getContent().findViewById(R.id.title_text1);
    }

    public View getParam2View() {
        return getContent().findViewById(R.id.title_text2);
    }

}
