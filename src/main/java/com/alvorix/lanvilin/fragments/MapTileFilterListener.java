package com.alvorix.lanvilin.fragments;

import com.alvorix.lanvilin.enums.MapTileExtraType;

/**
 * Changes chosen in the map settings: base map type, overlays shown, 2D/3D view.
 */
public interface MapTileFilterListener {

    void onTileTypeChange(int mapType);

    void onExtraTileChange(MapTileExtraType mapTileExtraType, boolean isShow);

    void onPerspectiveChange(boolean is3D);
}
