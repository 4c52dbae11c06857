package com.lanvilin.gps_guidance.view.custom.track;

/**
 * The screen that owns the field being recorded: told when the field info dialog saves a new field
 * (name, description, crop and group ids, -1 when none was chosen) or deletes it.
 */
public interface OnFieldEditListener {

    void onFieldAdd(String name, String description, int cropId, int groupId);

    void onFieldDelete();
}
