/*
 * Supplies rows for a list of FloatingMenuData items read from a FloatingMenuLoader. Each row
 * shows the item's title and an optional tinted icon inside a coloured rounded holder. A row is
 * highlighted when its EntityType tag's foId equals selectedFilterId. Rows reuse a ViewHolder kept
 * in the row's tag, and the clicked item is recovered from the title view's tag. A click goes to
 * the explicit listener if one is set, otherwise to the activity when it implements one of two
 * listener interfaces.
 */
package com.lanvilin.task_manager.dialogs.types_selector;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.helper.RoundedLayout;

public class TypesSelectorAdapter extends BaseAdapter implements View.OnClickListener {


    private Activity activity;
    private FloatingMenuLoader floatingMenuLoader;
    /**
     * Starts at 0, so before setSelectedFilterId is called, a type whose foId is 0 is highlighted.
     */
    private int selectedFilterId;
    private TypesSelectorListener typesSelectorListener;

    public TypesSelectorAdapter(Activity context, FloatingMenuLoader floatingMenuLoader) {
        this.activity = context;
        this.floatingMenuLoader = floatingMenuLoader;
    }

    @Override
    public int getCount() {
        return floatingMenuLoader.getCount();
    }

    @Override
    public FloatingMenuData getItem(int position) {
        return floatingMenuLoader.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and wired only when there is no recycled view. The click listener
        // and holder are attached once here and reused afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.spinner_row, null);
            holder.name = convertView.findViewById(R.id.tv_type_name);
            holder.image = convertView.findViewById(R.id.iv_type_icon);
            holder.roundedLayout = convertView.findViewById(R.id.rl_holder);
            holder.llRow = convertView.findViewById(R.id.ll_row);

            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FloatingMenuData current = getItem(position);
        holder.name.setText(current.getTitle());
        // An image of -1 means no icon, so the rounded holder is hidden.
        holder.roundedLayout.setVisibility(current.getImage() == -1 ? View.GONE : View.VISIBLE);
        // A colour resource id other than -1 takes precedence over the raw colour value.
        if (current.getNormalColorResId() != -1) {
            holder.roundedLayout.setColor(convertView.getResources().getColor(current.getNormalColorResId()));
        } else {
            holder.roundedLayout.setColor(current.getColor());
        }
        if (current.getImage() != -1) {
            holder.image.setImageResource(current.getImage());
            holder.image.setColorFilter(activity.getResources().getColor(R.color.tm_tab_indicator_active_text));
        }
        // Only rows tagged with an EntityType get their background set; other rows keep whatever
        // background they already have.
        if (current.getTag() instanceof EntityType) {
            EntityType entityType = (EntityType)current.getTag();
            if (selectedFilterId == entityType.getFoId()) {
                holder.llRow.setBackgroundColor(activity.getResources().getColor(R.color.tm_task_done));
            } else {
                holder.llRow.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // Stored on the title view so onClick can find the item bound to this row.
        holder.name.setTag(current);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        FloatingMenuData current = (FloatingMenuData) viewHolder.name.getTag();
        // Priority goes to the set listener, then the activity as TypesSelectorListener, then the
        // activity as SelectListener. SelectListener receives only the foId of the item's
        // EntityType tag. With none of them, the click does nothing.
        if (typesSelectorListener != null) {
            typesSelectorListener.onTypesSelect(current);
        } else if (activity instanceof TypesSelectorListener) {
            ((TypesSelectorListener) activity).onTypesSelect(current);
        } else if (activity instanceof SelectListener) {
            ((SelectListener) activity).onSelect(((EntityType)current.getTag()).getFoId());
        }

    }

    private class ViewHolder {
        TextView name;
        ImageView image;
        com.alvorix.lanvilin.helper.RoundedLayout roundedLayout;
        LinearLayout llRow;
    }

    public void setTypesSelectorListener(TypesSelectorListener typesSelectorListener) {
        this.typesSelectorListener = typesSelectorListener;
    }

    /**
     * Only stores the id; rows already shown change only when getView runs again.
     */
    public void setSelectedFilterId(int selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }
}
