/*
 * Holds one row for a selectable dialog: a numeric id, a display name, an optional description, a
 * selected flag and a free tag object. The selected flag is the only field that can change after
 * construction. The constructor overloads leave out the description or the initial selection,
 * which then default to null and false.
 */
package com.alvorix.lanvilin.viewcomp;

public class DialogListItem {

    private int id;
    private boolean isSelect;
    private String name;
    private String desc;
    /**
     * The adapter does not read it; the caller uses it to map a row back to its own object.
     */
    private Object tag;

    public DialogListItem(int id, String name, Object tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.isSelect = false;
        this.desc = null;
    }

    public DialogListItem(int id, String name, String desc, Object tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.isSelect = false;
        this.desc = desc;
    }

    public DialogListItem(int id, String name, boolean select, Object tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.isSelect = select;
        this.desc = null;
    }

    public DialogListItem(int id, String name, String desc, boolean select, Object tag) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.isSelect = select;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getDesc() {
        return desc;
    }

}
