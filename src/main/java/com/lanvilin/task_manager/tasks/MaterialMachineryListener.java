package com.lanvilin.task_manager.tasks;

import com.alvorix.lanvilin.db.entity.FieldEntity;

import java.util.List;

/**
 * Host of TaskMaterialMachineryFragment: saves the task before materials are added and gives the
 * task's field area and fields.
 */
public interface MaterialMachineryListener {
    boolean checkIsTaskSave();

    double getTotalArea();

    void onMaterialAdd(List<FieldEntity> fieldList);
}
