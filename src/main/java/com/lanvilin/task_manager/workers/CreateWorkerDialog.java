/*
 * A dialog fragment with name and position fields that creates a new worker. On save, a blank name
 * shows an error and stores nothing. Otherwise it builds a WorkerEntity and attaches the main
 * organization when one exists. It then queues a creation change for sync, saves the worker
 * locally and records the returned id. Last, it passes the worker to the listener. The listener
 * lives only in a field set through setWorkerClickListener, so it must be set on the instance that
 * is shown.
 */
package com.lanvilin.task_manager.workers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.tasks.WorkerClickListener;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class CreateWorkerDialog extends BaseDialogFragment {


    private AlertDialog alertDialog;
    private EditText etName;
    private EditText etPosition;
    private WorkerClickListener workerClickListener;

    public CreateWorkerDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final View v = getThemedLayoutInflater().inflate(R.layout.create_worker_dialog, null);
        etName = (EditText) v.findViewById(R.id.et_worker_name);
        etPosition = (EditText) v.findViewById(R.id.et_worker_position);
        EfTextUtils.addFilter(etPosition, new UnicodeBmpInputFilter());
        EfTextUtils.addFilter(etName, new UnicodeBmpInputFilter());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        builder.setView(v);

        builder.setTitle(LocalizationUtilKt.translate(getString(R.string.new_worker)))
                .setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_cancel)), null)
                .setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_save)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming is used only for this check. For example, "  Ann " passes, and
                        // the untrimmed text is what gets stored as the name.
                        if (etName.getText().toString().trim().equals("")) {
                            MessageToast.showToastError(getActivity(), getString(R.string.worker_name_empty));

                        } else {

                            WorkerEntity workerEntity = new WorkerEntity();
                            workerEntity.setName(etName.getText().toString());
                            workerEntity.setDescription(etPosition.getText().toString());
                            OrganizationEntity organizationEntity = OrganizationDBHelper.getMainOrganization(getActivity().getContentResolver());
                            // Without a main organization, the org id and uri are left at the
                            // entity's defaults.
                            if (organizationEntity != null) {
                                workerEntity.setOrgId(organizationEntity.getFoId());
                                workerEntity.setOrgUri(organizationEntity.getUri());
                            }

                            try {
                                // The creation change is queued before the local save, so the
                                // entity has no foId yet when offered. If offer throws, saveWorker
                                // is skipped and nothing is stored locally.
                                DocumentSync.INSTANCE.offer(DocumentChange.creation(workerEntity));
                                // The id returned by the local save becomes the entity's foId
                                // before the listener sees it.
                                workerEntity.setFoId(WorkerDBHelper.saveWorker(getActivity().getContentResolver(), workerEntity));
                                if (null != workerClickListener) {
                                    workerClickListener.onCreateNewWorker(workerEntity);

                                }
                            } catch (DocumentProccessException e) {
                                e.printStackTrace();
                                // Falls back to toString when the exception has no localized
                                // message.
                                MessageToast.showToastError(getActivity(), e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
                            }
                        }
                    }
                });


        // The created dialog is also kept in a field.
        alertDialog = builder.create();

        return alertDialog;

    }

    public void setWorkerClickListener(WorkerClickListener workerClickListener) {
        this.workerClickListener = workerClickListener;
    }
}
