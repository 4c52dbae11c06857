package com.lanvilin.task_manager.tasks;

import com.alvorix.lanvilin.objects.response.WorkerEntity;

/**
 * Worker actions of a task screen: add, pick an existing worker, create a new one, delete.
 */
public interface WorkerClickListener {
    void onAddWorkerClick();

    void onAddExistingWorkerClick(WorkerEntity workerEntity);

    void onCreateNewWorker(WorkerEntity workerEntity);

    void onWorkerDelete();
}
