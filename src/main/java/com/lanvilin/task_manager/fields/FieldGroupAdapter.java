/*
 * Fills a spinner with every FieldGroup constant in declaration order and is marked deprecated.
 * The closed view shows the translated constant name above a caption taken from groupByString,
 * with its arrow hidden. The drop-down rows show the translated name, the constant's icon and a
 * divider on every row except the last. Rows are reused through a view holder stored in each
 * view's tag.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.FieldGroup;

@Deprecated
public class FieldGroupAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mInflater;
    private String groupByString = "";


    public FieldGroupAdapter(Activity activity, String groupByString) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.groupByString = groupByString;

    }

    /**
     * Replaces the caption shown in the closed view; it appears the next time getView binds a
     * view.
     */
    public void setActivityName(String activityName) {
        this.groupByString = activityName;
    }

    @Override
    public int getCount() {
        return FieldGroup.values().length;
    }

    @Override
    public FieldGroup getItem(int position) {
        return FieldGroup.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must use the position or getItem to tell the groups
        // apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.drop_down_field, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_field_name);
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_task_name);
            holder.ivRowDown = (ImageView) convertView.findViewById(R.id.iv_row_down);
            convertView.setTag(holder);
        }

        FieldGroup current = getItem(position);
        holder.tvName.setText(LocalizationUtilKt.translate(current.name()));
        // The caption is the same for every position; only the group name changes with the
        // position.
        holder.tvGroupName.setText(groupByString);
        holder.ivRowDown.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolderRow holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolderRow) convertView.getTag();
        } else {
            holder = new ViewHolderRow();
            convertView = mInflater.inflate(R.layout.drop_down_field_row, parent, false);
            holder.ivIcon = (AppCompatImageView) convertView.findViewById(R.id.iv_map_preview);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_track_item_name);
            holder.divider = convertView.findViewById(R.id.divider);
            // The grey tint is applied once, when the row is created, because a reused row keeps
            // its image view and colour filter.
            holder.ivIcon.setColorFilter(activity.getResources().getColor(R.color.tm_grey), PorterDuff.Mode.SRC_IN);
            convertView.setTag(holder);
        }

        FieldGroup current = getItem(position);
        holder.tvName.setText(LocalizationUtilKt.translate(current.name()));
        holder.ivIcon.setImageResource(current.getImageId());
        // Hides the divider under the last row, so with three constants the rows at positions 0
        // and 1 show it and position 2 does not.
        holder.divider.setVisibility(getCount() == 0 || position == getCount() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    public class ViewHolderRow {
        private TextView tvName;
        private AppCompatImageView ivIcon;
        private View divider;
    }

    public class ViewHolder {
        private TextView tvGroupName;
        private TextView tvName;
        private ImageView ivRowDown;
    }
}
