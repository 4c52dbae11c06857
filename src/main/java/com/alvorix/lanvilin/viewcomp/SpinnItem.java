/*
 * Carries one spinner entry: an id and sub-id used to find its position, a name shown in both
 * spinner views, a description shown only in drop-down rows when it is not empty, and an optional
 * attached object and action listener.
 */
package com.alvorix.lanvilin.viewcomp;

import android.content.Context;

public class SpinnItem {

    /**
     * These defaults stay in place for constructors that don't set a field; an empty desc makes
     * the adapter hide the description row.
     */
    private int id = -1;
    private int subId = -1;
    private String name = "";
    private String desc = "";

    private Object object = null;

    private OnActionItemListener onActionListener = null;

    public SpinnItem(int id, int subId, String name) {
        this.id = id;
        this.name = name;
        this.subId = subId;
    }

    public SpinnItem(int id, int subId, String name, String desc) {
        this.id = id;
        this.subId = subId;
        this.name = name;
        this.desc = desc;
    }

    public SpinnItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public SpinnItem(int id, String name, OnActionItemListener onAction) {
        this.id = id;
        this.name = name;
        this.onActionListener = onAction;
    }

    public SpinnItem(int id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public SpinnItem(int id, String name, String desc, Object obj) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.object = obj;
    }

    public SpinnItem(String name) {
        this.name = name;
    }

    public SpinnItem(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public SpinnItem(String name, String desc, OnActionItemListener onAction) {
        id = -1;
        this.name = name;
        this.desc = desc;
        this.onActionListener = onAction;
        this.subId = -1;
    }

    public int getId() {
        return id;
    }

    public int getSubId() {
        return subId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Passes the context and this item to the listener, and does nothing when the item was built
     * without one.
     */
    public void voidAction(Context ctx) {
        if (onActionListener != null)
            onActionListener.onActionSet(ctx, this);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Callback given at construction and run by voidAction.
     */
    public static interface OnActionItemListener {
        public void onActionSet(Context ctx, SpinnItem it);
    }
}
