/*
 * Plain container of references to the widgets of one child row of an expandable list, so code
 * that has the holder can reach the row's views without looking them up again. It only stores
 * references: nothing here inflates, finds or changes a view.
 */
package com.lanvilin.task_manager.helpers;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.helper.RoundedLayout;

/**
 * Holds the views of one child row of an expandable list. Every view stays null until its setter
 * is called.
 */
public class ExpandableRowHolder {
    /**
     * Three text views of the row; the holder attaches no meaning to what each shows.
     */
    private TextView tvName;
    private TextView tvExtraData1;
    private TextView tvExtraData2;
    private AppCompatImageView ivPreview;
    private CheckBox cbSelect;
    /**
     * Containers of the row. Like every other field, each is only stored, with no listener or
     * layout change applied.
     */
    private LinearLayout llTaskField;
    private RoundedLayout roundedLayout;
    private TextView tvSplitter;
    private RelativeLayout rlRow;

    /**
     * Each setter just replaces the stored reference. A holder moved to another row view therefore
     * keeps its old views until every setter is called again.
     */
    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public TextView getTvExtraData1() {
        return tvExtraData1;
    }

    public void setTvExtraData1(TextView tvExtraData1) {
        this.tvExtraData1 = tvExtraData1;
    }

    public TextView getTvExtraData2() {
        return tvExtraData2;
    }

    public void setTvExtraData2(TextView tvExtraData2) {
        this.tvExtraData2 = tvExtraData2;
    }

    public AppCompatImageView getIvPreview() {
        return ivPreview;
    }

    public void setIvPreview(AppCompatImageView ivPreview) {
        this.ivPreview = ivPreview;
    }

    public CheckBox getCbSelect() {
        return cbSelect;
    }

    public void setCbSelect(CheckBox cbSelect) {
        this.cbSelect = cbSelect;
    }

    public LinearLayout getLlTaskField() {
        return llTaskField;
    }

    public void setLlTaskField(LinearLayout llTaskField) {
        this.llTaskField = llTaskField;
    }

    public RoundedLayout getRoundedLayout() {
        return roundedLayout;
    }

    public void setRoundedLayout(RoundedLayout roundedLayout) {
        this.roundedLayout = roundedLayout;
    }

    public TextView getTvSplitter() {
        return tvSplitter;
    }

    public void setTvSplitter(TextView tvSplitter) {
        this.tvSplitter = tvSplitter;
    }

    public RelativeLayout getRlRow() {
        return rlRow;
    }

    public void setRlRow(RelativeLayout rlRow) {
        this.rlRow = rlRow;
    }
}
