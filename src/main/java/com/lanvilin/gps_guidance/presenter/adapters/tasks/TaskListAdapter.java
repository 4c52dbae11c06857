/*
 * Shows tasks in a RecyclerView list and reports row taps through OnTaskClickListener. setTasks
 * swaps in a new list and redraws every row. onBindViewHolder reads the task at a position and
 * fills the row holder with its name, a field summary or converted area, an icon tinted with the
 * task color, the start date, and a worker status for the user read once in the constructor. That
 * status string picks the badge color and whether the row is drawn bold. Each row stores its task
 * as the row view's tag, so onClick recovers it without a position lookup.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.Converter;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;

import java.util.Collections;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskRowHolder> implements View.OnClickListener {

    public interface OnTaskClickListener {
        void onTaskClick(TaskEntity taskEntity);
    }

    /**
     * Starts as an empty immutable list, so counts and binds work before setTasks is called.
     */
    private List<TaskEntity> tasks = Collections.emptyList();

    private OnTaskClickListener onTaskClickListener;
    private Context context;
    private int userId;
    /**
     * Area converter chosen once at construction; it is used only when a task has no fields.
     */
    private Converter converter;

    public TaskListAdapter(Context context){
        this.context = context;
        userId = UserDBHelper.getCurrentUserId(context.getContentResolver());
        converter = MetricConverter.getArea(context);
    }

    public List<TaskEntity> getTasks() {
        return tasks;
    }

    public void setTasks(final List<TaskEntity> tasks) {
        // Stores the caller's list reference as is and rebinds all rows, since no finer change
        // information is passed in.
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public TaskRowHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(context).inflate(R.layout.item_select_task, parent, false);
        return new TaskRowHolder(v);
    }

    @Override
    public void onBindViewHolder(TaskRowHolder holder, int position){
        TaskEntity taskEntity = getTasks().get(position);

        // The one adapter instance is the listener for every row; the task tag set next is what
        // onClick reads back.
        holder.rlTaskRow.setOnClickListener(TaskListAdapter.this);
        holder.rlTaskRow.setTag(taskEntity);
        holder.tvTaskName.setText(taskEntity.getDisplayTaskName(context));
        holder.tvTaskName.setTag(taskEntity);

        // Tasks with fields show their field summary, while a task with a field count of 0 shows
        // its actual value converted to the user's area units instead.
        if (taskEntity.getFieldCount() != 0) {
            holder.tvTaskFields.setText(taskEntity.loadFieldsInfoSlash(context));
        } else {
            holder.tvTaskFields.setText(converter.toUserSystemStr(taskEntity.getActual()));
        }
        holder.tvFieldCover.setVisibility(View.GONE);
        // A ColorStateList with one empty state set matches every view state, so the preview gets
        // the task color as a single tint.
        ViewCompat.setBackgroundTintList(holder.ivPreview, new ColorStateList(new int[][]{new int[0]}, new int[]{taskEntity.getColor(context)}));
        holder.ivPreview.setImageResource((taskEntity.getIcon()));
        holder.tvTaskDate.setText(lanviLinHelper.getShortDateFormat().format(taskEntity.getTaskStartDate()));
        String status = taskEntity.getWorkerStatus(context, userId);
        holder.tvTaskStatus.setText(LocalizationUtilKt.translate(status));

        // Each bind sets the badge background for four cases: in progress, done, the empty string
        // (transparent, color 0) and sent.
        if (status.equals(WorkerAssigneesStatus.IN_PROGRESS.getName())) {
            holder.tvTaskStatus.setBackgroundColor(context.getResources().getColor(R.color.joined));
        } else if (status.equals(WorkerAssigneesStatus.DONE.getName())) {
            holder.tvTaskStatus.setBackgroundColor(context.getResources().getColor(R.color.action_bar_color));
        } else if (status.equals("")) {
            holder.tvTaskStatus.setBackgroundColor(0);
        } else if (status.equals(WorkerAssigneesStatus.SENT.getName())) {
            holder.tvTaskStatus.setBackgroundColor(context.getResources().getColor(R.color.tm_blue));
        }

        // Accepted tasks hide the badge and use a bold name and operation type with the accent
        // date color. Every other status restores the visible badge, normal weight and caption
        // color, which a recycled row needs after it has shown an accepted task.
        if (status.equals(WorkerAssigneesStatus.ACCEPTED.getName())) {
            holder.tvTaskStatus.setVisibility(View.GONE);
            holder.tvTaskDate.setTextColor(context.getResources().getColor(R.color.action_bar_color));
            holder.tvTaskName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            holder.tvOperationType.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }else {
            holder.tvTaskStatus.setVisibility(View.VISIBLE);
            holder.tvTaskDate.setTextColor(context.getResources().getColor(R.color.track_params_caption));
            holder.tvTaskName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            holder.tvOperationType.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount(){
        return getTasks().size();
    }


    @Override
    public void onClick(View view){
        // Taps are ignored until a listener is set, and also when the tapped view carries no task
        // tag.
        if (onTaskClickListener != null) {
            TaskEntity taskEntity = (TaskEntity) view.getTag();
            if (taskEntity != null) {
                onTaskClickListener.onTaskClick(taskEntity);
            }
        }
    }

    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        this.onTaskClickListener = onTaskClickListener;
    }
}
