/*
 * Point-of-interest cluster item that uses the base entity's columns, title and icons unchanged.
 */
package com.alvorix.lanvilin.clusters_new;

import android.database.Cursor;

import com.vividsolutions.jts.io.ParseException;

public class ClusterablePOIEntity extends ClusterableEntity {

    public ClusterablePOIEntity(Cursor cur) throws ParseException {
        super(cur);
    }
}
