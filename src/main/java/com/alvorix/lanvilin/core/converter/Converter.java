/*
 * Converts by a single multiplier: values go to the user's unit by multiplying and come back by
 * dividing, and the text methods pair the formatted number with a unit name. A
 * MeasureUnitConverter given through setMeasureUnitConverter replaces both the constructor factor
 * and the unit label in every method. Until one is set, the factor and the ConverterUnit resource
 * for the metric system are used.
 */
package com.alvorix.lanvilin.core.converter;

import android.content.Context;
import android.util.Log;

import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverter;
import com.alvorix.lanvilin.lanviLinHelper;

import java.text.DecimalFormat;

import org.oshkimaadziig.george.androidutils.SpanFormatter;

import static com.lanvilin.gps_guidance.utils.LocalizationUtilKt.translate;

public class Converter extends BaseConverter {

    private double factor;

    private MeasureUnitConverter measureUnitConverter;
    private ConverterUnit converterUnit;

    public Converter(Context context, MetricSystem metricSystemId, ConverterUnit converterUnit, double factor) {
        super(context, metricSystemId);
        this.converterUnit = converterUnit;
        this.factor = factor;
    }

    public double toUserSystem(double value) {
        Log.d("NNNS", measureUnitConverter == null ? "NULL = " + value: measureUnitConverter.getUnitName());
        if (measureUnitConverter == null && value == 1) {
            Log.d("NNNS_", Thread.currentThread().getStackTrace().toString());
        }

        // Example: factor 0.001 turns 1500 into 1.5; a zero factor gives 0 here but Infinity or
        // NaN in fromUserSystem.
        return measureUnitConverter == null ? value * factor : value * measureUnitConverter.getFactor();
    }

    @Override
    public String toUserSystemShort(double value) {
        return String.format("%s", lanviLinHelper.floatFormat.format(toUserSystem(value)));
    }

    public String toUserSystemStr(double value, String format) {

        // A new DecimalFormat is built from the pattern on each call, and an invalid pattern makes
        // it throw IllegalArgumentException; unlike the one-argument overload, the custom unit
        // name is used as stored, not passed through translate.
        DecimalFormat floatS = new DecimalFormat(format);

        return measureUnitConverter == null ? String.format("%s %s", floatS.format(toUserSystem(value)), getUnit())
                : String.format("%s %s", floatS.format(toUserSystem(value)), measureUnitConverter.getUnitName());
    }

    @Override
    public String toUserSystemStr(double value) {
        return measureUnitConverter == null ?
                String.format("%s %s", lanviLinHelper.floatFormat.format(toUserSystem(value)), getUnit()) :
                String.format("%s %s", lanviLinHelper.floatFormat.format(toUserSystem(value)),
                        translate(measureUnitConverter.getUnitName()));
    }

    public String toUserSystemIntegerStr(double value) {
        // Math.round rounds halves upward, so a converted 2.5 prints as 3 and -2.5 as -2.
        return measureUnitConverter == null ?
                String.format("%s %s", Math.round(toUserSystem(value)), getUnit()) :
                String.format("%s %s", Math.round(toUserSystem(value)), measureUnitConverter.getUnitName());
    }

    /**
     * SpanFormatter gets the converted number first and the unit second, so the format must
     * consume them in that order.
     */
    public CharSequence toUserSystemStr(double value, CharSequence format) {
        return measureUnitConverter == null ?
                SpanFormatter.format(format, toUserSystem(value), getUnit()) :
                SpanFormatter.format(format, toUserSystem(value), translate(measureUnitConverter.getUnitName()));
    }

    @Override
    public double fromUserSystem(String value) {
        // Accepts a comma as decimal separator, so "1,5" parses as 1.5; text that is not a number
        // makes Double.valueOf throw NumberFormatException.
        Double dValue = Double.valueOf(value.replace(",", "."));
        return fromUserSystem(dValue);
    }

    @Override
    public double fromUserSystem(double value) {
        return measureUnitConverter == null ? value / factor : value / measureUnitConverter.getFactor();
    }

    @Override
    public String getUnit() {
        return measureUnitConverter != null ? translate(measureUnitConverter.getUnitName()) :
                translate(context.getString(converterUnit.getUnitsName(metricSystem)));
    }

    public double getFactor() {
        return measureUnitConverter == null ? factor : measureUnitConverter.getFactor();
    }

    /**
     * Passing null sends every method back to the constructor factor and the resource unit name.
     */
    public void setMeasureUnitConverter(MeasureUnitConverter measureUnitConverter) {
        this.measureUnitConverter = measureUnitConverter;
    }
}
