/*
 * Shows a titled message with an icon, built from the message_toast layout. If the context is a
 * BaseToolBarActivity that has a fl_toast_container view, the message view goes into that
 * container and is removed after a delay or when tapped. Otherwise a Toast with the custom view is
 * shown. The public showToast methods translate the text first and pick one of four type ids. The
 * private createMessage overloads supply centre gravity, zero offsets and duration 0
 * (Toast.LENGTH_SHORT) when these are not given.
 */
package com.alvorix.lanvilin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.core.BaseToolBarActivity;

public class MessageToast {

    /**
     * These ids select the title and icon in getLayoutToast. Any other value leaves both as the
     * layout defines them.
     */
    public static final int ID_ERROR = 1;
    public static final int ID_WARNING = 2;
    public static final int ID_INFO = 3;
    public static final int ID_MESSAGE = 4;


    private static final String LOGTAG = MessageToast.class.getSimpleName();

    public static View getLayoutToast(Context context, int typeToast, String msg) {
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.message_toast, null);
        TextView title = layout.findViewById(R.id.title);
        ImageView iv = layout.findViewById(R.id.icon);
        TextView message = layout.findViewById(R.id.message);

        // ID_MESSAGE sets only the icon, so the title keeps its text from the layout. Unknown ids
        // change nothing but the message.
        switch (typeToast) {
            case ID_ERROR:
                title.setText(context.getResources().getString(R.string.common_error));
                iv.setImageResource(R.drawable.toast_icon_error);
                break;
            case ID_WARNING:
                title.setText(context.getString(R.string.common_warning));
                iv.setImageResource(R.drawable.toast_icon_warning);
                break;
            case ID_INFO:
                title.setText(context.getString(R.string.dlg_info));
                iv.setImageResource(R.drawable.toast_icon_info);
                break;
            case ID_MESSAGE:
                iv.setImageResource(R.drawable.toast_icon_info);
                break;

        }

        message.setText(msg);
        return layout;
    }


    private static void createMessage(Context context, int id, String msg) {
        createMessage(context, id, msg, Gravity.CENTER, 0, 0, 0);
    }


    private static void createViewMessage(Activity activity, int id, String msg, int duration) {
        View view = getLayoutToast(activity, id, msg);
        FrameLayout container = activity.findViewById(R.id.fl_toast_container);
        // Activities whose layout lacks the container fall back to a regular Toast with the same
        // duration.
        if (container == null) {
           createToastMessage(activity, id, msg, Gravity.CENTER, 0, 0, duration);
           return;
        }

        // Clearing the container first keeps only one message visible at a time.
        container.removeAllViews();
        // A tap dismisses the message before the timer fires.
        view.setOnClickListener(v -> container.removeAllViews());
        container.addView(view);

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        // LENGTH_SHORT (0) keeps the view for 1000 ms, and any other duration keeps it for 3000
        // ms. removeView is a no-op if a tap or a newer message already removed it.
        handler.postDelayed(() -> container.removeView(view), duration == Toast.LENGTH_SHORT ? 1000 : 3000);
    }

    private static Toast createToastMessage(Context context, int id, String msg, int gravity, int x, int y, int duration) {
        // Uses the application context for the Toast and the caller's context only to inflate the
        // view.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(gravity, x, y);
        toast.setDuration(duration);

        View layout = MessageToast.getLayoutToast(context, id, msg);
        toast.setView(layout);
        toast.show();
        return toast;
    }

    private static void createMessage(Context context, int id, String msg, int gravity, int x, int y) {
        createMessage(context, id, msg, gravity, x, y, 0);
    }

    private static void createMessage(Context context, int id, String msg, int gravity, int x, int y, int duration) {
        // Only BaseToolBarActivity contexts use the in-layout container; every other context gets
        // a Toast.
        if (context instanceof BaseToolBarActivity) {
            createViewMessage((Activity) context, id, msg, duration);
            return;
        }
        Toast toast = createToastMessage(context, id, msg, gravity, x, y, duration);
        toast.show();
    }

    private static void createMessage(Context context, int id, String msg, int duration) {
        createMessage(context, id, msg, Gravity.CENTER, 0, 0, duration);
    }


    public static void showToastError(Context act, String msg, int duration) {
        createMessage(act, ID_ERROR, LocalizationUtilKt.translate(msg), duration);
    }

    public static void showToastError(Context act, String msg) {
        createMessage(act, ID_ERROR, LocalizationUtilKt.translate(msg));
    }

    public static void showToastWarning(Context act, String msg, int duration) {
        createMessage(act, ID_WARNING, LocalizationUtilKt.translate(msg), duration);
    }

    public static void showToastWarning(Context act, String msg) {
        createMessage(act, ID_WARNING, LocalizationUtilKt.translate(msg));
    }

    public static void showToastInfo(Context act, String msg, int duration) {
        createMessage(act, ID_INFO, LocalizationUtilKt.translate(msg), duration);
    }

    public static void showToastInfo(Context act, String msg) {
        createMessage(act, ID_INFO, LocalizationUtilKt.translate(msg));
    }

    public static void showToastMessage(Context act, String msg, int duration) {
        createMessage(act, ID_MESSAGE, LocalizationUtilKt.translate(msg), duration);
    }

    public static void showToastMessage(Context act, String msg) {
        createMessage(act, ID_MESSAGE, LocalizationUtilKt.translate(msg));
    }

    public static void showToastMessage(Context act, String msg, int gravity, int x, int y) {
        createMessage(act, ID_MESSAGE, LocalizationUtilKt.translate(msg), gravity, x, y);
    }



}
