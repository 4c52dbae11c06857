package com.alvorix.lanvilin.enums;

import androidx.annotation.DrawableRes;

import com.alvorix.lanvilin.R;

/**
 * How the field list is grouped: by the field's crop or by its category. name() is what is stored
 * in the "group_field" preference.
 */
public enum FieldGroup {

    BY_CROP(R.drawable.ic_crop_tab),
    BY_GROUP(R.drawable.ic_media_folder);

    @DrawableRes
    private final int imageId;

    FieldGroup(@DrawableRes int imageId) {
        this.imageId = imageId;
    }

    @DrawableRes
    public int getImageId() {
        return imageId;
    }
}
