/*
 * Wraps a PopupWindow that closes itself when a touch lands outside it. A nested Builder collects
 * a title, an orientation and items grouped by container in insertion order, with delimiters as
 * containers that have no item list. create() makes a new CustomMenu and sets as its content the
 * horizontal or vertical popup layout chosen by the orientation.
 */
package com.alvorix.lanvilin.popupviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alvorix.lanvilin.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomMenu {
    private final PopupWindow window;
    private final WindowManager windowManager;

    public CustomMenu(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        window = new PopupWindow(context);
        // Outside touches dismiss the window and are consumed; every other event returns false, so
        // the popup handles it normally.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    window.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setContentView(View v) {
        window.setContentView(v);
    }

    public void show(int x, int y) {

    }

    public void showAnchor(View Anchor) {

    }

    public void showInCenter() {

    }

    public static class Builder {
        /**
         * LinkedHashMap keeps containers in the order they were first added; a delimiter maps to a
         * null list.
         */
        protected Map<QuickActionContener, ArrayList<QuickActionItem>> itemList;
        public static final int HORIZONTAL_QUICKACTION = 1;
        public static final int VERTICAL_QUICKACTION = 2;
        /**
         * Defaults to vertical; create treats any value other than HORIZONTAL_QUICKACTION as
         * vertical.
         */
        private int orientation = VERTICAL_QUICKACTION;
        private String title;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            itemList = new LinkedHashMap<QuickActionContener, ArrayList<QuickActionItem>>();

        }

        public Builder setTitle(int title) {
            // getText resolves the resource, and toString drops any styling it carries.
            this.title = context.getText(title).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * An item joins the existing list when the container is already a key (matched through the
         * container's equals and hashCode); otherwise a new list is created for that container.
         */
        public Builder addActionItem(QuickActionContener contener, QuickActionItem action) {
            ArrayList<QuickActionItem> items;
            if (itemList.containsKey(contener)) {
                items = itemList.get(contener);
            } else {
                items = new ArrayList<QuickActionItem>();
                itemList.put(contener, items);
            }
            items.add(action);
            return this;
        }

        public QuickActionContener addActionDelimiter() {
            // Each call makes a new type-3 container, so every delimiter is its own map entry.
            QuickActionContener contener = new QuickActionContener(3);
            itemList.put(contener, null);
            return contener;
        }

        public CustomMenu create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The new menu gets its own PopupWindow and outside-touch dismissal from the
            // constructor.
            CustomMenu menu = new CustomMenu(context);

            if (orientation == HORIZONTAL_QUICKACTION) {
                menu.setContentView(inflater.inflate(R.layout.popup_actionbar_h, null));
            } else {
                menu.setContentView(inflater.inflate(R.layout.popup_actionbar_v, null));
            }

            return menu;
        }
    }
}
