/*
 * Builds one inflated row view that shows either a worker's or the current user's progress on a
 * task. The first constructor works from a worker record and the second from a field, whose plan
 * and actual values come from the task operation parameter value looked up by the field's URI and
 * the task id. Both constructors scale plan and actual by 100 before casting to int, so the
 * progress bar keeps two decimal places of the area. Both put a worker record on the edit icon as
 * its tag, so the holder of the row can read it through getTivEditCoveredArea when the icon is
 * clicked.
 */
package com.lanvilin.task_manager.tasks;

import static com.lanvilin.gps_guidance.utils.LocalizationUtilKt.translate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.helper.lanviLinProgressBar;

@Deprecated
public class TaskProgressRowView {

    private View view;
    private ImageView ivUserLogo;
    private TextView tvWorkerName;
    private TextView tvNamePreview;
    private TextView tvWorkerProgress;
    private RoundedLayout roundedLayout;
    private ProgressBar pbProgress;
    private AppCompatImageView tivEditCoveredArea;
    private double totalArea;
    private Activity activity;

    public TaskProgressRowView(Activity activity, TaskWorkersEntity taskWorkersEntity, double totalArea) {
        this.activity = activity;
        this.totalArea = totalArea;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with a null parent means the caller must attach the returned view itself, and
        // the root layout parameters from the XML are not applied until it does.
        view = inflater.inflate(R.layout.task_process_row, null);
        ivUserLogo = (AppCompatImageView) view.findViewById(R.id.iv_logo_preview);
        tvWorkerName = (TextView) view.findViewById(R.id.tv_worker_name);
        tvNamePreview = (TextView) view.findViewById(R.id.tv_preview_text);
        tvWorkerProgress = (TextView) view.findViewById(R.id.tv_progress);
        roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
        pbProgress = (ProgressBar) view.findViewById(R.id.pb_progress);
        tivEditCoveredArea = (AppCompatImageView) view.findViewById(R.id.tiv_edit_covered_area);

        // Max and progress (set below) share the same ×100 scale, so their ratio is kept. For
        // example, plan 12.345 gives max 1234 and actual 6.2 gives progress 620.
        pbProgress.setMax((int) (taskWorkersEntity.getPlan() * 100));
        roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));
        ivUserLogo.setVisibility(View.GONE);

        ShortTextHelper shortTextHelper = new ShortTextHelper();
        tvNamePreview.setText(shortTextHelper.getShortText(taskWorkersEntity.getWorkerName()));

        // A positive user id marks the current user's own row. It hides the initials circle, shows
        // "actual of plan done" in the user's area units and keeps the edit icon visible. Any
        // other row shows the worker's name and post, and hides the edit icon.
        if (taskWorkersEntity.getUserId() > 0) {
            tvWorkerName.setText(translate(activity.getString(R.string.total_progress)));
            roundedLayout.setVisibility(View.GONE);
            tvWorkerProgress.setText(String.format(
                    "%s %s %s %s",
                    MetricConverter.getArea(activity).toUserSystemStr(taskWorkersEntity.getActual()),
                    translate(activity.getString(R.string.of)),
                    MetricConverter.getArea(activity).toUserSystemStr(taskWorkersEntity.getPlan()),
                    translate(activity.getString(R.string.common_done))));
        } else {
            tvWorkerName.setText(taskWorkersEntity.getWorkerName());
            // Status 1 is rendered as a deleted worker, with a grey circle and a deletion message.
            // Other statuses show the post, or the no_post text when the post is null or only
            // whitespace.
            if (taskWorkersEntity.getWorkerStatus() != 1) {
                tvWorkerProgress.setText(
                        taskWorkersEntity.getWorkerPost() != null &&
                                !taskWorkersEntity.getWorkerPost().trim().equals("") ?
                                taskWorkersEntity.getWorkerPost() :
                                activity.getString(R.string.no_post));
            } else {
                tvWorkerProgress.setText(translate(activity.getString(R.string.worker_is_delete_message)));
                roundedLayout.setColor(activity.getResources().getColor(R.color.tm_grey));
            }
            tivEditCoveredArea.setVisibility(View.GONE);
        }

        pbProgress.setProgress((int) (taskWorkersEntity.getActual() * 100));
        lanviLinProgressBar.setRowStyle(pbProgress, activity);
        // The tag is set on both branches even where the icon is hidden.
        tivEditCoveredArea.setTag(taskWorkersEntity);
    }

    public TaskProgressRowView(Activity activity, FieldEntity fe, double totalArea, int taskId) {
        this.activity = activity;
        this.totalArea = totalArea;
        // This may return null when the field has no stored value for this task; every use below
        // checks for that.
        TaskOperationParameterValueEntity operationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(activity.getContentResolver(), fe.getUri(), taskId);
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.task_process_row, null);
        ivUserLogo = (AppCompatImageView) view.findViewById(R.id.iv_logo_preview);
        tvWorkerName = (TextView) view.findViewById(R.id.tv_worker_name);
        tvNamePreview = (TextView) view.findViewById(R.id.tv_preview_text);
        tvWorkerProgress = (TextView) view.findViewById(R.id.tv_progress);
        roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
        pbProgress = (ProgressBar) view.findViewById(R.id.pb_progress);
        tivEditCoveredArea = (AppCompatImageView) view.findViewById(R.id.tiv_edit_covered_area);

        // With no stored value the max is 0, so the bar shows no progress.
        pbProgress.setMax((int) ((operationParameterValueEntity == null ? 0 : operationParameterValueEntity.getTasksOperationParameterValuePlan()) * 100));
        roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));
        roundedLayout.setVisibility(View.GONE);
        ivUserLogo.setVisibility(View.GONE);

        ShortTextHelper shortTextHelper = new ShortTextHelper();
        tvNamePreview.setText(shortTextHelper.getShortText(translate(activity.getString(R.string.myself))));

        tvWorkerProgress.setText(String.format(
                "%s %s %s %s",
                MetricConverter.getArea(activity).toUserSystemStr(operationParameterValueEntity != null ? operationParameterValueEntity.getTasksOperationParameterValueActual() : 0),
                translate(activity.getString(R.string.of)),
                MetricConverter.getArea(activity).toUserSystemStr(operationParameterValueEntity == null ? fe.getArea() : operationParameterValueEntity.getTasksOperationParameterValuePlan()),
                translate(activity.getString(R.string.common_done))));

        tvWorkerName.setText(translate(activity.getString(R.string.total_progress)));

        pbProgress.setProgress(operationParameterValueEntity == null ? 0 : (int) (operationParameterValueEntity.getTasksOperationParameterValueActual() * 100));
        lanviLinProgressBar.setRowStyle(pbProgress, activity);
        // The tag is the current user's worker record for this task, looked up by task id, not the
        // field.
        tivEditCoveredArea.setTag(TaskWorkersDBHelper.getMyself(activity.getContentResolver(),taskId));
    }

    public View getView() {
        return view;
    }

    public AppCompatImageView getTivEditCoveredArea() {
        return tivEditCoveredArea;
    }
}
