/*
 * Feeds an ExpandableListView with field groups and field rows, reading every count, group and
 * child from a FieldsLoader by position. Group rows show the group name and the group's total
 * area; child rows show name, area, description and a preview image loaded with Glide from the
 * field's WMS URL for the chosen year. In select mode a row click flips the field's selected flag
 * and its checkbox, keeps selectedFields in step and sends a count-and-area summary to the
 * activity if it implements FieldsListListener; outside select mode a click passes the field's
 * foId to the SelectListener. Rows take their checked state from each FieldEntity, so the entity
 * flag decides what is drawn after recycling or notifyDataSetChanged.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.helpers.ExpandableRowHolder;
import com.lanvilin.task_manager.helpers.GroupRowHolder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.helper.RoundedLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Creates visual elements for the fields ExpandableListView
 */
@Deprecated
public class FieldsExpandableList extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Created lazily by setChecked or selectGroup, so it stays null until the first selection and
     * getSelectedFields can return null.
     */
    private List<FieldEntity> selectedFields;
    private FieldsLoader fieldsLoader;
    /**
     * Defaults to the current calendar year. The first two constructors replace it with the stored
     * season's name, and it becomes the suffix of the "01.01." string passed to getWmsUrl.
     */
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private SelectListener selectListener;

    /**
     * Rows whose foId equals this id get the highlight colour. Its default is 0, so a field with
     * foId 0 is highlighted until setSelectedFilterId is called.
     */
    private long selectedFilterId;

    private boolean isSelectFieldMode;

    /**
     * One listener is shared by every child row. The row's tag is its ExpandableRowHolder, and
     * that holder's checkbox tag is the FieldEntity bound in getChildView.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A listener outside select mode only reports the field. In every other case,
            // including no listener at all, the click toggles selection, even while the checkbox
            // is hidden.
            if (selectListener != null && !isSelectFieldMode) {
                ExpandableRowHolder rowHolder = (ExpandableRowHolder) v.getTag();
                FieldEntity current = (FieldEntity) rowHolder.getCbSelect().getTag();
                selectListener.onSelect(current.getFoId());
            } else {
                ExpandableRowHolder expandableRowHolder = (ExpandableRowHolder) v.getTag();
                if (expandableRowHolder != null) {
                    // setChecked reads the checkbox's current state only to pass its inverse. It
                    // updates the entity and the list but not the widget, so the next line flips
                    // the checkbox itself to match.
                    setChecked(expandableRowHolder.getCbSelect(),
                            !expandableRowHolder.getCbSelect().isChecked());
                    expandableRowHolder.getCbSelect().setChecked(!expandableRowHolder.getCbSelect().isChecked());
                }
            }
        }
    };

    public FieldsExpandableList(Activity activity, FieldsLoader fieldsLoader, SelectListener selectListener) {
        this.fieldsLoader = fieldsLoader;
        this.activity = activity;
        this.selectListener = selectListener;
        // The season id comes from the "FIELD_SEASON_ID" preference, with -1 as the default. If no
        // season entity comes back, year keeps the current year.
        int sId = lanviLinSettings.getPref("FIELD_SEASON_ID", -1);
        SeasonsEntity seasonsEntity = DBHelper.SEASON_DB_HELPER.getEntity(activity.getContentResolver(), sId);
        if (seasonsEntity != null) {
            this.year = seasonsEntity.getName();
        }
    }

    public FieldsExpandableList(Activity activity, FieldsLoader fieldsLoader,
                                SelectListener selectListener, boolean isSelectFieldMode) {
        this.fieldsLoader = fieldsLoader;
        this.activity = activity;
        this.selectListener = selectListener;
        this.isSelectFieldMode = isSelectFieldMode;
        int sId = lanviLinSettings.getPref("FIELD_SEASON_ID", -1);
        SeasonsEntity seasonsEntity = DBHelper.SEASON_DB_HELPER.getEntity(activity.getContentResolver(), sId);
        if (seasonsEntity != null) {
            this.year = seasonsEntity.getName();
        }
    }

    /**
     * This constructor does no season lookup and sets no SelectListener, so year stays the current
     * year and every click goes to the toggle branch.
     */
    public FieldsExpandableList(Activity activity, FieldsLoader fieldsLoader, boolean isSelectFieldMode) {
        this.fieldsLoader = fieldsLoader;
        this.activity = activity;
        this.isSelectFieldMode = isSelectFieldMode;
    }

    @Override
    public int getGroupCount() {
        return fieldsLoader.getGroupSize();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return fieldsLoader.getCount(groupPosition);
    }

    @Override
    public GroupEntity getGroup(int groupPosition) {
        return fieldsLoader.getGroupPos(groupPosition);
    }

    @Override
    public FieldEntity getChild(int groupPosition, int childPosition) {
        return fieldsLoader.getChild(groupPosition, childPosition);
    }

    /**
     * Every group and child id is 0, which is why hasStableIds reports false.
     */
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupRowHolder holder;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but attachToRoot false gives the row its layout params
            // without adding it to the list. The ExpandableListView adds it itself.
            convertView = layoutInflater.inflate(R.layout.tm_group_row, parent, false);
            holder = new GroupRowHolder();
            holder.setTvGroupName((TextView) convertView.findViewById(R.id.tv_group_row));
            holder.setRlGroup((RelativeLayout) convertView.findViewById(R.id.rl_group));
            convertView.setTag(holder);
            holder.setGroupId(groupPosition);
        }
        else {
            holder = (GroupRowHolder)convertView.getTag();
        }

        final GroupEntity current = getGroup(groupPosition);
        // The label reads "<group name> (<area>)". The area is the loader's summed area for this
        // position, converted by MetricConverter to the user's unit system.
        holder.getTvGroupName().setText(current.getGroupName() + " (" + MetricConverter.getArea(activity)
                .toUserSystemStr(fieldsLoader.getTotalArea(groupPosition)) + ")");
        holder.getTvGroupName().setTag(current.getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ExpandableRowHolder holder;
        if (convertView == null) {
            // The holder wiring and the fixed visibilities (preview container shown, rounded
            // layout hidden) are done once, at inflation. Recycled rows reuse them and only rebind
            // data below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_row, null);
            holder = new ExpandableRowHolder();
            holder.setTvName((TextView) convertView.findViewById(R.id.tv_field_name));
            holder.setTvExtraData1((TextView) convertView.findViewById(R.id.tv_field_area));
            holder.setTvExtraData2((TextView) convertView.findViewById(R.id.tv_field_culture));
            holder.setIvPreview((AppCompatImageView) convertView.findViewById(R.id.iv_field_preview));
            holder.setCbSelect((CheckBox) convertView.findViewById(R.id.cb_select_fields));
            holder.setLlTaskField((LinearLayout) convertView.findViewById(R.id.ll_field_preview));
            holder.setRoundedLayout((RoundedLayout) convertView.findViewById(R.id.rl_holder));
            holder.setTvSplitter((TextView) convertView.findViewById(R.id.tv_splitter));
            holder.setRlRow((RelativeLayout) convertView.findViewById(R.id.rl_row));
            holder.getLlTaskField().setVisibility(View.VISIBLE);
            holder.getRoundedLayout().setVisibility(View.GONE);

            convertView.setOnClickListener(onClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableRowHolder) convertView.getTag();
        }

        FieldEntity current = getChild(groupPosition, childPosition);
        holder.getTvName().setText(current.getName());
        holder.getTvExtraData1().setText(MetricConverter.getArea(activity).toUserSystemStr(current.getArea()));
        holder.getTvExtraData2().setText(current.getDescription());
        // The checkbox tag is how onClickListener and setChecked find the FieldEntity for a row.
        // It must be rebound on every call, because recycled views carry the previous field.
        holder.getCbSelect().setTag(current);
        holder.getCbSelect().setChecked(current.isSelected());
        // The checkbox is shown only in select mode, so setIsSelectFieldMode must trigger a redraw
        // for this line to take effect.
        holder.getCbSelect().setVisibility(isSelectFieldMode ? View.VISIBLE : View.GONE);

        // The splitter between area and description is hidden when the description is empty, so no
        // separator is left hanging.
        if (current.getDescription().equals("")) {
            holder.getTvSplitter().setVisibility(View.GONE);
        } else {
            holder.getTvSplitter().setVisibility(View.VISIBLE);
        }

        if (selectedFilterId == current.getFoId()) {
            holder.getRlRow().setBackgroundColor(activity.getResources().getColor(R.color.tm_task_done));
        } else {
            holder.getRlRow().setBackgroundColor(Color.TRANSPARENT);
        }

        // The disk cache is skipped, so each bind requests the image again, and the placeholder
        // drawable shows until it arrives.
        Glide.with(holder.getIvPreview())
                .load(current.getWmsUrl(activity, "01.01." + year))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.field_2)
                )
                .into(holder.getIvPreview());
        return convertView;
    }

    /**
     * Keeps the entity flag and selectedFields in step with a requested checked state, then pushes
     * the new summary to the activity. The field is found by URI, not by position.
     */
    private void setChecked(CompoundButton buttonView, boolean isChecked){
        if(selectedFields == null){
            selectedFields = new ArrayList<>();
        }
        FieldEntity current = (FieldEntity) buttonView.getTag();
        current.setSelected(isChecked);

        if(!isChecked){
            // The URI match only decides whether to remove. The object removed is current itself,
            // matched by List.remove's equals. The break right after leaves the loop before the
            // iterator can see the changed list.
            for(FieldEntity entity: selectedFields){
                if(entity.getUri().equals(current.getUri())){
                    selectedFields.remove(current);
                    break;
                }
            }
        } else{
            // isAddToSelect returns true when a field with the same URI is already listed. This
            // prevents a double entry when a row is checked twice.
            if(!isAddToSelect(current)) {
                selectedFields.add(current);
            }
        }
        if(activity instanceof FieldsListListener){
            ((FieldsListListener)activity).onFieldSelectAdd(getSelectedTotalArea());
        }
    }

    /**
     * Callers must have created selectedFields first. With no selection it returns just the
     * translated "fields" label. Otherwise it returns "<fields>:<count> (<area>:<total>)"; for two
     * fields of area 3 and 4 that is count 2 and the converted string for 7.
     */
    private String getSelectedTotalArea(){
        Resources r = activity.getResources();
        if(selectedFields.size() == 0){
            return LocalizationUtilKt.translate(r.getString(R.string.fields));
        }
        double totalArea = 0;
        for(FieldEntity entity: selectedFields){
            totalArea += entity.getArea();
        }
        return String.format("%s:%s (%s:%s)", LocalizationUtilKt.translate(r.getString(R.string.fields)),
                String.valueOf(selectedFields.size()),
                LocalizationUtilKt.translate(r.getString(R.string.area)), MetricConverter.getArea(activity)
                        .toUserSystemStr(totalArea));
    }

    /**
     * The name aside, this is a URI lookup that answers "already selected".
     */
    private boolean isAddToSelect(FieldEntity current){
        for(FieldEntity entity: selectedFields){
            if(entity.getUri().equals(current.getUri())){
                return true;
            }
        }
        return false;
    }

    /**
     * Children report themselves as not selectable, so the list's own child-click handling is
     * bypassed. Row clicks reach onClickListener, which is set directly on each row view.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    public List<FieldEntity> getSelectedFields() {
        return selectedFields;
    }

    public boolean isSelectFieldMode() {
        return isSelectFieldMode;
    }

    /**
     * Redraws all rows so the checkbox visibility in getChildView follows the new mode.
     */
    public void setIsSelectFieldMode(boolean isSelectFieldMode) {
        this.isSelectFieldMode = isSelectFieldMode;
        notifyDataSetChanged();
    }

    /**
     * Acts only in select mode. It inverts each field of the group one by one rather than
     * selecting the group as a whole, so in a group with one checked and two unchecked fields the
     * first is removed and the other two are added.
     */
    public void selectGroup(int position) {
        if (isSelectFieldMode) {
            if(selectedFields == null){
                selectedFields = new ArrayList<>();
            }
            GroupEntity groupEntity = getGroup(position);
            if (groupEntity != null) {
                // The group's fields are looked up by group name and copied into a new list before
                // the loop walks them.
                List<FieldEntity> entities = new ArrayList<>(fieldsLoader.getEntityByGroup(groupEntity.getGroupName()));
                for (FieldEntity fieldEntity : entities) {
                    fieldEntity.setSelected(!fieldEntity.isSelected());
                    if (fieldEntity.isSelected()) {
                        selectedFields.add(fieldEntity);
                    } else {
                        selectedFields.remove(fieldEntity);
                    }
                }
            }
            getSelectedTotalArea();
            // The redraw makes the checkboxes show the flipped entity flags. After it, the
            // activity gets the updated summary.
            notifyDataSetChanged();
            if(activity instanceof FieldsListListener){
                ((FieldsListListener)activity).onFieldSelectAdd(getSelectedTotalArea());
            }
        }
    }

    /**
     * Only stores the id. The highlight appears when rows are next bound.
     */
    public void setSelectedFilterId(long selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }

    /**
     * Swaps the data source without refreshing. The caller must call notifyDataSetChanged for the
     * list to show the new loader.
     */
    public void setFieldsLoader(FieldsLoader fieldsLoader) {
        this.fieldsLoader = fieldsLoader;
    }
}
