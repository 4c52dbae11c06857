/*
 * Abstract contract for unit converters that turn a stored value into the user's chosen unit and
 * back, parse typed numbers and supply a unit label; subclasses do every conversion, while this
 * class keeps the context, metric system and shared number format.
 */
package com.alvorix.lanvilin.core.converter;

import android.content.Context;

import com.alvorix.lanvilin.lanviLinHelper;

import java.text.DecimalFormat;

public abstract class BaseConverter {

    private static final String LOGTAG = BaseConverter.class.getSimpleName();

    protected Context context;
    protected MetricSystem metricSystem;
    /**
     * Holds a reference to the same DecimalFormat object as lanviLinHelper.floatFormat, so any
     * change to that object shows up here.
     */
    protected DecimalFormat floatFormat = lanviLinHelper.floatFormat;

    public static final String M = "m";
    public static final String CM = "cm";
    public static final String KM = "km";

    public BaseConverter(Context context, MetricSystem metricSystem) {
        this.context = context;
        this.metricSystem = metricSystem;
    }

    public abstract double toUserSystem(double value);

    public abstract String toUserSystemShort(double value);

    public abstract String toUserSystemStr(double value, String format);

    public abstract String toUserSystemStr(double value);

    public abstract double fromUserSystem(String value);

    public abstract double fromUserSystem(double value);

    public abstract String getUnit();
}
