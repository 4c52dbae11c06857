package com.alvorix.lanvilin.db.entity;

import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * Area covered while recording a track (or one of its segments): the covered polygons, the
 * distance driven for it and the covered area in square metres.
 */
public class TrackCoverageEntity {

    private MultiPolygon geometry;
    private double length;
    private double area;

    public MultiPolygon getGeometry() {
        return geometry;
    }

    public void setGeometry(MultiPolygon geometry) {
        this.geometry = geometry;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    @Override
    public String toString() {
        return "TrackCoverageEntity{length=" + length + ", area=" + area + '}';
    }
}
