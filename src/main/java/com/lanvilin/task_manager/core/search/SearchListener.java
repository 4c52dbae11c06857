package com.lanvilin.task_manager.core.search;

/**
 * Told the text of a search box each time it changes (an empty text shows the whole list), and
 * when a search opens and closes or the list is to be refreshed.
 */
public interface SearchListener {

    void search(String searchString);

    void startSearch();

    void endSearch();

    void refreshList();
}
