/*
 * Wraps LatLngBounds.Builder so that null points and boxes are skipped, and so that building with
 * nothing included yields a fixed zero box instead of an exception.
 */
package com.alvorix.lanvilin.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * LatLngBounds.Builder in some cases throws IllegalStateException.
 * This class added to avoid crash
 */
public class LatLngBoundsBuilder {
    private LatLngBounds.Builder innerBuilder;

    public LatLngBoundsBuilder() {
        innerBuilder = new LatLngBounds.Builder();
    }

    public LatLngBoundsBuilder include(LatLng latLng) {
        if (latLng != null) {
            innerBuilder.include(latLng);
        }
        return this;
    }

    /**
     * Including the northeast and southwest corners is enough to grow the bounds over the whole
     * box.
     */
    public LatLngBoundsBuilder include(LatLngBounds latLngBounds) {
        if (latLngBounds != null) {
            innerBuilder.include(latLngBounds.northeast);
            innerBuilder.include(latLngBounds.southwest);
        }

        return this;
    }

    /**
     * The fallback is a zero-size box at (0, 0). Callers cannot tell it apart from bounds that
     * really contain only that point.
     */
    public LatLngBounds build() {
        try {
            return innerBuilder.build();
        } catch (IllegalStateException ignore) {
            return new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
        }
    }
}
