/*
 * Abstract base for named catalog entries that adds a name, a catalog uuid and a color on top of
 * SynchronizableEntity. newInstance returns a new CommonMaterialEntity, which must be a concrete
 * subtype.
 */
package com.alvorix.lanvilin.objects.response;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.raldetia.json.annotation.JsonIgnore;

public abstract class CommonHandbookEntity extends SynchronizableEntity {

    @SerializedName("name")
    protected String name = "";
    @SerializedName("catalog_uuid")
    private String uuid;
    /**
     * This field is excluded from JSON and stays -1 until set.
     */
    @JsonIgnore
    protected int colorInt = -1;


    public static CommonHandbookEntity newInstance() {
        return new CommonMaterialEntity();
    }


    public CommonHandbookEntity() {

    }

    public CommonHandbookEntity(Cursor c) {
        super(c);
    }

    /**
     * Both the getter and the setter trim the name, so a null argument to setName throws
     * NullPointerException. The default name is empty.
     */
    public String getName() {
        return name.trim();
    }

    public void setName(String name) {
        this.name = name.trim();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getColorInt() {
        return colorInt;
    }

    public void setColorInt(int color) {
        colorInt = color;
    }

    @Override
    public String toString() {
        return "Name: " + name + "\n Uri: " + getUri() + "\n Id: " + getFoId();
    }
}
