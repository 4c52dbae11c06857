package com.lanvilin.task_manager.helpers.auto_complete;

/**
 * One suggestion of an auto-complete field: the entity's id (-1 for text the user typed that
 * matches nothing) and its name.
 */
public class AutoCompleteData {
    private final int id;
    private final String name;

    public AutoCompleteData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The text view shows and completes the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
