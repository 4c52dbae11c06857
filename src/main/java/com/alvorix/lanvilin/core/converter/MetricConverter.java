package com.alvorix.lanvilin.core.converter;

import android.content.Context;
import android.text.format.DateUtils;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettings;
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper;
import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverter;
import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverterDBHelper;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.objects.response.MetricSystemItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.oshkimaadziig.george.androidutils.SpanFormatter;

import static com.lanvilin.gps_guidance.utils.LocalizationUtilKt.translate;
import static com.alvorix.lanvilin.lanviLinHelper.FLOAT_SHORT_FORMAT;
import static com.alvorix.lanvilin.lanviLinHelper.INT_FORMAT;

/**
 * Holds the converters for the current metric system. The Converter fields are static and shared,
 * and every new instance rebuilds them from the database.
 */
public class MetricConverter {
    private static final String LOGTAG = MetricConverter.class.getSimpleName();

    /**
     * A field is assigned only when reloadMetricItems finds a database item of its type. Until
     * then it is null. A type missing on a later load keeps the converter from the earlier load.
     */
    private static Converter length, area, speed, shortLength, veryShortLength, areaShort;

    public static final String SMALL_LENGTH_CONSTANT_METRIC = "m";
    public static final String SMALL_LENGTH_CONSTANT_IMPERIAL = "ft";
    public static final String VERY_SMALL_LENGTH_CONSTANT_METRIC = "cm";
    public static final String VERY_SMALL_LENGTH_CONSTANT_IMPERIAL = "inch";

    /**
     * Single shared instance. reloadConverter replaces it completely.
     */
    private static MetricConverter instance = null;
    /**
     * Static, so constructing any instance changes the system id that every instance uses. It must
     * be a valid MetricSystem ordinal.
     */
    private static int metricSystemId;
    private Map<Integer, Double> metricItems;
    private Context context;
    /**
     * Created only once, with factor 1 and the empty unit name, so values pass through unchanged.
     * Later reloads keep the same object.
     */
    private static Converter DEFAULT;

    /**
     * getFactorName switches on the literal values 0, 1 and 2, which match these ids.
     */
    @Deprecated
    public static final int METRIC_SYSTEM_EUROPEAN = 0;
    @Deprecated
    public static final int METRIC_SYSTEM_ENGLISH = 1;
    @Deprecated
    public static final int METRIC_SYSTEM_USA = 2;

    /**
     * Factor type ids used as keys in getFactor and getFactorName. Each equals the ConverterUnit
     * ordinal + 1: LENGTH 0→1, AREA 1→2, VOLUME 2→3, WEIGHT 3→4, TIME 4→5, SPEED 5→6, SHORT_LENGTH
     * 6→7, VERY_SHORT_LENGTH 7→8, AREA_SHORT 8→9.
     */
    @Deprecated
    public final static int VERY_SHORT_LENGTH = 8;
    @Deprecated
    public final static int SHORT_LENGTH = 7;
    @Deprecated
    public final static int AREA = 2;
    @Deprecated
    public final static int LENGTH = 1;
    /**
     * Milliseconds per unit, used as the divisor in getTime and getTimeAsString. For example, 3600
     * * 1000 = 3,600,000 ms per hour.
     */
    public static final int METRIC_TIME_PER_HOUR = 3600 * 1000;
    public static final int METRIC_TIME_PER_MIN = 60 * 1000;
    public static final int METRIC_TIME_PER_SEC = 1000;
    @Deprecated
    public final static int VOLUME = 3;
    @Deprecated
    public final static int WEIGHT = 4;
    @Deprecated
    public final static int TIME = 5;
    @Deprecated
    public final static int SPEED = 6;
    @Deprecated
    public final static int AREA_SHORT = 9;

    public static boolean changeFlag = false;

    /**
     * Builds an instance only when none exists, reading the current metric system from
     * lanviLinSettings. An existing instance is returned unchanged even if settings have changed.
     */
    public static MetricConverter init(Context context) {
        if (instance == null) {
            reloadConverter(context);
        }

        return instance;
    }

