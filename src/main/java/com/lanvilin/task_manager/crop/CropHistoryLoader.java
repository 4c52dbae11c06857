package com.lanvilin.task_manager.crop;

import android.content.Context;

import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.helper.BaseSearchGroupLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the crop history records of one crop and groups them by period (season) name, newest
 * period first.
 */
@Deprecated
public class CropHistoryLoader extends BaseSearchGroupLoader<FieldsCropHistory> {

    public CropHistoryLoader(Context context, int cropId) {
        entityList = DBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByCrop(context.getContentResolver(), cropId);
        for (FieldsCropHistory history : entityList) {
            List<FieldsCropHistory> periodList = dataMap.get(history.getPeriodName());
            if (periodList == null) {
                periodList = new ArrayList<>();
                dataMap.put(history.getPeriodName(), periodList);
                groupEntitiesList.add(new GroupEntity(history.getSeasonId(), history.getPeriodName()));
            }
            periodList.add(history);
        }
        Collections.sort(groupEntitiesList, new Comparator<GroupEntity>() {
            @Override
            public int compare(GroupEntity g1, GroupEntity g2) {
                return g2.getGroupName().compareTo(g1.getGroupName());
            }
        });
    }
}
