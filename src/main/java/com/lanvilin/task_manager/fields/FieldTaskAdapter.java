/*
 * Shows the fields of one task as tiles with a map preview, the field name, a material-count badge
 * and, on the selected tile, a delete button. Selection is single: a tap selects or toggles one
 * entity, clears every other entity with a different FoId, reports the change and redraws the
 * whole list. Deleting asks for confirmation, removes the task field through TaskFieldsDBHelper
 * using the id from setTaskId, and removes it from the caller's list, which this adapter changes
 * in place. Selection changes go to the activity first when it implements
 * OnFieldSelectChangeListener, while deletions go to the explicitly set listener first.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsDBHelper;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.util.Calendar;
import java.util.List;

import mobi.lanvilin.sync.exception.DocumentProccessException;

public class FieldTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Year read once in the constructor and used to build every preview request, so a list kept
     * open into a new year still asks for the old year.
     */
    private int year;
    private int taskId;
    private Activity activity;
    private List<FieldEntity> fieldEntitiesList;
    /**
     * When true, a tap can select a tile but never deselect it, and the delete button stays hidden
     * even on the selected tile.
     */
    private boolean onlySelectedMode;
    private OnFieldSelectChangeListener onFieldSelectChangeListener;

    public FieldTaskAdapter(Activity activity, List<FieldEntity> fieldEntitiesList) {
        year = Calendar.getInstance().get(Calendar.YEAR);
        this.activity = activity;
        this.fieldEntitiesList = fieldEntitiesList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.task_field_row, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FieldEntity fieldEntity = fieldEntitiesList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        // A status of 1 hides the map preview and, below, gives the tile the deleted-field fill
        // colour instead of the normal preview colour.
        holder.ivFieldPreview.setVisibility(fieldEntity.getStatus() == 1 ? View.GONE : View.VISIBLE);
        holder.tvFieldName.setText(fieldEntity.getName());

        if (fieldEntity.isSelected()) {
            holder.llTaskField.setBackgroundResource(R.drawable.rounded_frame_selected);
            // The delete button appears only on the selected tile, and only when selection can
            // also be undone.
            holder.rlDeleteTaskField.setVisibility(onlySelectedMode ? View.GONE : View.VISIBLE);
        } else {
            holder.llTaskField.setBackgroundResource(R.drawable.rounded_frame);
            holder.rlDeleteTaskField.setVisibility(View.GONE);
        }

        // mutate gives this row its own drawable state, so recolouring does not change other rows
        // that share the same background. The casts require both backgrounds to be
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) holder.llTaskField.getBackground().mutate();
        GradientDrawable drawableDelete = (GradientDrawable) holder.rlDeleteTaskField.getBackground().mutate();
        drawableDelete.setColor(activity.getResources().getColor(R.color.tm_grey));
        drawable.setColor(fieldEntity.getStatus() == 1 ? activity.getResources().getColor(R.color.delited_field_fill_color) : activity.getResources().getColor(R.color.tm_field_preview));

        holder.tvTaskMaterialCount.setText(String.valueOf(fieldEntity.getTaskMaterialsCount()));
        // The badge and its count are hidden together when a field has no task materials.
        holder.rlTaskFieldMaterials.setVisibility(fieldEntity.getTaskMaterialsCount() > 0 ? View.VISIBLE : View.GONE);
        holder.tvTaskMaterialCount.setVisibility(fieldEntity.getTaskMaterialsCount() > 0 ? View.VISIBLE : View.GONE);
        holder.llTaskField.setOnClickListener(this);
        // The entity is attached as a tag to both clickable views, so the shared onClick can
        // recover which row was tapped.
        holder.llTaskField.setTag(fieldEntity);
        holder.rlDeleteTaskField.setTag(fieldEntity);
        holder.rlDeleteTaskField.setOnClickListener(this);

        // The preview URL is built from the string "01.01." followed by the captured year. The
        // disk cache is disabled, so each bind loads the image again and shows the placeholder
        // until it arrives.
        Glide.with(activity)
                .load(fieldEntity.getWmsUrl(activity, "01.01." + year))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.field_2))
                .into(holder.ivFieldPreview);

    }

    @Override
    public int getItemCount() {
        return fieldEntitiesList.size();
    }

    @Override
    public void onClick(View v) {
        FieldEntity fieldEntity = (FieldEntity) v.getTag();
        // Delete is recognised by view id. Any other view carrying a FieldEntity tag is handled as
        // a tile tap.
        if (v.getId() == R.id.rl_delete_task_field) {
            deleteTF(fieldEntity);
        } else {
            if (fieldEntity != null) {
                // Outside onlySelectedMode a tap flips the selection; inside it, a tap on an
                // already selected tile changes nothing and the listener receives the same entity
                // again.
                if (!onlySelectedMode) {
                    fieldEntity.setSelected(!fieldEntity.isSelected());
                } else if (!fieldEntity.isSelected()) {
                    fieldEntity.setSelected(!fieldEntity.isSelected());
                }

                // Other tiles are cleared only when this tap selected something, so a deselect
                // leaves every entity unselected and the listener gets null.
                if (fieldEntity.isSelected()) {
                    for (FieldEntity fe : fieldEntitiesList) {
                        if (fe.getFoId() != fieldEntity.getFoId()) {
                            fe.setSelected(false);
                        }
                    }
                }

                if (activity instanceof OnFieldSelectChangeListener) {
                    if (fieldEntity.isSelected()) {
                        ((OnFieldSelectChangeListener) activity).onFieldSelectChange(fieldEntity);
                    } else {
                        ((OnFieldSelectChangeListener) activity).onFieldSelectChange(null);
                    }
                } else if (onFieldSelectChangeListener != null) {
                    if (fieldEntity.isSelected()) {
                        onFieldSelectChangeListener.onFieldSelectChange(fieldEntity);
                    } else {
                        onFieldSelectChangeListener.onFieldSelectChange(null);
                    }
                }
                // A full refresh is needed because other rows may have lost their selection and
                // their delete buttons.
                notifyDataSetChanged();
            }
        }
    }

    private void deleteTF(final FieldEntity fieldEntity) {
        // A task must keep at least one field, so the last remaining field is refused with an
        // error toast before any dialog opens.
        if (fieldEntitiesList.size() == 1) {
            MessageToast.showToastError(activity, activity.getString(R.string.one_task_field_msg_err));
        } else {
            AlertDialogFactory dialogFactory = new AlertDialogFactory(activity,
                    LocalizationUtilKt.translate(activity.getString(R.string.common_warning)),
                    LocalizationUtilKt.translate(activity.getString(R.string.dlg_field_delete_confirm)),
                    LocalizationUtilKt.translate(activity.getString(R.string.common_ok)),
                    LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                try {
                                    // The result is a string resource id: R.string.common_ok means
                                    // success, and any other id is a message shown to the user
                                    // while the list is left unchanged.
                                    int res = TaskFieldsDBHelper.TASK_FIELD_DB_HELPER.tryToDeleteTaskFields(activity.getContentResolver(), taskId, fieldEntity);
                                    if (res != R.string.common_ok) {
                                        MessageToast.showToastError(activity, LocalizationUtilKt.translate(activity.getString(res)));
                                    } else {
                                        fieldEntitiesList.remove(fieldEntity);
                                        // Unlike onClick, an explicitly set listener takes
                                        // precedence here and the activity is used only when no
                                        // listener is set.
                                        if (onFieldSelectChangeListener == null) {
                                            if (activity instanceof OnFieldSelectChangeListener) {
                                                ((OnFieldSelectChangeListener) activity).onTaskFieldDelete(fieldEntity);
                                            }
                                        } else {
                                            onFieldSelectChangeListener.onTaskFieldDelete(fieldEntity);
                                        }
                                        notifyDataSetChanged();
                                    }
                                } catch (DocumentProccessException ex) {
                                    // When processing fails, the exception is only logged and the
                                    // list and listeners are left untouched.
                                    CrashlyticsUtils.logThrowable(ex);
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
            dialogFactory.create().show();
        }
    }

    public void setOnlySelectedMode(boolean onlySelectedMode) {
        this.onlySelectedMode = onlySelectedMode;
    }

    /**
     * Must be set before a delete is confirmed, because the database delete is scoped by this task
     * id.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setOnFieldSelectChangeListener(OnFieldSelectChangeListener onFieldSelectChangeListener) {
        this.onFieldSelectChangeListener = onFieldSelectChangeListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llTaskField;
        private final ImageView ivFieldPreview;
        private final RoundedLayout rlDeleteTaskField;
        private final RoundedLayout rlTaskFieldMaterials;
        private final TextView tvFieldName;
        private final TextView tvTaskMaterialCount;

        private ViewHolder(View v) {
            super(v);
            ivFieldPreview = (ImageView) v.findViewById(R.id.iv_field_preview);
            tvFieldName = (TextView) v.findViewById(R.id.tv_field_name);
            llTaskField = (LinearLayout) v.findViewById(R.id.ll_field_preview);
            tvTaskMaterialCount = (TextView) v.findViewById(R.id.tv_material_fields_count);
            rlTaskFieldMaterials = (RoundedLayout) v.findViewById(R.id.rl_task_field_materials);
            rlDeleteTaskField = (RoundedLayout) v.findViewById(R.id.rl_delete_task_field);
        }
    }
}
