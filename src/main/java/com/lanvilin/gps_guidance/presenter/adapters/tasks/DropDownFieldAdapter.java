/*
 * Supplies spinner rows for choosing among a task's fields, loaded either by task id or by an
 * explicit array of field ids. Each constructor builds fieldEntityList, puts an extra "all fields"
 * entry at index 0 when there is more than one field, and marks the first entry selected. It then
 * mirrors that list into SpinnItem objects, which getView and getDropDownView read by position.
 * getView draws the closed spinner with both task name and field name, while getDropDownView draws
 * only the field name for each open row.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.List;

public class DropDownFieldAdapter extends BaseAdapter {

    /**
     * Parallel to fieldEntityList, so index i of both lists describes the same row; this holds
     * because both are filled in one pass and never changed afterwards here.
     */
    private List<SpinnItem> entities;
    private List<FieldEntity> fieldEntityList;
    private LayoutInflater mInflater;


    public DropDownFieldAdapter(Activity activity, int taskId, String taskName) {

        // Builds the list from every field linked to taskId, and the returned list is then changed
        // in place by the insert below.
        fieldEntityList = DBHelper.FIELD_DB_HELPER.getTaskFields(activity.getContentResolver(), taskId);
        mInflater = LayoutInflater.from(activity);

        // With two or more fields, a synthetic entry carrying only a translated name is inserted
        // first and selected. With exactly one field, that field is selected. With none, the
        // adapter stays empty and getCount returns 0.
        if (fieldEntityList.size() > 1) {
            FieldEntity entity = new FieldEntity();
            entity.setName(LocalizationUtilKt.translate(activity.getString(R.string.all_fields)));
            entity.setSelected(true);
            fieldEntityList.add(0, entity);
        } else if (fieldEntityList.size() > 0) {
            fieldEntityList.get(0).setSelected(true);
        }

        entities = new ArrayList<>();

        for (FieldEntity fieldEntity : fieldEntityList) {
            // Each SpinnItem carries the field's foId as id, the shared taskName as name and the
            // field name as desc.
            entities.add(new SpinnItem(fieldEntity.getFoId(), taskName, fieldEntity.getName()));
        }

    }

    /**
     * Gives the same result as the task-id constructor, but the fields come from one lookup per id
     * in the given order, so an empty array yields an empty adapter.
     */
    public DropDownFieldAdapter(Activity activity, long[] fields, String taskName){
        fieldEntityList = new ArrayList<>();
        for (long id : fields){
            fieldEntityList.add(DBHelper.FIELD_DB_HELPER.getEntity(activity.getContentResolver(), id));
        }

        mInflater = LayoutInflater.from(activity);

        if (fieldEntityList.size() > 1) {
            FieldEntity entity = new FieldEntity();
            entity.setName(LocalizationUtilKt.translate(activity.getString(R.string.all_fields)));
            entity.setSelected(true);
            fieldEntityList.add(0, entity);
        } else if (fieldEntityList.size() > 0) {
            fieldEntityList.get(0).setSelected(true);
        }

        entities = new ArrayList<>();

        for (FieldEntity fieldEntity : fieldEntityList) {
            entities.add(new SpinnItem(fieldEntity.getFoId(), taskName, fieldEntity.getName()));
        }

    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public SpinnItem getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, so callers can't tell rows apart by item id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // A recycled view is reused only if it carries a ViewHolder tag; otherwise the layout is
        // inflated and its two text views are cached in a new holder.
        if (v != null && v.getTag() != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.drop_down_field, null);
            holder.tvFieldName = (TextView) v.findViewById(R.id.tv_field_name);
            holder.tvTaskName = (TextView) v.findViewById(R.id.tv_task_name);

            v.setTag(holder);
        }
        SpinnItem current = getItem(position);
        holder.tvTaskName.setText(current.getName());
        // A negative id gets the number of other rows appended. For example, with three fields
        // plus the inserted first entry, entities.size() is 4 and the text reads "desc (3)".
        if (current.getId() < 0) {
            holder.tvFieldName.setText(String.format("%s (%s)", current.getDesc(), String.valueOf(entities.size() - 1)));
        } else {
            holder.tvFieldName.setText(current.getDesc());
        }
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Open-list rows show only the field name, using their own layout and a ViewHolderRow tag.
        View v = convertView;
        ViewHolderRow holder;
        if (v != null && v.getTag() != null) {
            holder = (ViewHolderRow) v.getTag();
        } else {
            holder = new ViewHolderRow();
            v = mInflater.inflate(R.layout.drop_down_field_row, null);
            holder.tvFieldName = (TextView) v.findViewById(R.id.tv_track_item_name);
            v.setTag(holder);
        }
        SpinnItem current = getItem(position);
        holder.tvFieldName.setText(current.getDesc());
        return v;
    }

    public class ViewHolder {
        public TextView tvTaskName;
        public TextView tvFieldName;
    }

    public class ViewHolderRow {
        public TextView tvFieldName;
        public ImageView ivIcon;
    }

    /**
     * Returns the live list, including any inserted first entry, so index i matches spinner
     * position i.
     */
    public List<FieldEntity> getFieldEntityList() {
        return fieldEntityList;
    }
}
