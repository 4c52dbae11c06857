/*
 * Edits one float setting in a dialog through a single EditTextDecimalAdjust view, which is built
 * in the constructor from the XML attributes and reused for every opening. The title shows the
 * allowed range, and the summary can embed the current value. Confirming runs the change listener
 * and, if it agrees, persists the value and keeps it as the start value of the next opening.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.lanviLinSettings;

import java.util.IllegalFormatException;

@Deprecated
public class DecimalEditTextPreference extends DialogPreference{


    /**
     * Filled during super(), because Preference's constructor reads the defaultValue attribute
     * through onGetDefaultValue. The field must keep having no initializer, or that value would be
     * reset to 0 once super returns and the editor would receive 0.
     */
    private float valueDefault;
    /**
     * Start value of each dialog opening, set by setPrefKey and setValue; it is kept apart from
     * the XML default held in valueDefault.
     */
    private float defaultValue = 0;
    private EditTextDecimalAdjust editTextDecimalAdjust;
    private String prefKey;

    public DecimalEditTextPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        editTextDecimalAdjust = new EditTextDecimalAdjust(context, attrs, R.style.et_decimal_adjust_pref);
        editTextDecimalAdjust.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editTextDecimalAdjust.setValueDefault(valueDefault);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {

        return valueDefault = a.getFloat(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // With restoreValue, the persisted float is used, falling back to the editor's current
        // value when nothing is stored; otherwise the default from onGetDefaultValue is applied.
        editTextDecimalAdjust.setValue(((Float) (restoreValue ? Float.valueOf(getPersistedFloat((float) editTextDecimalAdjust.getValue())) : (defaultValue==null ? Double.valueOf(editTextDecimalAdjust.getValue()) : defaultValue))).floatValue());
    }


    public CharSequence getSummary()
    {
        CharSequence summary = super.getSummary();
        try {
            // The summary text serves as a format string, so a summary with one %s shows the
            // formatted value. A null summary throws NullPointerException and a malformed pattern
            // throws IllegalFormatException; in both cases the summary comes back unchanged.
            return String.format((String)summary, editTextDecimalAdjust.formatValue(editTextDecimalAdjust.getValue()));
        } catch (NullPointerException | IllegalFormatException npe) {
            return summary;
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setTitle(String.format("%s (%s ... %s)", LocalizationUtilKt.translate(getDialogTitle()), editTextDecimalAdjust.formatValueNoConvert(editTextDecimalAdjust.getValueMin()), editTextDecimalAdjust.formatValueNoConvert(editTextDecimalAdjust.getValueMax())));
        ViewGroup parent;
        // The editor view is reused across openings and a view can have only one parent, so it is
        // detached from the previous dialog before setView; otherwise adding it would throw
        // IllegalStateException.
        if ((parent = (ViewGroup)editTextDecimalAdjust.getParent()) != null){
            parent.removeView(editTextDecimalAdjust);
        }
        builder.setView(editTextDecimalAdjust);
    }

    public float getValueMin(){
        return editTextDecimalAdjust.getValueMin();
    }

    public void setValueMin(float valueMin)
    {
        editTextDecimalAdjust.setValueMin(valueMin);
    }
    public float getValueMax(){
        return editTextDecimalAdjust.getValueMax();
    }

    public void setValueMax(float valueMax)
    {
        editTextDecimalAdjust.setValueMax(valueMax);
    }

    public void setValue(double value){
        editTextDecimalAdjust.setValue(value);
        // Persisted as float, so a double with more precision is rounded when stored.
        persistFloat((float)value);
        defaultValue = (float) value;
    }

    public double getValue()
    {
        return editTextDecimalAdjust.getValue();
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        // Keeps the soft keyboard hidden when the dialog opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Each opening resets the editor to the value from setPrefKey or the last setValue (0 until
        // either is called), not to the persisted value.
        editTextDecimalAdjust.setValue(defaultValue);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if(positiveResult)
        {
            double value = editTextDecimalAdjust.getValue();
            // A listener returning false discards the entry: nothing is persisted, and the next
            // opening starts from the old value.
            if (callChangeListener(value)){
                setValue(value);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(LocalizationUtilKt.translate(title));
    }

    public void setImagePreview(int imageRes) {
        editTextDecimalAdjust.setImagePreview(imageRes);
    }

    public void setPrefKey(String prefKey, Double defValue) {
        this.prefKey = prefKey;
        // defValue is converted to the user's short length unit before serving as fallback, and it
        // is unboxed here, so it must not be null.
        defaultValue = lanviLinSettings.getPref(prefKey, (float) MetricConverter.getShortLength(getContext()).toUserSystem(defValue));
    }

    public void setParamDescriptionText(int paramDescriptionText) {
        editTextDecimalAdjust.setParamDescriptionText(paramDescriptionText);
    }
}
