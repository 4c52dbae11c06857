package com.alvorix.lanvilin.enums;

/**
 * Overlays that can be shown over the map. getName() is the SharedPreferences key under which
 * each overlay's on/off state is saved.
 */
public enum MapTileExtraType {
    POI("map_extra_poi"),
    CROPS("map_extra_crops"),
    TASKS("map_extra_tasks"),
    PRESCRIPTION("map_extra_prescription");

    private final String name;

    MapTileExtraType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
