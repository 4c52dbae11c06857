package com.lanvilin.task_manager.dialogs.types_selector;

import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData;

/**
 * Told which type (menu entry) was picked in a type selector.
 */
public interface TypesSelectorListener {

    void onTypesSelect(FloatingMenuData floatingMenuData);
}
