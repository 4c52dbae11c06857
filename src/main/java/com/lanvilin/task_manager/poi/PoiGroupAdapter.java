/*
 * Lists every PoiGroups value for a spinner-style selector, one item per enum constant in
 * declaration order. The closed view shows the group's string resource with activityName beneath
 * it and hides its arrow. Drop-down rows show the name alone, with the icon hidden and a divider
 * between rows. Both views reuse convertView through a holder stored in its tag.
 */
package com.lanvilin.task_manager.poi;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.PoiGroups;

public class PoiGroupAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * Shown under the selected group in the closed view. setActivityName affects only views bound
	 * after it is called.
	 */
	private String activityName;

	public PoiGroupAdapter(Activity mActivity, String activityName) {
		super();
		activity = mActivity;
		mInflater = LayoutInflater.from(activity);
		this.activityName = activityName;
	}
	
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	
	@Override
	public int getCount() {
		return PoiGroups.values().length;
	}

	@Override
	public PoiGroups getItem(int position) {
		return PoiGroups.values()[position];
	}

	@Override
	public long getItemId(int position) {
		// Every item has id 0, so items can be told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a holder tag is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.drop_down_field, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_field_name);
			holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_task_name);
			holder.ivRowDown = (ImageView) convertView.findViewById(R.id.iv_row_down);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PoiGroups current = getItem(position);

		holder.tvName.setText(activity.getString(current.getStringRes()));
		holder.tvGroupName.setText(activityName);
		holder.ivRowDown.setVisibility(View.GONE);

		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolderRow holder;
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolderRow();
			convertView = mInflater.inflate(R.layout.drop_down_field_row, parent, false);
			
			holder.ivIcon = (AppCompatImageView) convertView.findViewById(R.id.iv_map_preview);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_track_item_name);
			holder.divider = convertView.findViewById(com.onesignal.R.id.divider);

            // The grey tint is set once per inflated row, not on each bind.
            holder.ivIcon.setColorFilter(activity.getResources()
                    .getColor(R.color.tm_grey), PorterDuff.Mode.SRC_IN);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderRow) convertView.getTag();
		}
		
		PoiGroups current = getItem(position);
		
		holder.tvName.setText(activity.getString(current.getStringRes()));
        holder.ivIcon.setVisibility(View.GONE);
		// The divider is hidden on the last row. With three groups, rows 0 and 1 show it and row 2
		// does not.
		holder.divider.setVisibility(getCount() == 0 || position == getCount() - 1 ? View.GONE :
				View.VISIBLE);
		return convertView;
	}

	public class ViewHolderRow {
		private TextView tvName;
		private AppCompatImageView ivIcon;
		private View divider;
	}

	public class ViewHolder {
		private TextView tvName;
		private TextView tvGroupName;
		private ImageView ivRowDown;
	}
}
