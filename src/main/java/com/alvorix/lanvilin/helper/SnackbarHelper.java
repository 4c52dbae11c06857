/*
 * Builds styled Snackbars for an activity: a plain info message, and a GPS status message whose
 * icon, duration, action and sound depend on the status code. Both factories attach the Snackbar
 * to the first CoordinatorLayout found under the content view, or to the content view when there
 * is none. Both apply the same padding, transparency, icon, text size, width and landscape margin,
 * then call addDismissBehaviour. That method keeps one full-size Space per CoordinatorLayout,
 * carrying a TouchDismissSnackbarBehavior that points at the newest Snackbar. The Snackbars are
 * returned without being shown, so callers must call show().
 */
package com.alvorix.lanvilin.helper;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lanvilin.gps_guidance.helpers.audio.AudioHelper;
import com.lanvilin.gps_guidance.view.custom.behavior.TouchDismissSnackbarBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.status_check.StatusChangedEvent;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;
import com.alvorix.lanvilin.utils.ActivityUtils;

public class SnackbarHelper {
    public static Snackbar makeJustMessage(Activity activity, String message) {
        // The search starts at the content root so a coordinator anywhere in the layout is found.
        View rootView = activity.findViewById(android.R.id.content);
        CoordinatorLayout coordinatorLayout = findCoordinatorLayout(rootView);
        Snackbar snackbar = Snackbar.make(coordinatorLayout != null ? coordinatorLayout : rootView, message, Snackbar.LENGTH_LONG);
        Resources res = activity.getResources();
        int size = res.getDimensionPixelSize(R.dimen.track_params_widget_text_hint_textSize);
        View snackbarLayout = snackbar.getView();
        TextView text = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        TextView action = (TextView) snackbarLayout.findViewById(R.id.snackbar_action);
        snackbarLayout.setPadding(0, 0, 0, 0);
        // 216 out of 255 leaves the background about 85% opaque.
        snackbarLayout.getBackground().setAlpha(216);
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.toast_icon_info, 0, 0, 0);
        text.setCompoundDrawablePadding(res.getDimensionPixelSize(R.dimen.snackbar_padding_horizontal));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        action.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (!lanviLinApplication.isPhone) {
            snackbarLayout.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        // The margin is the left panel width minus 4.5dp converted to pixels and truncated; at
        // density 1.5 that is 6.75, so 6 pixels are subtracted.
        if (ActivityUtils.isLandscape(activity)) {
            // Leave room for the left map panel
            ((ViewGroup.MarginLayoutParams) snackbarLayout.getLayoutParams()).leftMargin =
                    res.getDimensionPixelSize(R.dimen.left_panel_map_phone) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, res.getDisplayMetrics());
        }
        addDismissBehaviour(activity, coordinatorLayout, snackbar);
        return snackbar;
    }

    public static Snackbar makeGpsStatusSnackbar(Activity activity, StatusChangedEvent statusChangedEvent) {
        final StatusCode statusCode = statusChangedEvent.statusCode;
        StatusDescription statusDescription = statusChangedEvent.statusDescription;
        int duration = Snackbar.LENGTH_LONG;
        // Errors stay on screen until dismissed; other statuses disappear after the long duration.
        if (statusChangedEvent.statusCode == StatusCode.ERROR) {
            duration = Snackbar.LENGTH_INDEFINITE;
        }
        View rootView = activity.findViewById(android.R.id.content);
        CoordinatorLayout coordinatorLayout = findCoordinatorLayout(rootView);
        Snackbar snackbar = Snackbar.make(coordinatorLayout != null ? coordinatorLayout : rootView, statusDescription.getDescription(activity), duration);
        // The action runs against this activity when tapped; a description without an action gives
        // a Snackbar with no button.
        if (statusDescription.hasAction()) {
            snackbar.setAction(statusDescription.getActionDescription(activity), v -> statusDescription.performAction(activity));
        }
        // 0 means no icon, which applies to any status code other than IN_PROGRESS, READY and
        // ERROR.
        int drawableId = 0;
        switch (statusCode) {
            case IN_PROGRESS:
            case READY:
                drawableId = R.drawable.toast_icon_info;
                break;
            case ERROR:
                drawableId = R.drawable.toast_icon_error;
                break;
            default:
                break;
        }
        Resources res = activity.getResources();
        int originalTextSize = res.getDimensionPixelSize(R.dimen.track_params_widget_text_hint_textSize);
        View snackbarLayout = snackbar.getView();
        TextView text = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        TextView action = (TextView) snackbarLayout.findViewById(R.id.snackbar_action);
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.getBackground().setAlpha(216);
        text.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        text.setCompoundDrawablePadding(res.getDimensionPixelSize(R.dimen.snackbar_padding_horizontal));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        action.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        if (!lanviLinApplication.isPhone) {
            snackbarLayout.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        if (ActivityUtils.isLandscape(activity)) {
            // Leave room for the left map panel
            ((ViewGroup.MarginLayoutParams) snackbarLayout.getLayoutParams()).leftMargin =
                    res.getDimensionPixelSize(R.dimen.left_panel_map_phone) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, res.getDisplayMetrics());
        }
        addDismissBehaviour(activity, coordinatorLayout, snackbar);
        // The listener removes itself after the first attach, so the beep plays once per Snackbar
        // even if its view is attached again.
        if (statusCode == StatusCode.ERROR) {
            snackbar.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AudioHelper.getInstance().beep(2, 300);
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
        return snackbar;
    }

    /**
     * Depth-first pre-order search: a group is checked before its children, and children in index
     * order, so the first match in that order wins. Returns null when the tree has no
     * CoordinatorLayout.
     */
    private static CoordinatorLayout findCoordinatorLayout(View view) {
        if (view instanceof CoordinatorLayout) {
            return (CoordinatorLayout) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                CoordinatorLayout result = findCoordinatorLayout(viewGroup.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    private static void addDismissBehaviour(Activity activity, CoordinatorLayout coordinatorLayout,
            Snackbar snackbar) {
        // Without a CoordinatorLayout no interceptor is installed, so the Snackbar gets no
        // touch-dismiss handling from here.
        if (coordinatorLayout != null) {
            Space dismissInterceptor = coordinatorLayout.findViewById(R.id.snackbar_dismiss_interceptor);
            // The Space is looked up by id, so repeated calls reuse one interceptor per
            // coordinator instead of stacking new full-size views.
            if (dismissInterceptor == null) {
                dismissInterceptor = new Space(activity);
                dismissInterceptor.setId(R.id.snackbar_dismiss_interceptor);
                TouchDismissSnackbarBehavior behavior = new TouchDismissSnackbarBehavior();
                behavior.setSnackbar(snackbar);
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        CoordinatorLayout.LayoutParams.MATCH_PARENT);
                lp.setBehavior(behavior);
                coordinatorLayout.addView(dismissInterceptor, lp);
            } else {
                // An existing interceptor is retargeted, so only the most recently built Snackbar
                // is tied to it.
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) dismissInterceptor.getLayoutParams();
                CoordinatorLayout.Behavior behavior = lp.getBehavior();
                if (behavior instanceof TouchDismissSnackbarBehavior) {
                    ((TouchDismissSnackbarBehavior) behavior).setSnackbar(snackbar);
                }
            }
        }
    }
}
