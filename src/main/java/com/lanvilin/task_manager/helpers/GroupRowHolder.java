/*
 * Inflates one group row and keeps its container, name label and indicator icon, plus a group id
 * that is set separately. Only the inflating constructor fills the views, so getRlGroup and
 * setParentLayout depend on it or on an earlier setRlGroup call.
 */
package com.lanvilin.task_manager.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public class GroupRowHolder {
    private RelativeLayout rlGroup;
    private LinearLayout parentLayout;
    private ImageView ivGroupIndicator;
    private TextView tvGroupName;
    private int groupId;

    public TextView getTvGroupName() {
        return tvGroupName;
    }

    public void setTvGroupName(TextView tvGroupName) {
        this.tvGroupName = tvGroupName;
    }

    /**
     * Leaves every view null, so setParentLayout would throw until setRlGroup supplies a
     * container.
     */
    public GroupRowHolder() {
    }

    public GroupRowHolder(LayoutInflater inflater, String nameGroup) {
        // Inflated with no parent, so the row is not attached anywhere; the caller has to add it
        // to a layout.
        View view = inflater.inflate(R.layout.tm_group_row, null);
        rlGroup = (RelativeLayout) view.findViewById(R.id.rl_group);
        tvGroupName = (TextView) view.findViewById(R.id.tv_group_row);
        ivGroupIndicator = (ImageView) view.findViewById(R.id.iv_group_indicator);
        ivGroupIndicator.setVisibility(View.VISIBLE);
        tvGroupName.setText(nameGroup);
    }


    public RelativeLayout getRlGroup() {
        return rlGroup;
    }

    public void setParentLayout(LinearLayout parentLayout) {
        // The layout is attached to the row container as its view tag, so code holding the row can
        // read it back with getTag.
        rlGroup.setTag(parentLayout);
    }

    public void setRlGroup(RelativeLayout rlGroup) {
        this.rlGroup = rlGroup;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int key) {
        this.groupId = key;
    }
}