    /**
     * Always builds a fresh instance. It rereads settings and the database and replaces the shared
     * converters, which init never does once an instance exists.
     */
    public static MetricConverter reloadConverter(Context context) {
        instance = new MetricConverter(context, lanviLinSettings.getCurrentMetricSystem());
        return instance;
    }

    /**
     * Returns the MetricConverter instance, creating it if needed.
     *
     * @param context - context
     * @return - MetricConverter instance
     */
    public static MetricConverter getCrInstance(Context context) {
        if (instance == null) {
            instance = init(context);
        }

        return instance;
    }

    MetricConverter(Context context, int metricSystem) {
        metricSystemId = metricSystem;
        // The application context is kept so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        reloadMetricItems();
    }

    /**
     * Inits metric items
     */
    private void reloadMetricItems() {
        metricItems = new HashMap<Integer, Double>();

        LOG.d(LOGTAG, String.format("reload metric system items. system id : %d", metricSystemId));

        ArrayList<MetricSystemItem> items = getMetricSystemItems();

        if (items != null) {
            // An id outside MetricSystem's range throws ArrayIndexOutOfBoundsException here.
            MetricSystem metricSystem = MetricSystem.values()[metricSystemId];

            for (MetricSystemItem item : items) {
                metricItems.put(item.getFactorType(), item.getFactor());
                // Factor types from the database are the ConverterUnit ordinal + 1, so AREA
                // (ordinal 1) matches type 2. Items of other types, such as VOLUME or TIME, create
                // no converter.
                if (item.getFactorType() == ConverterUnit.AREA.ordinal() + 1) {
                    area = new Converter(context, metricSystem, ConverterUnit.AREA, item.getFactor());
                } else if (item.getFactorType() == ConverterUnit.LENGTH.ordinal() + 1) {
                    length = new Converter(context, metricSystem, ConverterUnit.LENGTH, item.getFactor());
                } else if (item.getFactorType() == ConverterUnit.SPEED.ordinal() + 1) {
                    speed = new Converter(context, metricSystem, ConverterUnit.SPEED, item.getFactor());
                } else if (item.getFactorType() == ConverterUnit.SHORT_LENGTH.ordinal() + 1) {
                    shortLength = new Converter(context, metricSystem, ConverterUnit.SHORT_LENGTH, item.getFactor());
                } else if (item.getFactorType() == ConverterUnit.VERY_SHORT_LENGTH.ordinal() + 1) {
                    veryShortLength = new Converter(context, metricSystem, ConverterUnit.VERY_SHORT_LENGTH, item.getFactor());
                } else if (item.getFactorType() == ConverterUnit.AREA_SHORT.ordinal() + 1) {
                    areaShort = new Converter(context, metricSystem, ConverterUnit.AREA_SHORT, item.getFactor());
                }
            }
        }

        // Always uses EUROPEAN with factor 1, whatever system is current.
        if (DEFAULT == null) {
            DEFAULT = new Converter(context, MetricSystem.EUROPEAN, ConverterUnit.DEFAULT, 1);
        }
        // Must run after the converters above exist, because it attaches user-chosen units to
        // them. Each converter whose setting is not -1 must be non-null by this point.
        checkUserSettings();
    }

    ArrayList<MetricSystemItem> getMetricSystemItems() {
        return lanviLinDBHelper.getMetricSystemItems(context.getContentResolver(), metricSystemId);
    }

