/*
 * Turns an argument Bundle, filled by the nested Builder, into an AlertDialog that holds an
 * EditText and a hint label. The configurator, validator, saver and cancel listener can be set
 * directly; onAttach fills any that are still unset from the hosting Activity. onCreateDialog
 * reads the arguments and prefers literal strings over resource ids. onStart then takes over the
 * positive button's clicks, so that a failed validation keeps the dialog open and a successful one
 * saves the text and dismisses.
 */
package com.alvorix.lanvilin.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.ui.dialog.BaseDialogFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.text.EfTextUtils;
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;

/**
 * Dialog for editing text. Same functionality can be achieved with AlertDialog. This class mostly
 * exists for incorporating EditText into fragment life cycle.
 * <p/>
 * Should be instantiated for building dialog without regards to technical details using builder
 * {@link Builder}.
 * <p/>
 * Using with custom Activity:
 * <p/>
 * Custom activity can implement following interfaces:
 * {@link EditTextDialogFragment.EditTextDialogConfigurator},
 * {@link EditTextDialogFragment.EditTextDialogValidator},
 * {@link EditTextDialogFragment.EditTextDialogSaver} to customize
 * EditText configuration and validation/save logic. If custom Activity will not implement these
 * interfaces, dialog will work (text will not be validated or saved).
 * <p/>
 * <p/>
 * Default max length: 50.
 */
