package com.alvorix.lanvilin.enums;

import android.content.Context;

import com.alvorix.lanvilin.R;

/**
 * The field operations the app knows by name (the entity type names of the FIELD_OPERATION group),
 * with their display name and icons. Names it does not know are shown as OTHER.
 */
public enum FieldOperationType {
    PLANTING("Planting", R.string.seeding, R.drawable.ic_seeding, R.drawable.ic_seeding),
    FERTILIZING("Fertilizing", R.string.fertilising, R.drawable.ic_fertilising, R.drawable.ic_fertilising),
    SPRAYING("Spraying", R.string.chemicals, R.drawable.ic_chemicals, R.drawable.ic_bg_spraying),
    HARVESTING("Harvesting", R.string.harvesting, R.drawable.ic_harvesting, R.drawable.ic_harvesting),
    OTHER("Other", R.string.other, R.drawable.ic_other, R.drawable.ic_other);

    private final String operationName;
    private final int resourcesString;
    private final int taskIcon;
    private final int operationIcon;

    FieldOperationType(String operationName, int resourcesString, int taskIcon, int operationIcon) {
        this.operationName = operationName;
        this.resourcesString = resourcesString;
        this.taskIcon = taskIcon;
        this.operationIcon = operationIcon;
    }

    public String getOperationName() {
        return operationName;
    }

    public int getResourcesString() {
        return resourcesString;
    }

    public int getTaskIcon() {
        return taskIcon;
    }

    public int getOperationIcon() {
        return operationIcon;
    }

    private static FieldOperationType find(String name) {
        if (name == null) {
            return null;
        }
        for (FieldOperationType type : values()) {
            if (type.operationName.equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /** The type of that operation name (or constant name), OTHER when unknown. */
    public static FieldOperationType findByName(String name) {
        FieldOperationType type = find(name);
        return type == null ? OTHER : type;
    }

    /** The shown name of a task's operation: the app's text for a known one, else the name as it is. */
    public static String getDisplayNameByTaskName(Context context, String taskName) {
        FieldOperationType type = find(taskName);
        return type == null ? taskName : context.getString(type.getResourcesString());
    }
}
