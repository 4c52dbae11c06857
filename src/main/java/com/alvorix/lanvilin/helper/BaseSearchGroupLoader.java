/*
 * Holds entities grouped under names for a two-level list and filters them by text.
 * groupEntitiesList gives group order and dataMap maps each group name to its entities. search
 * builds searchGroupList and searchDataMap from them, and while those are non-null the count,
 * group and child accessors read the filtered copies; clearSearch drops them so the accessors fall
 * back to the full data.
 */
package com.alvorix.lanvilin.helper;

import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.document.SyncDocument;

/**
 * methods for load entity groups
 */
public class BaseSearchGroupLoader<T extends SyncDocument> extends BaseSearchLoader<T> {
    protected List<GroupEntity> groupEntitiesList = new ArrayList<>();
    protected Map<String, List<T>> dataMap = new HashMap<>();
    /**
     * null means no search is active; search sets it and clearSearch resets it.
     */
    protected Map<String, List<T>> searchDataMap = null;
    protected List<GroupEntity> searchGroupList;
    protected int filterId;
    protected FilterType filterType;

    /**
     * A name that already exists gets a second GroupEntity and its list in dataMap is replaced by
     * this one-element list.
     */
    protected void createGroup(String group, T field) {
        groupEntitiesList.add(new GroupEntity(1, group));
        List<T> fieldEntities = new ArrayList<>();
        fieldEntities.add(field);
        dataMap.put(group, fieldEntities);
    }

    public int getCount(int groupPos) {
        GroupEntity e;
        if (searchDataMap != null) {
            e = searchGroupList.get(groupPos);
            return searchDataMap.get(e.getGroupName()).size();
        } else {
            e = groupEntitiesList.get(groupPos);
            // Returns 0 while dataMap holds no groups at all.
            if (dataMap.size() == 0) return 0;
            return dataMap.get(e.getGroupName()).size();
        }
    }


    /**
     * Matches by case-insensitive substring on the name of CommonHandbookEntity items or the task
     * name of TaskEntity items; other types never match, and an empty filter keeps every item of
     * those two types. An item whose URI is already in a group's results is not added twice. Empty
     * groups are dropped, and kept groups enter searchGroupList in dataMap's HashMap iteration
     * order, not groupEntitiesList order. Example: filter "ab" keeps a task named "Cabbage".
     */
    public void search(String filter) {
        if (searchDataMap == null) {
            searchDataMap = new HashMap<>();
        }
        if (searchGroupList == null) {
            searchGroupList = new ArrayList<>();
        }
        searchDataMap.clear();
        searchGroupList.clear();
        for (Map.Entry<String, List<T>> entry : dataMap.entrySet()) {
            if (!searchDataMap.containsKey(entry.getKey())) {
                searchDataMap.put(entry.getKey(), new ArrayList<T>());
            }
            for (T mapViewEntity : entry.getValue()) {
                List<T> dataList = searchDataMap.get(entry.getKey());
                boolean isAdd = false;
                for (T viewEntity : dataList) {
                    if (viewEntity.getUri().equals(mapViewEntity.getUri())) {
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                    if(mapViewEntity instanceof CommonHandbookEntity) {
                        if (((CommonHandbookEntity)mapViewEntity).getName().toLowerCase()
                                .contains(filter.toLowerCase())) {
                            searchDataMap.get(entry.getKey()).add(mapViewEntity);
                        }
                    } else if(mapViewEntity instanceof TaskEntity) {
                        if (((TaskEntity)mapViewEntity).getTaskName().toLowerCase()
                                .contains(filter.toLowerCase())) {
                            searchDataMap.get(entry.getKey()).add(mapViewEntity);
                        }
                    }
                }
            }
            if (searchDataMap.get(entry.getKey()).size() == 0) {
                searchDataMap.remove(entry.getKey());
            } else {
                for (GroupEntity groupEntity : groupEntitiesList) {
                    if (groupEntity.getGroupName().equals(entry.getKey())) {
                        searchGroupList.add(groupEntity);
                        break;
                    }
                }
            }
        }
    }

    /**
     * clear search
     */
    public void clearSearch() {
        // Also resets searchList from BaseSearchLoader, so getItem reads entityList again.
        searchList = null;
        searchDataMap = null;
        searchGroupList = null;
    }


    /**
     * return size groupCount
     *
     * @return
     */
    public int getGroupSize() {
        // Keys off searchGroupList rather than searchDataMap; search and clearSearch set and clear
        // both together.
        return searchGroupList != null ? searchGroupList.size() : groupEntitiesList.size();
    }

    /**
     * return group by pos
     *
     * @param pos group pos
     * @return group at pos
     */
    public GroupEntity getGroupPos(int pos) {
        return searchGroupList != null ?
                searchGroupList.get(pos) : groupEntitiesList.get(pos);
    }

    /**
     * return child entity by group pos
     *
     * @param groupPos  group pos
     * @param childPos  child pos
     * @return child entity
     */
    public T getChild(int groupPos, int childPos) {
        if (searchDataMap != null) {
            GroupEntity e;
            if (searchGroupList != null) {
                e = searchGroupList.get(groupPos);
            } else {
                e = groupEntitiesList.get(groupPos);
            }
            return searchDataMap.get(e.getGroupName()).get(childPos);
        } else {
            GroupEntity e = groupEntitiesList.get(groupPos);
            return dataMap.get(e.getGroupName()).get(childPos);
        }
    }

    public List<T> getEntityByGroup(String group) {
        // Returns the stored list itself, or null for an unknown name, ignoring any active search.
        return dataMap.get(group);
    }

    public int getEntityCount() {
        // Counts every entity in dataMap, whatever the current search.
        int res = 0;
        for (Map.Entry<String, List<T>> entry : dataMap.entrySet()) {
            res += entry.getValue().size();
        }
        return res;
    }
}
