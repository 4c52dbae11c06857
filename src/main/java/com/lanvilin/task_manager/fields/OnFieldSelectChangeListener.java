package com.lanvilin.task_manager.fields;

import com.alvorix.lanvilin.db.entity.FieldEntity;

/**
 * Told by FieldTaskAdapter when the selected field of a task changes (null when deselected) and
 * when a field is removed from the task.
 */
public interface OnFieldSelectChangeListener {
    void onFieldSelectChange(FieldEntity fieldEntity);

    void onTaskFieldDelete(FieldEntity fieldEntity);
}