public class EditTextDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

    /**
     * For the title, hint and positive button, the _STR key is used over the _ID key when both are
     * present in the arguments.
     */
    protected static final String MAX_LENGTH = "MAX_LENGTH";
    protected static final String TITLE_ID = "TITLE_ID";
    protected static final String TITLE_STR = "TITLE_STR";
    protected static final String HINT_ID = "HINT_ID";
    protected static final String HINT_STR = "HINT_STR";
    protected static final String TEXT = "TEXT";
    protected static final String POSITIVE_BUTTON_ID = "POSITIVE_BUTTON_ID";
    protected static final String POSITIVE_BUTTON_STR = "POSITIVE_BUTTON_STR";

    /**
     * Created anew in each onCreateDialog and read by the positive-button handler, so the
     * validated and saved text comes from the current dialog's view.
     */
    protected EditText editText;

    /**
     * Values set through the setters before attach take priority over the Activity's
     * implementations, because onAttach fills only fields that are still null.
     */
    private DialogInterface.OnCancelListener onCancelListener;
    private EditTextDialogConfigurator configurator;
    private EditTextDialogValidator validator;
    protected EditTextDialogSaver saver;

    public EditTextDialogFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (configurator == null && activity instanceof EditTextDialogConfigurator) {
            configurator = (EditTextDialogConfigurator) activity;
        }
        if (validator == null && activity instanceof EditTextDialogValidator) {
            validator = (EditTextDialogValidator) activity;
        }
        if (saver == null && activity instanceof EditTextDialogSaver) {
            saver = (EditTextDialogSaver) activity;
        }
        if (onCancelListener == null && activity instanceof DialogInterface.OnCancelListener) {
            onCancelListener = (DialogInterface.OnCancelListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must already be set, as Builder.create does; every lookup below reads from
        // this bundle.
        final Bundle args = getArguments();

        CharSequence title = null;
        if (args.containsKey(TITLE_STR)) {
            title = args.getCharSequence(TITLE_STR);
        } else if (args.containsKey(TITLE_ID)) {
            title = translate(args.getInt(TITLE_ID));
        }

        CharSequence hint = null;
        if (args.containsKey(HINT_STR)) {
            hint = args.getCharSequence(HINT_STR);
        } else if (args.containsKey(HINT_ID)) {
            hint = translate(args.getInt(HINT_ID));
        }

        // A missing TEXT gives null, which setText shows as an empty field.
        CharSequence text = args.getCharSequence(TEXT, null);

        CharSequence positiveButton = null;
        if (args.containsKey(POSITIVE_BUTTON_STR)) {
            positiveButton = args.getCharSequence(POSITIVE_BUTTON_STR);
        } else {
            int textId;
            if (args.containsKey(POSITIVE_BUTTON_ID)) {
                textId = args.getInt(POSITIVE_BUTTON_ID);
            } else {
                // Without any positive-button argument, the label falls back to the common save
                // string.
                textId = R.string.common_save;
            }
            positiveButton = translate(textId);
        }

        // A missing MAX_LENGTH gives 50, and the limit is applied only when there is no
        // configurator.
        int maxLength = args.getInt(MAX_LENGTH, 50);

        // Inflated with a null parent because the AlertDialog attaches the view itself.
        View v = getThemedLayoutInflater().inflate(R.layout.edit_text_dialog_fragment, null);

        TextView tvHint = ((TextView) v.findViewById(R.id.tv_hint));
        // A null hint hides the label with GONE, so it takes up no space.
        if (hint == null) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setText(hint);
        }

        editText = ((EditText) v.findViewById(R.id.et));
        // A configurator fully replaces the default BMP and length filters, so it must add any
        // limits it still wants.
        if (configurator == null) {
            EfTextUtils.addFilter(editText, new UnicodeBmpInputFilter(), new InputFilter.LengthFilter(maxLength));
        } else {
            configurator.configureEditText(this, editText);
        }

        // Text is set after the filters are installed, so the default filters also apply to the
        // initial text.
        editText.setText(text);

        // The Cancel button calls onCancel directly, so the cancel listener runs for a button
        // press as well as for a system cancel.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(v)
                .setNegativeButton(
                        translate(R.string.common_cancel),
                        (dialog, which) -> onCancel(dialog)
                )
                .setPositiveButton(
                        positiveButton,
                        null // Will be set onStart() to prevent dismiss event if data is not valid
                ).create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so the button exists by now. Setting a
        // View.OnClickListener replaces AlertDialog's own handling, which would otherwise dismiss
        // on every click.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(
                AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no validator every text is accepted. A validator that returns false leaves
                // the dialog open and the text unsaved.
                if (validator == null ||
                        validator.validateEditText(EditTextDialogFragment.this, editText.getText())) {
                    if (saver != null) {
                        saver.saveText(EditTextDialogFragment.this, editText.getText());
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    public EditTextDialogConfigurator getConfigurator() {
        return configurator;
    }

    public void setConfigurator(EditTextDialogConfigurator configurator) {
        this.configurator = configurator;
    }

    public EditTextDialogValidator getValidator() {
        return validator;
    }

    public void setValidator(EditTextDialogValidator validator) {
        this.validator = validator;
    }

    public EditTextDialogSaver getSaver() {
        return saver;
    }

    public void setSaver(EditTextDialogSaver saver) {
        this.saver = saver;
    }

    public interface EditTextDialogSaver {

        public void saveText(EditTextDialogFragment dialog, CharSequence text);
    }

    public interface EditTextDialogValidator {

        public boolean validateEditText(EditTextDialogFragment dialog, CharSequence text);
    }

    public interface EditTextDialogConfigurator {

        public void configureEditText(EditTextDialogFragment dialog, EditText editText);
    }

    /**
     * Stores arguments in a Bundle; each setter writes only its own key, so calling both the id
     * form and the text form keeps both keys and the text form is used.
     */
    public static class Builder {

        private EditTextDialogFragment dialog;
        private Bundle bundle;

        public Builder() {
            dialog = new EditTextDialogFragment();
            bundle = new Bundle();
        }

        public Builder setTitle(int titleResId) {
            bundle.putInt(EditTextDialogFragment.TITLE_ID, titleResId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            bundle.putCharSequence(EditTextDialogFragment.TITLE_STR, title);
            return this;
        }

        public Builder setHint(int hintResId) {
            bundle.putInt(EditTextDialogFragment.HINT_ID, hintResId);
            return this;
        }

        public Builder setHint(CharSequence hint) {
            bundle.putCharSequence(EditTextDialogFragment.HINT_STR, hint);
            return this;
        }

        public Builder setText(CharSequence text) {
            bundle.putCharSequence(EditTextDialogFragment.TEXT, text);
            return this;
        }

        public Builder setPositiveButton(int positiveButtonResId) {
            bundle.putInt(EditTextDialogFragment.POSITIVE_BUTTON_ID, positiveButtonResId);
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButton) {
            bundle.putCharSequence(EditTextDialogFragment.POSITIVE_BUTTON_STR, positiveButton);
            return this;
        }

        /**
         * Applied to the fragment at once instead of going through the argument bundle.
         */
        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Has no effect when a configurator is attached, because onCreateDialog then skips the
         * default filters.
         */
        public Builder setMaxLength(int maxLength) {
            bundle.putInt(EditTextDialogFragment.MAX_LENGTH, maxLength);
            return this;
        }

        public EditTextDialogFragment create() {
            dialog.setArguments(bundle);
            return dialog;
        }

        /**
         * Calls create each time and shows the single fragment instance built in the constructor.
         */
        public void show(FragmentManager fm, String tag) {
            create().show(fm, tag);
        }
    }
}
