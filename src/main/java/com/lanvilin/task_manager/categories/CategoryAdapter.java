/*
 * List adapter that shows the categories held by a CategoryLoader. Each row has an abbreviated
 * name in a coloured badge and the full name, and the row whose foId matches the selected filter
 * id is highlighted. Rows are recycled through a ViewHolder stored as the view's tag. The category
 * shown is stored as the tag of the name view, so a row click can recover it and report its foId.
 * Because the loader decides what getCount and getItem return, a search in the loader changes the
 * rows on the next refresh.
 */
package com.lanvilin.task_manager.categories;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

public class CategoryAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity activity;
    private CategoryLoader categoryLoader;
    private ShortTextHelper shortTextHelper;
    private SelectListener selectListener;
    /**
     * Compared with each category's foId in getView; it is 0 until set.
     */
    private int selectedFilterId;

    public CategoryAdapter(Activity activity, CategoryLoader categoryLoader) {
        this.categoryLoader = categoryLoader;
        this.activity = activity;
        shortTextHelper = new ShortTextHelper();
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        return categoryLoader.getSize();
    }

    @Override
    public HandbookCategoryEntity getItem(int position) {
        return categoryLoader.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and wired only when there is no view to recycle; the click
        // listener and holder tag stay with the view when it is reused for another position.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.crop_row, null);
            holder.tvShortText = (TextView) view.findViewById(R.id.tv_short_name);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.llRow = (LinearLayout) view.findViewById(R.id.ll_row);
            view.setOnClickListener(this);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();
        HandbookCategoryEntity category = getItem(position);
        // A missing or empty short name is built from the full name and written back onto the
        // entity itself.
        if (category.getShortName() == null)
            category.setShortName((shortTextHelper.getShortText(category.getName())));
        if (category.getShortName().equals(""))
            category.setShortName(shortTextHelper.getShortText(category.getName()));
        // The background is set from the resource before the cast, so that resource must inflate
        // to a GradientDrawable for the cast and setColor to work.
        holder.tvShortText.setBackgroundResource(R.drawable.task_materials_background);
        GradientDrawable drawable = (GradientDrawable) holder.tvShortText.getBackground();
        holder.tvShortText.setText(category.getShortName());
        drawable.setColor(activity.getResources().getColor(R.color.sidebar_active_item_background_light));

        holder.tvName.setText(category.getName());
        // The tag is refreshed on every bind, so onClick reads the category now at this position,
        // not the one the recycled view first showed.
        holder.tvName.setTag(category);
        // Example: with selectedFilterId 5, only rows whose foId is 5 get the done colour; every
        // other row is set back to transparent, which recycled rows need.
        if (selectedFilterId == category.getFoId() ) {
            holder.llRow.setBackgroundColor(activity.getResources().getColor(R.color.tm_task_done));
        } else holder.llRow.setBackgroundColor(Color.TRANSPARENT);

        return view;
    }


    @Override
    public void onClick(View v) {
        // v is the row view, whose tag is the holder set in getView.
        ViewHolder holder = (ViewHolder) v.getTag();
        HandbookCategoryEntity category = (HandbookCategoryEntity) holder.tvName.getTag();
        if (category != null) {
            // An explicit listener wins; otherwise the activity is notified if it implements
            // SelectListener, and if neither applies the click is ignored.
            if (selectListener != null) selectListener.onSelect(category.getFoId());
            else if (activity instanceof SelectListener)
                ((SelectListener) activity).onSelect(category.getFoId());
        }
    }

    /**
     * Only stores the id; the highlight changes once the list redraws its rows, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedFilterId(int selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }

    private class ViewHolder {
        TextView tvShortText;
        TextView tvName;
        private LinearLayout llRow;
    }
}