    private void checkUserSettings() {
        ConverterSettingsDBHelper converterSettingsDBHelper = getConverterSettingsDBHelper();
        // Settings come from the single row with id 1. If that row is missing, every converter
        // keeps its database factor and ConverterUnit name.
        ConverterSettings converterSettings = converterSettingsDBHelper.getEntity(context.getContentResolver(), 1L);

        if (converterSettings == null) {
            return;
        }

        MeasureUnitConverter measureUnitConverter;
        MeasureUnitConverterDBHelper measureUnitConverterDBHelper = getMeasureUnitConverterDBHelper();

        // -1 means no custom unit has been chosen for that quantity.
        if (converterSettings.getAreaMUId() != -1) {
            measureUnitConverter = measureUnitConverterDBHelper.getMeasureUnitConverterSq_m(context.getContentResolver(), converterSettings.getAreaMUId());
            area.setMeasureUnitConverter(measureUnitConverter);
        }

        if (converterSettings.getSpeedTMUId() != -1) {
            measureUnitConverter = measureUnitConverterDBHelper.getMeasureUnitConverter(context.getContentResolver(),
                    MeasureUnitType.SPEED, converterSettings.getSpeedTMUId());
            speed.setMeasureUnitConverter(measureUnitConverter);
        }

        if (converterSettings.getLengthMUId() != -1) {
            measureUnitConverter = measureUnitConverterDBHelper.getMeasureUnitConverter(context.getContentResolver(),
                    MeasureUnitType.LENGTH, converterSettings.getLengthMUId());

            // The chosen length unit also decides the units of shortLength and veryShortLength, so
            // the lookup must return a non-null converter, since its name is read below.
            length.setMeasureUnitConverter(measureUnitConverter);

            // Only the unit names m, cm and km count as metric; any other name counts as imperial.
            // Metric pairs the length unit with m and cm, imperial with ft and inch.
            InternationalSystemType internationalSystemType = measureUnitConverter.getUnitName().equals(SMALL_LENGTH_CONSTANT_METRIC) ||
                    measureUnitConverter.getUnitName().equals(VERY_SMALL_LENGTH_CONSTANT_METRIC) ||
                    measureUnitConverter.getUnitName().equals(BaseConverter.KM) ?
                    InternationalSystemType.METRIC : InternationalSystemType.IMPERIAL;

            if (InternationalSystemType.IMPERIAL.ordinal() == internationalSystemType.ordinal()) {
                shortLength.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverterSmall(context.getContentResolver(),
                        measureUnitConverter, SMALL_LENGTH_CONSTANT_IMPERIAL));
                veryShortLength.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverterSmall(context.getContentResolver(),
                        measureUnitConverter, VERY_SMALL_LENGTH_CONSTANT_IMPERIAL));
            } else if (InternationalSystemType.METRIC.ordinal() == internationalSystemType.ordinal()) {
                shortLength.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverterSmall(context.getContentResolver(),
                        measureUnitConverter, SMALL_LENGTH_CONSTANT_METRIC));
                veryShortLength.setMeasureUnitConverter(measureUnitConverterDBHelper.getMeasureUnitConverterSmall(context.getContentResolver(),
                        measureUnitConverter, VERY_SMALL_LENGTH_CONSTANT_METRIC));
            }
        }
    }

    ConverterSettingsDBHelper getConverterSettingsDBHelper() {
        return ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER;
    }

    MeasureUnitConverterDBHelper getMeasureUnitConverterDBHelper() {
        return MeasureUnitConverterDBHelper.MEASURE_UNIT_CONVERTER_DB_HELPER;
    }

    /**
     * get conversion factor
     *
     * @param factorType unit id
     * @return factor value
     */
    public double getFactor(int factorType) {

        // A missing key falls back to 1, so values of that type pass through unchanged.
        if (metricItems != null && metricItems.size() > 0 && metricItems.containsKey(factorType)) {
            return metricItems.get(factorType);
        } else {
            return 1;
        }
    }

    /**
     * get unit name
     *
     * @param factorType unit id
     * @return unit name
     */
    public String getFactorName(final int factorType) {
        // Returned for any system id or factor type not listed below, for example VOLUME, or
        // AREA_SHORT outside system 0.
        String res = "n/a";

        switch (metricSystemId) {
            // Cases 0, 1 and 2 match METRIC_SYSTEM_EUROPEAN, ENGLISH and USA.
            case 0:
                switch (factorType) {
                    case LENGTH:
                        res = translate(context.getString(R.string.common_distance_metric_km));
                        break;
                    case AREA:
                        res = translate(context.getString(R.string.common_area_metric));
                        break;
                    case SHORT_LENGTH:
                        res = translate(context.getString(R.string.common_distance_metric_meter));
                        break;
                    case VERY_SHORT_LENGTH:
                        // The centimetre and inch names are returned without translate, unlike the
                        // other names.
                        res = context.getString(R.string.common_distance_metric_cm);
                        break;
                    case AREA_SHORT:
                        res = translate(context.getString(R.string.ar));
                        break;
                    case SPEED:
                        res = translate(context.getString(R.string.common_speed_metric));
                        break;
                }
                break;

            case 1:
                switch (factorType) {
                    case LENGTH:
                        res = translate(context.getString(R.string.common_distance_imperial_miles));
                        break;
                    case AREA:
                        res = translate(context.getString(R.string.common_area_imperial));
                        break;
                    case SHORT_LENGTH:
                        res = translate(context.getString(R.string.common_distance_imperial_ft));
                        break;
                    case VERY_SHORT_LENGTH:
                        res = context.getString(R.string.common_symbol_inch);
                        break;
                    case SPEED:
                        res = translate(context.getString(R.string.common_speed_imperial));
                        break;
                }
                break;
            // System 2 names LENGTH in feet, while system 1 names it in miles.
            case 2:
                switch (factorType) {
                    case LENGTH:
                        res = translate(context.getString(R.string.common_distance_imperial_ft));
                        break;
                    case AREA:
                        res = translate(context.getString(R.string.common_area_imperial));
                        break;
                    case SHORT_LENGTH:
                        res = translate(context.getString(R.string.common_distance_imperial_ft));
                        break;
                    case VERY_SHORT_LENGTH:
                        res = context.getString(R.string.common_symbol_inch);
                        break;
                    case SPEED:
                        res = translate(context.getString(R.string.common_speed_imperial));
                        break;
                }
                break;
        }
        return res;
    }

    /**
     * get lenght in meters
     *
     * @param lenght distance
     * @return distance in meters
     */
    public double getLenghtInMeters(double lenght) {
        // Inverse of getLenght. With a factor of 0.001, 2.5 gives 2500.
        double factor = getFactor(LENGTH);
        return lenght / factor;

    }

    /**
     * get formatted lenght in meters
     *
     * @param lenght distance
     * @return formatted lenght in meters
     */
    public String getLenghtInMAsString(double lenght) {
        // No conversion is applied: the value is formatted as given and labelled with the meter
        // name.
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(lenght),
                context.getResources().getString(R.string.common_distance_metric_meter));
    }

    /**
     * get lenght
     *
     * @param lenght distance in meters
     * @return distance in certain metric system
     */
    public double getLenght(double lenght) {
        return lenght * getFactor(LENGTH);
    }

    /**
     * get formatted lenght
     *
     * @param lenght distance in meters
     * @return formatted distance in certain metric system
     */
    public String getLenghtAsString(double lenght) {
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(getLenght(lenght)),
                getFactorName(LENGTH));
    }

    /**
     * get short lenght in certain metric in meters
     *
     * @param lenght distance in meters
     * @return distance as short lenght from lenght factor
     */
    public double getShortLenghtInMeters(double lenght) {
        double factor = getFactor(SHORT_LENGTH);
        return lenght / factor;
    }

    /**
     * get short lenght in certain metric unit
     *
     * @param lenght distance in meters
     * @return distance in certain metric system as short length
     */
    public double getShortLenght(double lenght) {
        return lenght * getFactor(SHORT_LENGTH);
    }

    public double getVeryShortLenght(double length) {
        return length * getFactor(VERY_SHORT_LENGTH);
    }

    /**
     * get formatted  short lenght in certain metric unit
     *
     * @param lenght distance in meters
     * @return distance in certain metric system as short length
     */
    public String getShortLenghtAsString(double lenght) {
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(getShortLenght(lenght)),
                getFactorName(SHORT_LENGTH));
    }

    public String getShortLenghtPrefixName() {
        return getFactorName(SHORT_LENGTH);
    }

    public String getVeryShortLenghtPrefixName() {
        return getFactorName(VERY_SHORT_LENGTH);
    }

    /**
     * get lenght prefix name
     *
     * @return lenght prefix name
     */
    public String getLenghtPrefixName() {
        return getFactorName(LENGTH);
    }


    /**
     * get area short value in certain metric unit
     *
     * @param area area value in square meters
     * @return area value in certain metric system
     */
    public double getAreaShort(final double area) {
        return area * getFactor(AREA_SHORT);
    }

    /**
     * get area value in certain metric unit
     *
     * @param area area value in square meters
     * @return area value in certain metric system
     */
    public double getArea(final double area) {
        return area * getFactor(AREA);
    }

    /**
     * get area in meters
     *
     * @param area area value in meters
     * @return area value in meters
     */
    public double getAreaInMeters(final double area) {
        double factor = getFactor(AREA);
        return area / factor;
    }

    /**
     * get formatted area value
     *
     * @param area area value in meters
     * @return formatted area value in certain metric system units
     */
    public String getAreaAsString(final double area) {
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(getArea(area)),
                getFactorName(AREA));
    }

    public String getAreaShortAsString(final double area) {
        return String.format("%s %s", lanviLinHelper.getFloatFormat().format(getAreaShort(area)),
                getFactorName(AREA_SHORT));
    }

    /**
     * get speed
     *
     * @param speed speed
     * @return speed in certain metric system
     */
    public double getSpeed(final double speed) {
        return speed * getFactor(SPEED);
    }

    /**
     * get formatted speed
     *
     * @param speed speed
     * @return formatted speed in certain metric system units
     */
    public String getSpeedAsString(final double speed) {
        return String.format("%s %s", FLOAT_SHORT_FORMAT.format(getSpeed(speed)), getFactorName(SPEED));
    }

    /**
     * get formatted short lenght
     *
     * @param accuracy short lenght in meters
     * @return formatted short lenght in certain metric system units
     */
    @Deprecated
    public String getShortLengthAsString(final double accuracy) {
        return String.format("%s %s", FLOAT_SHORT_FORMAT.format(getShortLenght(accuracy)),
                getFactorName(SHORT_LENGTH));
    }

    @Deprecated
    public String getVeryShortLengthAsString(final double length) {
        return String.format("%s %s", INT_FORMAT.format(getVeryShortLenght(length)),
                getVeryShortLenghtPrefixName());
    }

    public static String getShortOrVeryShortLengthAsString(Context context, final double length) {
        // getShortLength(context) runs init if needed. The short unit is used when the value is at
        // least 1 in that unit, otherwise the very short unit, so 0.5 m in metric reads as 50 cm.
        // veryShortLength is read directly and must already be loaded.
        if (Math.abs(MetricConverter.getShortLength(context).toUserSystem(length)) >= 1) {
            return MetricConverter.shortLength.toUserSystemIntegerStr(length);
        } else {
            return MetricConverter.veryShortLength.toUserSystemIntegerStr(length);
        }
    }

    public static double getTime(final long timems, final int metric) {
        // The cast avoids integer division, so 90,000 ms with METRIC_TIME_PER_MIN gives 1.5
        // instead of 1.
        return (double) timems / metric;
    }

    public static String getTimeAsString(Context context, final long timems, final int metric) {
        double time = getTime(timems, metric);

        switch (metric) {
            case METRIC_TIME_PER_HOUR:
                int hours = (int) time;
                // The fractional part becomes minutes and is truncated, not rounded: 1.75 hours
                // gives "1 h 45 min". Negative input truncates toward zero.
                int mins = (int) ((time - hours) * 60);
                return String.format("%d %s %d %s", hours, translate(
                        context.getString(R.string.common_time_hour)), mins, translate(
                        context.getString(R.string.common_time_min)));
            case METRIC_TIME_PER_MIN:
                int min = (int) time;
                int sec = (int) ((time - min) * 60);

                return String.format("%d %s %d %s", min, translate(
                        context.getString(R.string.common_time_min)), sec, translate(
                        context.getString(R.string.common_time_sec)));

            case METRIC_TIME_PER_SEC:
                int seca = (int) time;
                return String.format("%d %s", seca, translate(
                        context.getString(R.string.common_time_sec)));
            default:
                // Any other divisor prints the raw quotient labelled "n/a".
                return String.format("%s %s", lanviLinHelper.getFloatFormat().format(time), "n/a");
        }
    }

    /**
     * Returns scaleable area width with units. Used fixed number threshold to select unit to display
     *
     * @param areaValue area value in square meters
     * @param format    - string format in HTML like: <b>%.0f</b> <small>%s</small>
     * @return scaleable area width with units. Used fixed number threshold to select unit to display
     */
    public static CharSequence getScaleableAreaText(final double areaValue, CharSequence format) {
        // Below 10,000 square meters areaShort is used, otherwise area. There is no context to
        // call init with, so both fields must already be loaded.
        if (Math.abs(areaValue) < 10000) {
            return SpanFormatter.format(format, areaShort.toUserSystem(areaValue), areaShort.getUnit());
        } else {
            return SpanFormatter.format(format, area.toUserSystem(areaValue), area.getUnit());
        }
    }

    /**
     * Returns scaleable length width with units. Used fixed number threshold to select unit to display
     *
     * @param length length in meters
     * @param format - string format in HTML like: <b>%.0f</b> <small>%s</small>
     * @return scaleable length with units. Used fixed number threshold to select unit to display
     */
    public CharSequence getScaleableLengthText(final double length, CharSequence format) {
        // Below 1000 m the short length unit is used, otherwise length. Both use getFactor and
        // getFactorName, so custom units from ConverterSettings do not apply here.
        if (Math.abs(length) < 1000) {
            return SpanFormatter.format(format, getShortLenght(length), getFactorName(SHORT_LENGTH));
        } else {
            return SpanFormatter.format(format, getLenght(length), getFactorName(LENGTH));
        }
    }

    public CharSequence getSpeedText(final double speed, CharSequence format) {
        return SpanFormatter.format(format, getSpeed(speed), getFactorName(SPEED));
    }

    /**
     * Returns scaleable elapsed time Text. Used fixed number threshold to select unit to display
     *
     * @param context - context of the application
     * @param timeSec - time in seconds
     * @param format  - format string to format text
     * @return scaleable elapsed tim Text.
     */
    public static CharSequence getElapsedTimeText(Context context, long timeSec, CharSequence format, boolean isShort) {
        final String unit;

        // Under 3600 s the label is minutes, otherwise hours. formatElapsedTime gives "MM:SS" or
        // "H:MM:SS", so 90 s reads "01:30" and 4000 s reads "1:06:40".
        if (Math.abs(timeSec) < 3600) {
            unit = translate(context.getString(isShort ? R.string.common_time_min : R.string.common_minutes));
        } else {
            unit = translate(context.getString(isShort ? R.string.common_time_hour : R.string.common_hours));
        }

        return SpanFormatter.format(format, DateUtils.formatElapsedTime(timeSec), unit);
    }

    /**
     * init runs only when no instance exists. If an instance exists but this type was never
     * loaded, null is returned. The same rule holds for the getters below.
     */
    public static Converter getLength(Context context) {
        if (length == null) {
            init(context);
        }
        return length;
    }

    public static Converter getDefault(Context context) {
        if (DEFAULT == null) {
            init(context);
        }
        return DEFAULT;
    }

    public static Converter getArea(Context context) {
        if (area == null) {
            init(context);
        }
        return area;
    }

    public static Converter getSpeed(Context context) {
        if (speed == null) {
            init(context);
        }
        return speed;
    }

    public static Converter getShortLength(Context context) {
        if (shortLength == null) {
            init(context);
        }
        return shortLength;
    }

    public static Converter getVeryShortLength(Context context) {
        if (veryShortLength == null) {
            init(context);
        }
        return veryShortLength;
    }

    public static Converter getAreaShort(Context context) {
        if (areaShort == null) {
            init(context);
        }
        return areaShort;
    }
}
