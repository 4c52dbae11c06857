package com.lanvilin.task_manager.dialogs;

/**
 * Told when the add entry of a choose dialog is tapped.
 */
public interface ChooseDialogAddListener {

    void onAddButtonClick();
}
