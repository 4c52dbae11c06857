/*
 * Shows a task's assigned workers in a RecyclerView, one row per entity in the list given to the
 * constructor, and lets the user drop a worker from that same list with the delete icon. Each row
 * shows the worker's name, a short preview of the name on a blue rounded badge, and the worker's
 * post. The three-argument constructor can hide the badge, the delete icon and the post. Removal
 * edits the list in place, so a caller that holds the list or reads getTaskWorkersEntities sees
 * the change.
 */
package com.lanvilin.task_manager.workers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.helper.RoundedLayout;

import java.util.List;

public class AssigneesWorkerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * The constructor keeps the caller's list itself, so removals in onClick change the caller's
     * list too.
     */
    private List<TaskWorkersEntity> taskWorkersEntities;
    private Activity activity;
    private ShortTextHelper shortTextHelper;
    /**
     * False when the two-argument constructor is used, since a boolean field starts out false.
     */
    private boolean hideDeleteBtn;

    public AssigneesWorkerAdapter(Activity activity, List<TaskWorkersEntity> taskWorkersEntities) {
        this.activity = activity;
        this.taskWorkersEntities = taskWorkersEntities;
        shortTextHelper = new ShortTextHelper();
    }

    public AssigneesWorkerAdapter(Activity activity, List<TaskWorkersEntity> taskWorkersEntities, boolean hideDeleteBtn) {
        this.activity = activity;
        this.taskWorkersEntities = taskWorkersEntities;
        shortTextHelper = new ShortTextHelper();
        this.hideDeleteBtn = hideDeleteBtn;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with a null parent and is attached later by RecyclerView.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.assignees_worker_row, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TaskWorkersEntity workerEntity = taskWorkersEntities.get(position);
        AssigneesWorkerAdapter.ViewHolder holder = (AssigneesWorkerAdapter.ViewHolder) viewHolder;

        holder.ivUserLogo.setVisibility(View.GONE);
        // The preview is built from the raw name, which may be null; only the full-name label
        // below replaces null with an empty string.
        holder.tvNamePreview.setText(shortTextHelper.getShortText(workerEntity.getWorkerName()));
        holder.tvWorkerStatus.setText(workerEntity.getWorkerPost());
        if (workerEntity.getWorkerName() != null) {
            holder.tvWorkerName.setText(workerEntity.getWorkerName());
        } else {
            holder.tvWorkerName.setText("");
        }

        holder.roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));

        if (hideDeleteBtn) {
            holder.roundedLayout.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.tvWorkerStatus.setVisibility(View.GONE);
        }

        // The entity travels in the delete icon's tag, so this one listener serves every row and
        // can read which worker was tapped.
        holder.ivDelete.setOnClickListener(this);
        holder.ivDelete.setTag(workerEntity);
    }

    @Override
    public int getItemCount() {
        return taskWorkersEntities.size();
    }

    @Override
    public void onClick(View v) {
        // A worker with a non-empty uri is refused with a long toast. An entry without one is
        // removed with List.remove, which drops the first element equal to the tag, and then the
        // whole list redraws.
        if (v.getId() == R.id.iv_delete_worker) {
            TaskWorkersEntity taskWorkersEntity = (TaskWorkersEntity) v.getTag();
            if (taskWorkersEntity != null) {
                String uri = taskWorkersEntity.getUri();
                if (uri != null && !uri.isEmpty()) {
                    MessageToast.showToastMessage(activity, activity.getString(R.string.cant_delete_worker), Toast.LENGTH_LONG);
                }else {
                    taskWorkersEntities.remove(taskWorkersEntity);
                    notifyDataSetChanged();
                }
            }
        }

    }

    public List<TaskWorkersEntity> getTaskWorkersEntities() {
        return taskWorkersEntities;
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets text,
     * colour and visibility.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivUserLogo;
        private final TextView tvWorkerName;
        private final TextView tvNamePreview;
        private final TextView tvWorkerStatus;
        private final RoundedLayout roundedLayout;
        private final ImageView ivDelete;

        private ViewHolder(View v) {
            super(v);
            ivUserLogo = (ImageView) v.findViewById(R.id.iv_logo_preview);
            tvWorkerName = (TextView) v.findViewById(R.id.tv_worker_name);
            tvNamePreview = (TextView) v.findViewById(R.id.tv_preview_text);
            tvWorkerStatus = (TextView) v.findViewById(R.id.tv_worker_status);
            ivDelete = (ImageView) v.findViewById(R.id.iv_delete_worker);
            roundedLayout = (RoundedLayout) v.findViewById(R.id.rl_holder);
        }
    }

}
