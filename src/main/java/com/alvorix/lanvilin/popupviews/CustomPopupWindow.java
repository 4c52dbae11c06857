package com.alvorix.lanvilin.popupviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup shown next to an anchor view. Subclasses set their content with setContentView (or put
 * it in root) and show it with showDropDown or their own placement; a touch outside closes it.
 */
public class CustomPopupWindow {

    protected final View anchor;
    protected final Context context;
    protected final PopupWindow window;
    protected final WindowManager windowManager;
    protected View root;
    protected Drawable background = null;
    private PopupWindow.OnDismissListener onDismissListener;
    private boolean cancelable = true;

    public CustomPopupWindow(View anchor) {
        this.anchor = anchor;
        this.context = anchor.getContext();
        this.window = new PopupWindow(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        window.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (cancelable) {
                    window.dismiss();
                }
                return true;
            }
            return false;
        });
        window.setOnDismissListener(() -> {
            doDismiss();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        onCreate();
    }

    /** Called once from the constructor, before the subclass's own fields are set. */
    protected void onCreate() {
    }

    /** Called each time the popup has been dismissed, before the dismiss listener. */
    protected void doDismiss() {
    }

    /** Called before each show. */
    protected void onShow() {
    }

    protected void preShow() {
        if (root == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onShow();
        window.setBackgroundDrawable(background == null ? new ColorDrawable(Color.TRANSPARENT) : background);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        // A popup that is not cancelable is closed neither by a touch outside nor by back.
        window.setFocusable(cancelable);
        window.setOutsideTouchable(cancelable);
        window.setContentView(root);
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public View getContentView() {
        return root;
    }

    public void setContentView(View root) {
        this.root = root;
        window.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** Shows the popup below the anchor. */
    public void showDropDown() {
        showDropDown(0, 0);
    }

    public void showDropDown(int xOffset, int yOffset) {
        preShow();
        window.showAsDropDown(anchor, xOffset, yOffset);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
