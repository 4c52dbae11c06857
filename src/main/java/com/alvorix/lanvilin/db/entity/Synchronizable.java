package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;

/**
 * An entity that is synced with the server under its URI; it converts its references between
 * local ids (fo) and server ids (mo).
 */
public interface Synchronizable {

    String getUri();

    void setUri(String uri);

    boolean fillFoData(ContentResolver cr);

    boolean fillMoData(ContentResolver cr);
}
