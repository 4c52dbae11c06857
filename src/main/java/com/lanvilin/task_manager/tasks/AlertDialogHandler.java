package com.lanvilin.task_manager.tasks;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog builder that keeps the dialog it showed, so its host can dismiss it later.
 */
public interface AlertDialogHandler {

    AlertDialog getAlertDialog();

    void setAlertDialog(AlertDialog alertDialog);
}
