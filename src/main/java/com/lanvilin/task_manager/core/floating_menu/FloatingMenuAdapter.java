/*
 * Turns the items of a FloatingMenuLoader into mini floating action buttons inside a
 * FloatingActionMenu and reports taps on them to a FloatingMenuClickListener. createMenu pulls the
 * item list from the loader, builds one button per item, tags each button with its
 * FloatingMenuData and adds it to the menu. onClick reads that tag back and hands it to the
 * listener. createMenu must run before any click arrives, because onClick searches the list that
 * createMenu stores.
 */
package com.lanvilin.task_manager.core.floating_menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.clans.fab.Label;

import java.util.List;

public class FloatingMenuAdapter implements View.OnClickListener {

    private FloatingMenuLoader floatingMenuLoader;
    private FloatingActionMenu floatingActionsMenu;
    private List<FloatingMenuData> floatingMenuDataList;
    private FloatingMenuClickListener clickListener;

    public FloatingMenuAdapter(FloatingMenuLoader floatingMenuLoader,
                               FloatingActionMenu floatingActionsMenu, Activity activity) {
        this.floatingMenuLoader = floatingMenuLoader;
        this.floatingActionsMenu = floatingActionsMenu;
        // The listener is set only when the activity implements FloatingMenuClickListener;
        // otherwise it stays null and every click is ignored.
        if (activity instanceof FloatingMenuClickListener) {
            clickListener = (FloatingMenuClickListener) activity;
        }
    }

    public FloatingMenuAdapter(FloatingMenuLoader floatingMenuLoader, FloatingActionMenu floatingActionsMenu,
                               FloatingMenuClickListener clickListener) {
        this.floatingMenuLoader = floatingMenuLoader;
        this.floatingActionsMenu = floatingActionsMenu;
        this.clickListener = clickListener;
    }

    /**
     * Create floating menu buttons from the data of the menu loader
     *
     * @param context of activity
     */
    public void createMenu(Context context) {
        floatingMenuDataList = floatingMenuLoader.getFloatingMenuDataList();

        for (FloatingMenuData menuData : floatingMenuDataList) {
            FloatingActionButton actionButton = new FloatingActionButton(context);
            actionButton.setLabelText(menuData.getTitle());
            actionButton.setImageDrawable(ContextCompat.getDrawable(context, menuData.getImage()));
            // A value of -1 means the item carries no normal color resource, so the plain color
            // value from getColor is applied instead.
            if (menuData.getNormalColorResId() != -1) { // here we use res id, not color id
                actionButton.setColorNormalResId(menuData.getNormalColorResId());
            } else {
                actionButton.setColorNormal(menuData.getColor());
            }
            actionButton.setColorPressedResId(menuData.getPressedColorResId());
            actionButton.setOnClickListener(this);

            // The tag is how onClick recovers which item was tapped; without it, getTag would
            // return null and the listener would get null.
            actionButton.setTag(menuData);

            actionButton.setButtonSize( FloatingActionButton.SIZE_MINI);

            floatingActionsMenu.addMenuButton(actionButton);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {

            // Labels carry no menu data, so find it by the label text
            if (v instanceof Label) {
                // The first item whose title equals the label text wins, so two items with the
                // same title both resolve to the first one. If none matches, the label's existing
                // tag is passed on unchanged.
                String labelText = ((Label) v).getText().toString();
                for (FloatingMenuData floatingMenuData : floatingMenuDataList) {
                    if (floatingMenuData.getTitle().equals(labelText)) {
                        v.setTag(floatingMenuData);
                        break;
                    }
                }
            }

            clickListener.onFloatingMenuClick((FloatingMenuData) v.getTag());
        }
    }
}
