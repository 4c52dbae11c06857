/*
 * Lists crop history entries in a RecyclerView. Each row has a badge with short text tinted in the
 * crop's colour, the crop name and the period name. The constructor sorts the given list in place
 * by period name, last first. Tapping a row opens CropHistoryAddDialog for that entry's field and
 * foId and passes on whatever update listener was set at that moment.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.crop.CropHistoryAddDialog;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class CropFieldsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Activity activity;
    private List<FieldsCropHistory> fieldsCropHistoryList;
    private UpdateCropHistoryListener updateCropHistoryListener;
    private ShortTextHelper shortTextHelper;
    private int fieldId = -1;

    public CropFieldsHistoryAdapter(Activity activity, List<FieldsCropHistory> fieldsCropHistoryList) {
        this.activity = activity;
        this.fieldsCropHistoryList = fieldsCropHistoryList;
        // Sorts the caller's own list, so the caller sees the new order too. Every entry needs a
        // non-null period name, or the comparison throws.
        Collections.sort(this.fieldsCropHistoryList, new HistoryComparator());
        this.shortTextHelper = new ShortTextHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CropViewHolder(LayoutInflater.from(activity).inflate(R.layout.crop_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CropViewHolder cropViewHolder = (CropViewHolder) holder;

        FieldsCropHistory fieldsCropHistory = fieldsCropHistoryList.get(position);
        // The background is set again on every bind and then mutated, so tinting one badge does
        // not change other views that share the drawable. It also means a recycled row falls back
        // to the shape's default colour when no crop colour is set.
        cropViewHolder.tvShortText.setBackgroundResource(R.drawable.crop_shape);
        GradientDrawable curText = (GradientDrawable) cropViewHolder.tvShortText.getBackground().mutate();
        cropViewHolder.tvShortText.setText(shortTextHelper.getShortText(fieldsCropHistory.getCropName()));
        if (fieldsCropHistory.getCropColor() != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            curText.setColor(Color.parseColor(fieldsCropHistory.getCropColor()));
        }
        cropViewHolder.tvPeriod.setVisibility(View.VISIBLE);
        cropViewHolder.tvName.setText(fieldsCropHistory.getCropName());
        cropViewHolder.tvPeriod.setText(fieldsCropHistory.getPeriodName());
        cropViewHolder.tvName.setTag(fieldsCropHistory);
        // The row's tag is what onClick reads, so every bound row can be clicked.
        cropViewHolder.llRow.setTag(fieldsCropHistory);
        cropViewHolder.llRow.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return fieldsCropHistoryList.size();
    }

    @Override
    public void onClick(View v) {
        FieldsCropHistory fieldsCropHistory = (FieldsCropHistory) v.getTag();
        // Views with no tag are ignored.
        if (fieldsCropHistory != null) {
            CropHistoryAddDialog cropHistoryAddDialog = CropHistoryAddDialog.Companion.newInstance(fieldsCropHistory.getFieldId(), (long) fieldsCropHistory.getFoId());
            cropHistoryAddDialog.setUpdateCropHistoryListener(updateCropHistoryListener);
            // The activity must be a FragmentActivity, otherwise this cast throws.
            cropHistoryAddDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
        }
    }

    public void setUpdateCropHistoryListener(UpdateCropHistoryListener updateCropHistoryListener) {
        this.updateCropHistoryListener = updateCropHistoryListener;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public class HistoryComparator implements Comparator<FieldsCropHistory> {
        @Override
        public int compare(FieldsCropHistory o1, FieldsCropHistory o2) {
            // Swapping the arguments gives descending string order; for example "Spring" sorts
            // before "Autumn".
            return o2.getPeriodName().compareTo(o1.getPeriodName());
        }
    }

    /**
     * Holds the row's views so that binding does not search for them again.
     */
    public class CropViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvShortText;
        private final TextView tvName;
        private final TextView tvPeriod;
        private final LinearLayout llRow;

        public CropViewHolder(View v) {
            super(v);
            tvShortText = (TextView) v.findViewById(R.id.tv_short_name);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvPeriod = (TextView) v.findViewById(R.id.tv_period);
            llRow = (LinearLayout) v.findViewById(R.id.ll_row);
        }
    }
}
