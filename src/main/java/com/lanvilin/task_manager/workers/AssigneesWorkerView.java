/*
 * Builds one row view for a worker assigned to a task and handles removing that assignment. The
 * constructor inflates the row, fills in the preview, name and post, and tags the delete icon with
 * the entity. onClick reads the entity back from that tag. Workers with a positive user id get a
 * refusal toast. Any other worker gets a confirmation dialog that flags the row for deletion,
 * queues a deletion change for sync and notifies the host activity. Callers place the row in their
 * layout through getView.
 */
package com.lanvilin.task_manager.workers;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.lanvilin.task_manager.tasks.WorkerClickListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class AssigneesWorkerView implements View.OnClickListener {

    private View view;
    private Activity activity;
    private TaskWorkersEntity workerEntity;

    public AssigneesWorkerView(final Activity activity, final TaskWorkersEntity workerEntity) {

        this.activity = activity;
        final ShortTextHelper shortTextHelper = new ShortTextHelper();
        this.workerEntity = workerEntity;


        // The row is inflated with no parent, so it is detached until the caller adds the view
        // returned by getView.
        view = activity.getLayoutInflater().inflate(R.layout.assignees_worker_row, null);

        final ImageView ivUserLogo = (ImageView) view.findViewById(R.id.iv_logo_preview);
        final TextView tvWorkerName = (TextView) view.findViewById(R.id.tv_worker_name);
        final TextView tvNamePreview = (TextView) view.findViewById(R.id.tv_preview_text);
        final TextView tvWorkerStatus = (TextView) view.findViewById(R.id.tv_worker_status);
        final ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_worker);
        final RoundedLayout roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);

        // The logo image is always hidden here, and the short-text preview stands in for it.
        ivUserLogo.setVisibility(View.GONE);
        tvNamePreview.setText(shortTextHelper.getShortText(workerEntity.getWorkerName()));
        tvWorkerStatus.setText(workerEntity.getWorkerPost());

        // With a null name the name label keeps whatever text the layout gives it.
        if (workerEntity.getWorkerName() != null)
            tvWorkerName.setText(workerEntity.getWorkerName());
        roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));

        ivDelete.setOnClickListener(this);
        // The tag carries the entity to onClick, so the handler works on the worker attached to
        // the clicked view rather than on the field.
        ivDelete.setTag(workerEntity);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_worker:
                final TaskWorkersEntity taskWorkersEntity = (TaskWorkersEntity) v.getTag();
                if (taskWorkersEntity != null) {
                    // Only rows whose user id is zero or negative reach the confirmation dialog.
                    if (taskWorkersEntity.getUserId() > 0) {//Если uri айдишник пользователя, то удалять из задачи нельзя
                        MessageToast.showToastMessage(activity, activity.getString(R.string.cant_delete_worker), Toast.LENGTH_LONG);
                    } else {
                        new AlertDialogFactory(activity, LocalizationUtilKt.translate(activity.getString(R.string.common_warning)), LocalizationUtilKt.translate(activity.getString(R.string.dlg_task_worker_delete_confirm)), LocalizationUtilKt.translate(activity.getString(R.string.common_ok)), LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Only the positive button acts; cancelling or dismissing
                                        // the dialog changes nothing.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:

                                                try {
                                                    // The local row is flagged before the change is
                                                    // queued. If a DocumentProccessException is thrown,
                                                    // the remaining steps are skipped, so the status is
                                                    // not set and the activity is not notified.
                                                    lanviLinDBHelper.updateForDelete(activity.getContentResolver(), taskWorkersEntity.getTableEntity().getUri(), taskWorkersEntity.getFoId());
                                                    DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskWorkersEntity));
                                                    AppboyHelper.logEntityChange(activity, "Task worker", "Delete");
                                                    // Status 1 is set on the in-memory entity, which is
                                                    // the same object held by the tag.
                                                    taskWorkersEntity.setStatus(1);
                                                    // The callback fires only when the hosting activity
                                                    // implements WorkerClickListener; other hosts get no
                                                    // notice of the deletion.
                                                    if (activity instanceof WorkerClickListener) {
                                                        ((WorkerClickListener) activity).onWorkerDelete();
                                                    }

                                                } catch (DocumentProccessException e) {
                                                    // A failure is only logged and reported to crash
                                                    // reporting; the user sees no message.
                                                    LOG.e("TASK_WORKER_DELETE", e.getMessage());
                                                    CrashlyticsUtils.logThrowable(e);
                                                }
                                        }
                                    }
                                }).create().show();


                    }

                }

                break;

        }
    }

    public View getView() {
        return view;
    }
}
