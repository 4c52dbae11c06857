package com.lanvilin.task_manager.tasks;

import com.alvorix.lanvilin.db.entity.FieldEntity;

/**
 * Host activity of the task edit screens: a field of the task was picked, or a track is to be added.
 */
public interface EditTaskListener {
    void onTaskFieldSelect(FieldEntity fieldEntity);

    void onAddTrack();
}
