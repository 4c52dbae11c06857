/*
 * Base for expandable lists whose groups come from a BaseSearchGroupLoader. Group counts, child
 * counts and group entities are read straight from the loader on each call. Group rows show the
 * group name, translated unless isTranslateGroupName is off. Subclasses supply child data, child
 * views and the onClick required by View.OnClickListener. All ids are 0 and not stable, and no
 * child can be selected.
 */
package com.alvorix.lanvilin.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.helpers.GroupRowHolder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;

public abstract class TMBaseExpandableListAdapter<T extends BaseSearchGroupLoader>
        extends BaseExpandableListAdapter
        implements View.OnClickListener {
    protected Activity activity;
    /**
     * The loader is queried on every adapter call, so changes to its data appear when the list
     * next asks for counts or rows.
     */
    protected T loader;

    // Whether group names are passed through translation
    public boolean isTranslateGroupName = true;

    public TMBaseExpandableListAdapter(T loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return loader.getGroupSize();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return loader.getCount(groupPosition);
    }

    @Override
    public GroupEntity getGroup(int groupPosition) {
        return loader.getGroupPos(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupRowHolder holder;
        // A row is inflated only when no recycled view is given, and its name TextView is cached
        // in a GroupRowHolder tag. Recycled rows reuse it without another lookup.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tm_group_row, parent, false);
            holder = new GroupRowHolder();
            holder.setTvGroupName((TextView) convertView.findViewById(R.id.tv_group_row));
            convertView.setTag(holder);
        } else {
            holder = (GroupRowHolder) convertView.getTag();
        }

        // Translation happens when a row is bound, so changing the flag affects only rows bound
        // after the change.
        String groupName = isTranslateGroupName ? LocalizationUtilKt.translate(getGroup(groupPosition).getGroupName()) : getGroup(groupPosition).getGroupName();
        holder.getTvGroupName().setText(groupName);

        return convertView;
    }

    public void setIsTranslateGroupName(boolean isTranslateGroupName) {
        this.isTranslateGroupName = isTranslateGroupName;
    }
}
