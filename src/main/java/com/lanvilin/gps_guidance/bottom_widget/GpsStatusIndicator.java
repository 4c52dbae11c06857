/*
 * Shows GPS state in a bottom widget cell. The caption names the location source, and the value
 * shows either a status code with its icon or the fix quality with a colored dot. When the cell's
 * view is attached to a window, it subscribes to two streams from the provider status check
 * manager: provider type and indicator status changes. Both subscriptions are bound to the view's
 * lifecycle. Status events whose check is a CheckWaitForFix reporting READY go to showFixQuality,
 * all others to showStatusCode, and every update is delivered on the main thread.
 */
package com.lanvilin.gps_guidance.bottom_widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;

@Deprecated
public class GpsStatusIndicator extends BottomWidgetIndicator implements View.OnAttachStateChangeListener {
    private ViewAnimator icon;

    public GpsStatusIndicator(Context context, ViewGroup parent) {
        super(context, parent, R.layout.bottom_widget_indicator_gps, R.id.indicator_caption, R.id.indicator_value);
        // Registering itself here makes the subscriptions in onViewAttachedToWindow start each
        // time the cell's view enters a window.
        indicator.addOnAttachStateChangeListener(this);
        icon = (ViewAnimator) indicator.findViewById(butterknife.R.id.icon);
    }

    public void setProviderType(LocationProvider.ProviderType providerType) {
        String gpsSource = null;
        switch (providerType) {
            case INTERNAL:
                gpsSource = context.getString(R.string.top_nav_gps_source_internal_short);
                break;
            case EXTERNAL_BT:
                gpsSource = context.getString(R.string.top_nav_gps_source_bt_short);
                break;
        }
        // Example: EXTERNAL_BT puts the short bt source string into
        // gps_status_indicator_caption_format. Any provider type other than INTERNAL or
        // EXTERNAL_BT leaves gpsSource null, and the caption falls back to common_gps.
        setCaption(gpsSource == null ? context.getString(R.string.common_gps) :
                String.format(context.getString(R.string.gps_status_indicator_caption_format), gpsSource));
    }

    public void showStatusCode(StatusCode statusCode) {
        icon.setVisibility(View.VISIBLE);
        // The ordinal indexes both the ViewAnimator's children and the gps_status_codes array, so
        // both must list their entries in StatusCode order. A status with ordinal 2 shows the
        // third icon and the third string.
        icon.setDisplayedChild(statusCode.ordinal());
        // Clears any dot drawable left on the value by showFixQuality.
        value.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setValue(context.getResources().getStringArray(R.array.gps_status_codes)[statusCode.ordinal()]);
    }

    private void showFixQuality(GpsFixQuality fixQuality) {
        icon.setVisibility(View.GONE);
        // The level from Utils indexes gps_accuracy_colors, so that array needs an entry for every
        // level it can return.
        int fixQualityLevel = Utils.getFixQualityLevel(fixQuality);
        Resources r = context.getResources();
        int[] colors = r.getIntArray(R.array.gps_accuracy_colors);
        setValue(toDisplayName(fixQuality));
        int size = r.getDimensionPixelSize(R.dimen.bottom_widget_dot_size);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(colors[fixQualityLevel]);
        circle.setIntrinsicHeight(size);
        circle.setIntrinsicWidth(size);
        // The gap between dot and text is half the dot size; for example, a 12 px dot leaves 6 px.
        value.setCompoundDrawablePadding(size / 2);
        value.setCompoundDrawablesWithIntrinsicBounds(circle, null, null, null);
        value.setTextAppearance(context, R.style.bottom_widget_text_large);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        LocationService.getProviderStatusCheckManager().getProviderType()
                .compose(RxLifecycleAndroid.bindView(indicator))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setProviderType, CrashlyticsUtils::logThrowable);
        // groupBy splits events into a true group (wait-for-fix check READY) and a false group.
        // Each group is subscribed once, when its first event arrives, and later events of the
        // same kind flow through that subscription.
        LocationService.getProviderStatusCheckManager().getIndicatorStatusChanges()
                .groupBy(statusChangedEvent ->
                        statusChangedEvent.check instanceof CheckWaitForFix && statusChangedEvent.statusCode == StatusCode.READY)
                .compose(RxLifecycleAndroid.bindView(indicator))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> {
                    // For the fix-quality group, the status description must be a
                    // FixQualityStatusDescription. Any other type fails the cast, and the error
                    // goes to CrashlyticsUtils.logThrowable, ending that group's subscription.
                    if (Boolean.TRUE.equals(group.getKey())) {
                        group
                                .map(statusChangedEvent -> statusChangedEvent.statusDescription)
                                .cast(CheckWaitForFix.FixQualityStatusDescription.class)
                                .map(CheckWaitForFix.FixQualityStatusDescription::getFixQuality)
                                .compose(RxLifecycleAndroid.bindView(indicator))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::showFixQuality, CrashlyticsUtils::logThrowable);
                    } else {
                        group
                                .map(statusChangedEvent -> statusChangedEvent.statusCode)
                                .compose(RxLifecycleAndroid.bindView(indicator))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::showStatusCode, CrashlyticsUtils::logThrowable);
                    }
                }, e -> e.printStackTrace());
    }

    /**
     * No cleanup is needed here, because every subscription is composed with
     * RxLifecycleAndroid.bindView(indicator), which ends it when the view detaches.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    private String toDisplayName(GpsFixQuality fixQuality) {
        // A null quality shows the same n/a text as INVALID.
        if (fixQuality == null) {
            return context.getString(R.string.common_n_a);
        }

        switch (fixQuality) {
            case DGPS:
            case FRTK:
            case RTK:
                return fixQuality.name();
            case INVALID:
                return context.getString(R.string.common_n_a);
            case WAAS:
                // WAAS is shown as DGPS
                return GpsFixQuality.DGPS.name();
            case SIMULATED:
                return context.getString(R.string.gps_status_indicator_fix_quality_demo);
            // Any quality not listed above shows the generic GPS label.
            default:
                return context.getString(R.string.common_gps);
        }
    }

}
