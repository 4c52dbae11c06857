/*
 * Task cluster item that also reads the task id and maps the task's operation type name to an icon
 * value, which its round marker icon shows.
 */
package com.alvorix.lanvilin.clusters_new;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.lanvilin.task_manager.maps.RoundIconGenerator;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.vividsolutions.jts.io.ParseException;

public class ClusterableTaskFieldEntity extends ClusterableEntity {

    public static final String TASK_ID = "task_id";
    public static final String TASK_OPERATION_TYPE_NAME = "task_operation_type_name";

    private final long taskId;
    private final int taskOperationIcon;

    public ClusterableTaskFieldEntity(Cursor cur) throws ParseException {
        super(cur);
        taskId = cur.getLong(cur.getColumnIndex(TASK_ID));
        // The operation type name is resolved to an icon once, at construction, not on each
        // render.
        taskOperationIcon = EntityType.getFieldOperationIconTask(
                cur.getString(cur.getColumnIndex(TASK_OPERATION_TYPE_NAME)));
    }

    public long getTaskId() {
        return taskId;
    }

    public int getTaskOperationIcon() {
        return taskOperationIcon;
    }

    @Override
    public Bitmap makeIcon(RoundIconGenerator iconGenerator) {
        // Sets the icon before drawing because one generator is shared by all items of a renderer.
        iconGenerator.setIcon(taskOperationIcon);
        return iconGenerator.makeIcon();
    }
}
