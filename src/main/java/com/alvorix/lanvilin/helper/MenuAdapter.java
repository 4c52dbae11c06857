/*
 * Fills an ArrayAdapter from a menu XML resource. Each constructor inflates the menu into a
 * MenuBuilder and adds its non-action items as list entries, so the adapter already holds them
 * when construction ends. Drawing the rows is left to subclasses.
 */
package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import java.util.Collection;

/**
 * Intended to translate menu xml resource into list items (adapters).
 */
public abstract class MenuAdapter extends ArrayAdapter<MenuItemImpl> {

    public MenuAdapter(Context context, int menuId) {
        this(context, 0, menuId);
    }

    public MenuAdapter(Context context, int resourceId, int menuId) {
        super(context, resourceId);
        init(context, menuId);
    }

    public MenuAdapter(Context context, int resourceId, int textViewResourceId, int menuId) {
        super(context, resourceId, textViewResourceId);
        init(context, menuId);
    }

    /**
     * Called after the super constructor in every constructor, because addAll needs the
     * ArrayAdapter to be initialised first.
     */
    private void init(Context context, int menuId) {
        MenuBuilder menuBuilder = new MenuBuilder(context);
        new MenuInflater(context).inflate(menuId, menuBuilder);
        Collection<MenuItemImpl> items = menuBuilder.getNonActionItems();
        addAll(items);
    }
}
