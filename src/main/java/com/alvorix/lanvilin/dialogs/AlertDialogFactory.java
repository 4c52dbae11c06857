/*
 * Collects dialog settings through constructors and setters, and create turns them into an
 * androidx AlertDialog. The constructors share initCommonParameters, which translates the title
 * and message and gives a single click listener to the positive and negative buttons, and to the
 * neutral button in the three-button form. create can add a content view or a single- or
 * multi-choice list. For a list, the positive button first reports the checked item ids to a
 * DialogChoiceInterface and then calls the shared listener.
 */
package com.alvorix.lanvilin.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.viewcomp.DialogListAdapter;
import com.alvorix.lanvilin.viewcomp.DialogListItem;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogFactory {

    private View contentView;
    private String message;
    private Context context;
    private String positiveButtonText;
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private String negativeButtonText;
    private DialogInterface.OnClickListener negativeButtonClickListener;
    private String title;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogChoiceInterface choiceListener;
    /**
     * Built in create only when items are set, and read again by the positive-button handler to
     * collect checked positions, so it refers to the list of the most recently created dialog.
     */
    private ListView list;
    private List<DialogListItem> items;
    private int choiceMode;
    /**
     * Defaults to false, so a dialog cannot be cancelled unless setCancelable(true) is called
     * before create.
     */
    private boolean cancelable;

    private String neutralButtonText;
    private DialogInterface.OnClickListener neutralButtonClickListener;

    /**
     * Dialog with OK and cancel buttons sharing one click listener
     *
     * @param context  the context
     * @param title    the title
     * @param mes      the mes
     * @param listener the listener
     */
    public AlertDialogFactory(Context context, String title, String mes, DialogInterface.OnClickListener listener) {
        initCommonParameters(context, title, mes,
                LocalizationUtilKt.translate(context.getString(R.string.common_ok)),
                LocalizationUtilKt.translate(context.getString(R.string.common_cancel)),
                listener);
    }

    /**
     * Passes a null listener, so create adds no buttons, because each button needs both its text
     * and a listener.
     */
    public AlertDialogFactory(Context context, String title, String mes) {
        initCommonParameters(context, title, mes,
                LocalizationUtilKt.translate(context.getString(R.string.common_ok)),
                LocalizationUtilKt.translate(context.getString(R.string.common_cancel)),
                null);

        setCancelable(false);
    }

    public AlertDialogFactory(Context context, String title, View view,
                              DialogInterface.OnClickListener listener) {

        initCommonParameters(context, title, null,
                LocalizationUtilKt.translate(context.getString(R.string.common_ok)),
                LocalizationUtilKt.translate(context.getString(R.string.common_cancel)),
                listener);

        setContentView(view);
    }

    public AlertDialogFactory(Context context, String title, String mes, String positiveButtonText, String negativeButtonText,
                              DialogInterface.OnClickListener listener) {
        initCommonParameters(context, title, mes, positiveButtonText, negativeButtonText, listener);
    }

    /**
     * One listener serves all three buttons; the which value passed to it (BUTTON_POSITIVE,
     * BUTTON_NEUTRAL or BUTTON_NEGATIVE) tells them apart.
     */
    public AlertDialogFactory(Context context, String title, String mes, String positiveButtonText, String neutralButtonText, String negativeButtonText,
                              DialogInterface.OnClickListener listener) {
        initCommonParameters(context, title, mes, positiveButtonText, negativeButtonText, listener);
        this.neutralButtonText = neutralButtonText;
        this.neutralButtonClickListener = listener;

        setCancelable(false);
    }

    /**
     * Title and message are translated here only when non-null. Button texts are stored as given;
     * the convenience constructors translate them before passing them in.
     */
    private void initCommonParameters(Context context, String title, String mes, String positiveButtonText, String negativeButtonText,
                                      DialogInterface.OnClickListener listener) {
        this.context = context;
        this.title = title;
        if (title != null) {
            this.title = LocalizationUtilKt.translate(title);
        }

        this.message = mes;
        if (mes != null) {
            this.message = LocalizationUtilKt.translate(mes);
        }

        this.positiveButtonText = positiveButtonText;
        positiveButtonClickListener = listener;
        this.negativeButtonText = negativeButtonText;
        negativeButtonClickListener = listener;
    }


    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }


    /**
     * Replaces any earlier items and listener. The list view itself is built only when create
     * runs.
     */
    public void setSingleChoiceItems(List<DialogListItem> choiceItems, DialogChoiceInterface listener) {
        this.choiceListener = listener;
        this.items = choiceItems;
        this.choiceMode = ListView.CHOICE_MODE_SINGLE;
    }

    public void setMultiChoiceItems(List<DialogListItem> choiceItems, DialogChoiceInterface listener) {
        this.choiceListener = listener;
        this.items = choiceItems;
        this.choiceMode = ListView.CHOICE_MODE_MULTIPLE;
    }

    /**
     * Create a dialog
     *
     * @return the alert dialog
     */
    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // A null or empty title adds no title, while a message is skipped only when null, so an
        // empty message string is still set.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (message != null) {
            builder.setMessage(message);
        }

        builder.setCancelable(cancelable);
        builder.setOnCancelListener(cancelListener);

        if (contentView != null) {
            builder.setView(contentView);
        }

        // When a content view and items are both set, this later setView call replaces the content
        // view with the list.
        if (items != null) {
            list = new ListView(context);
            list.setChoiceMode(choiceMode);
            list.setAdapter(new DialogListAdapter(context, items));
            // Pre-checks items whose isSelect is true. In single-choice mode, checking another
            // item unchecks the previous one, so the last selected item stays checked.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelect()) list.setItemChecked(i, true);
            }
            builder.setView(list);
        }

        // Each button is added only when both its text and its listener are present.
        if (positiveButtonText != null && positiveButtonClickListener != null) {
            builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (list != null && choiceListener != null) {
                        // The positions array can hold entries whose value is false, so each value
                        // is tested before its id is collected. For example, {0: true, 2: false}
                        // yields only the id of item 0.
                        SparseBooleanArray checkedList = list.getCheckedItemPositions();
                        ArrayList<Integer> checkedIds = new ArrayList<>();
                        for (int i = 0; i < checkedList.size(); i++) {
                            int positionIndex = checkedList.keyAt(i);
                            if (checkedList.get(positionIndex)) {
                                DialogListItem item = (DialogListItem) list.getItemAtPosition(positionIndex);
                                checkedIds.add(item.getId());
                            }
                        }

                        // Ids are delivered before the shared click listener runs, so that
                        // listener sees the choice callback already completed.
                        choiceListener.OnChoiceItemsIdsListener(checkedIds);
                    }

                    if (positiveButtonClickListener != null) {
                        // Passes BUTTON_POSITIVE rather than the received which value, then
                        // dismisses the dialog explicitly.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
        }

        if (neutralButtonText != null && neutralButtonClickListener != null) {
            builder.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (neutralButtonClickListener != null) {
                        neutralButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                    dialog.dismiss();
                }
            });
        }

        if (negativeButtonText != null && negativeButtonClickListener != null) {
            builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
        }

        return builder.create();
    }

    /**
     * Receives the ids from getId of the checked rows, in ascending list position order.
     */
    public interface DialogChoiceInterface {

        /**
         * Called with the ids of the checked items.
         *
         * @param ids the ids
         */
        void OnChoiceItemsIdsListener(ArrayList<Integer> ids);

    }

}
