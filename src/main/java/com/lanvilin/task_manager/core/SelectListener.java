package com.lanvilin.task_manager.core;

/**
 * Told which item (by its id) the user picked in a list.
 */
public interface SelectListener {

    void activateSelect();

    void onSelect(int id);
}
