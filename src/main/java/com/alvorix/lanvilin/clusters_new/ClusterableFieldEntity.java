/*
 * Field cluster item that also reads an area column and shows it in the marker title, after a
 * shortened name, in the user's unit system.
 */
package com.alvorix.lanvilin.clusters_new;

import android.database.Cursor;

import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.lanviLinApplication;
import com.vividsolutions.jts.io.ParseException;

public class ClusterableFieldEntity extends ClusterableEntity {

    public static final String AREA = "area";
    private final double area;
    private static final int MAX_NAME_LENGTH = 20;

    public ClusterableFieldEntity(Cursor cur) throws ParseException {
        super(cur);
        this.area = cur.getDouble(cur.getColumnIndex(AREA));

    }

    @Override
    public String getTitle() {
        final String name = super.getTitle();
        final StringBuilder title = new StringBuilder();
        // Names over 20 characters are cut to 20 and get an ellipsis, so a 25-character name
        // becomes its first 20 characters plus the ellipsis, followed by the separator and the
        // area.
        title.append(name.length() > MAX_NAME_LENGTH ? name.substring(0, MAX_NAME_LENGTH) + "\u2026" : name);
        title.append(" | ");
        title.append(MetricConverter.getArea(lanviLinApplication.getInstance()).toUserSystemStr(area));
        return title.toString();
    }

    public double getArea() {
        return area;
    }


}
