/*
 * Holds the categories read from the database at construction, optionally limited to one category
 * type, and serves them by size and position. A search builds a filtered list that replaces the
 * full list for getSize and getItem until clearSearch drops it.
 */
package com.lanvilin.task_manager.categories;

import android.content.Context;

import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryLoader {
    ArrayList<HandbookCategoryEntity> categoryEntityList;
    List<HandbookCategoryEntity> searchList;

    public CategoryLoader(Context context) {
        this.categoryEntityList = new ArrayList<HandbookCategoryEntity>(Arrays.asList(HandbookCategoryDBHelper.getHandbookCategoryList(context.getContentResolver())));
    }

    public CategoryLoader(Context context, CategoryTypeHelper.CategoryTypeEnum type) {
        this.categoryEntityList = new ArrayList<HandbookCategoryEntity>(Arrays.asList(HandbookCategoryDBHelper.getHandbookCategoryList(context.getContentResolver(), type)));
    }

    public int getSize() {
        if (searchList != null)
            return searchList.size();
        else return categoryEntityList.size();
    }

    public HandbookCategoryEntity getItem(int position) {
        if (searchList != null)
            return searchList.get(position);
        else return categoryEntityList.get(position);
    }

    /**
     * Case-insensitive substring match on the name: "fru" keeps "Fruit" and "Grapefruit", and an
     * empty string keeps every entry. Each call filters the full list, not the previous result.
     */
    public void search(String search) {
        searchList = new ArrayList<HandbookCategoryEntity>();
        for (HandbookCategoryEntity v : categoryEntityList)
            if (v.getName().toLowerCase().contains(search.toLowerCase()))
                searchList.add(v);
    }

    public void clearSearch() {
        if (searchList != null) {
            searchList.clear();
            searchList = null;
        }
    }

    /**
     * Inserts at the front of the full list only; an active search result does not include the new
     * item until search runs again.
     */
    public void addItemToList(HandbookCategoryEntity category) {
        categoryEntityList.add(0, category);
    }
}
