package com.lanvilin.task_manager.dialogs;

/**
 * Told when the add entry of a choose dialog is tapped, and with the name entered in the
 * add-category dialog that it opens.
 */
public interface ChooseDialogAddListener {

    void onAddButtonClick();

    void onCategorySave(String categoryName);
}
