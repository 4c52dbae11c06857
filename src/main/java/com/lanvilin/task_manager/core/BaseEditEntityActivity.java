package com.lanvilin.task_manager.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseToolBarActivity;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;

/**
 * Base class of activities that edit or create entities e.g. materials, implements.
 */
public abstract class BaseEditEntityActivity extends BaseToolBarActivity {

    /**
     * Both texts stay null until initData or the setters below assign them.
     */
    private String checkDialogTitle;
    private String checkDialogMessage;

    /**
     * Use this method to set the dialog title
     * @param title is a title of dialog
     */
    protected final void setCheckDialogTitle(String title) {
        checkDialogTitle = title;
    }

    /**
     * Use this method to set the dialog message.
     * @param message is a message of dialog
     */
    protected final void setCheckDialogMessage(String message) {
        checkDialogMessage = message;
    }

    protected final String getCheckDialogTitle() {
        return checkDialogTitle;
    }

    protected final String getCheckDialogMessage() {
        return checkDialogMessage;
    }

    /**
     * @param savedInstanceState bundle with data of activity
     */
    @Deprecated
    protected void initData(Bundle savedInstanceState) {
        //Set default values of dialog.
        checkDialogTitle = getString(R.string.common_save);
        // These defaults overwrite any title or message set earlier, so subclasses must call the
        // setters after this runs.
        checkDialogMessage = getString(R.string.entity_save_message);
    }

    /**
     * This method invokes if save button was clicked.
     */
    public void onSaveClick() {
        // Input is checked before anything is written. A failed save leaves the activity open with
        // no message and the result unchanged.
        if(checkInputData()) {
            if(saveEntity()) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // Invalid input only informs the user. The dialog has a single OK button with no
            // listener, and the activity stays open for correction.
            final Dialog checkDialog = new AlertDialogFactory(
                    this, checkDialogTitle, checkDialogMessage,
                    getString(R.string.common_ok),
                    null,
                    null).create();
            checkDialog.show();
        }
    }

    /**
     * This method invokes if delete button was clicked.
     */
    public void onDeleteClick() {
        final AlertDialogFactory dialogAlert= new AlertDialogFactory(this,
                getString(R.string.common_delete),
                getString(R.string.entity_delete_message),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case AlertDialog.BUTTON_POSITIVE:
                                // The activity finishes even if deletion fails. In that case the
                                // caller gets whatever result was set before, or RESULT_CANCELED
                                // if none was.
                                if (deleteEntity()) {
                                    setResult(RESULT_OK);
                                }
                                finish();
                                break;
                            // Declining only dismisses the dialog; the activity stays open.
                            case AlertDialog.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                });
        final Dialog deleteDialog = dialogAlert.create();
        deleteDialog.show();
    }

    /**
     * Override this method if you need to delete an entity from date base.
     * This method not invoked if you click back button.
     * WARNING: do not finish activity in this method. you simply must override this method and return <code>true</code>
     *  (default) if you delete object successfully, or <code>false</code> otherwise.
     * @return <code>true</code> if object deleted or or we don't need to delete object(default implementation), or <code>false</code> otherwise.
     */
    protected boolean deleteEntity() {
        return true;
    }

    /**
     * This method must override for save the entity to the date base.
     * WARNING: do not finish activity in this method. you simply must override this method and return <code>true</code>
     *  if object saved successfully, or <code>false</code> otherwise.
     * @return <code>true</code> if object saved or (default implementation), or <code>false</code> otherwise.
     */
    protected boolean saveEntity() {
        return true;
    }

    /**
     * Check data before save entity.
     * This method invokes before {@link #saveEntity()} and
     * you can reassign checking dialog title and message if you want.
     * WARNING: you simply must override this method and return <code>true</code>
     *  (default) if the yours data is valid, or <code>false</code> otherwise.
     * @return <code>true</code> if the data for saving is valid (default implementation), or <code>false</code> otherwise.
     */
    protected boolean checkInputData() {
        // All three hooks default to true, so a subclass that overrides none of them closes with
        // RESULT_OK without writing anything.
        return true;
    }

    /**
     * Override this method to process back button press.
     * @return <code>true</code> to continue background propagation cycle(def. implementation)
     * or <code>false</code> to stop it.
     * Do not forget to finish activity yourself.
     */
    protected boolean backPressed() {
        // Back press saves implicitly. True is returned only after a successful save with
        // RESULT_OK set. A failed save returns false and keeps the activity open silently.
        if(checkInputData()) {
            if(saveEntity()) {
                setResult(RESULT_OK);
                return true;
            } else {
                return false;
            }
        } else {
            final AlertDialogFactory dialogAlert= new AlertDialogFactory(
                    this, checkDialogTitle, checkDialogMessage,
                    LocalizationUtilKt.translate(getString(R.string.common_continue)),
                    getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case AlertDialog.BUTTON_POSITIVE:
                                    checkDialogOk();
                                    break;
                                case AlertDialog.BUTTON_NEGATIVE:
                                    checkDialogCancel();
                                    break;
                            }
                        }
                    });
            final Dialog checkDialog = dialogAlert.create();
            checkDialog.show();
            // Returning false stops the back press. Whether the activity closes is left to the
            // dialog buttons through checkDialogOk and checkDialogCancel.
            return false;
        }
    }

    /**
     * This method invokes if continue button of check dialog was clicked and
     * message dialog closed.
     */
    protected void checkDialogOk() {
    }

    /**
     * This method invokes if cancel button of check dialog was clicked and
     * message dialog closed.
     */
    protected void checkDialogCancel() {
        // Cancel discards the edits: the activity finishes without saving, and the result is left
        // as it was.
        finish();
    }
}
