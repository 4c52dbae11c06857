/*
 * Filters a fixed source list into a result list that is reused between searches, and serves the
 * results by count and index. The result list is empty until search runs; each search clears it
 * and refills it in place, so a list obtained from getSearchCompleteDataList reflects later
 * searches.
 */
package com.lanvilin.task_manager.helpers.auto_complete;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteLoader {
    List<AutoCompleteData> autoCompleteDataList;
    List<AutoCompleteData> searchCompleteDataList;

    public AutoCompleteLoader(List<AutoCompleteData> autoCompleteDataList) {
        this.autoCompleteDataList = autoCompleteDataList;
        this.searchCompleteDataList = new ArrayList<AutoCompleteData>();
    }


    public int getCount() {
        return searchCompleteDataList.size();
    }


    public AutoCompleteData getItem(int i) {
        return searchCompleteDataList.get(i);
    }

    public void search(String s) {
        searchCompleteDataList.clear();
        for (AutoCompleteData autoCompleteData : autoCompleteDataList) {
            // Case-insensitive substring match; an empty query matches every entry.
            if (autoCompleteData.getName().toLowerCase().contains(s.toLowerCase()))
                searchCompleteDataList.add(autoCompleteData);
        }
        if (searchCompleteDataList.size() == 0) {
            // When nothing matches, one placeholder with id -1 and the typed text is added, so
            // getCount is at least 1 after any search.
            searchCompleteDataList.add(new AutoCompleteData(-1, s));
        }
    }

    public List<AutoCompleteData> getSearchCompleteDataList() {
        return searchCompleteDataList;
    }
}
