package com.alvorix.lanvilin.worker;

/**
 * Status of a worker's assignment to a task. The ordinal is stored (assignees status int, and the
 * task counts compare it with task_status), so ACCEPTED, IN_PROGRESS and DONE keep the ordinals of
 * TaskStatus OPEN, IN_WORK_ON_FO and EXECUTED. name() is what is stored by name; getName() is shown.
 */
public enum WorkerAssigneesStatus {
    ACCEPTED("Accepted"),
    IN_PROGRESS("In progress"),
    DONE("Done"),
    SENT("Sent");

    private final String name;

    WorkerAssigneesStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
