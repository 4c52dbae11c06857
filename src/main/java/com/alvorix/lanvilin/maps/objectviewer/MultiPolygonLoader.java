/*
 * Turns field and track entities into map overlay groups. Each list entry is looked up again
 * through DBHelper by its id, and only entities that still exist and carry geometry become
 * overlays. Every load widens the one LatLngBounds.Builder held by the instance, so bounds pile up
 * over all calls and can be read afterwards through getLatLngBounds to frame the map. loadFields
 * and loadTracks attach their group to the GoogleMap, while getFieldOverlayGroup only builds and
 * returns it. Tracks without geometry are synced from the server and then loaded again.
 */
package com.alvorix.lanvilin.maps.objectviewer;

import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.maps.model.TrackOverlay;
import com.alvorix.lanvilin.maps.model.TrackOverlayOptions;
import com.alvorix.lanvilin.synchronize.SyncTracks;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.util.Collections;
import java.util.List;

public class MultiPolygonLoader {

    private static final String LOGTAG = MultiPolygonLoader.class.getSimpleName();
    private GoogleMap googleMap;
    /**
     * Shared by every load on this instance and never reset, so a second load extends the bounds
     * rather than replacing them.
     */
    private LatLngBounds.Builder latLngBounds;
    /**
     * Passed to the polygon options factory for each field polygon this loader builds.
     */
    private boolean fillField;

    public MultiPolygonLoader(GoogleMap googleMap, boolean fillField) {
        this.googleMap = googleMap;
        latLngBounds = LatLngBounds.builder();
        this.fillField = fillField;
    }

    /**
     * Reloads each field by its foId, builds a polygon overlay from its geometry and crop, shows
     * the group on the map and widens the shared bounds. A null list gives null and an empty list
     * gives an empty group. Any exception is logged and the group built so far is returned, so a
     * failure partway through keeps the earlier fields.
     */
    public MapOverlayGroup<MultiPolygonOverlay> loadFields(final FragmentActivity fragmentActivity,
                                                           List<FieldEntity> fieldEntitiesList, int strokeColor) {
        if (fieldEntitiesList == null) {
            return null;
        }
        // -1 selects the default blue; as an ARGB int, -1 is also opaque white, so white cannot be
        // asked for through this parameter.
        if (strokeColor == -1) {
            strokeColor = Color.BLUE;
        }
        MapOverlayGroup<MultiPolygonOverlay> mapOverlayGroup = new MapOverlayGroup<MultiPolygonOverlay>();
        try {
            for (FieldEntity listFieldEntity : fieldEntitiesList) {
                // Read fresh by id instead of using the passed entity, so list items only need to
                // carry a foId.
                FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(fragmentActivity.getContentResolver(),
                        listFieldEntity.getFoId());
                if (fieldEntity == null) {
                    continue;
                }
                MultiPolygon fieldGeometry = fieldEntity.getGeometry();
                if (fieldGeometry != null) {
                    mapOverlayGroup.add(new MultiPolygonOverlay(MapOptionsFactory
                            .newFieldPolygonOptionsFromCrop(fragmentActivity, fieldEntity.getCropId(), fillField)
                            .strokeColor(strokeColor),
                            fieldGeometry));
                }
            }
            // Attaches the whole group to the map; the getFieldOverlayGroup variants skip this
            // step.
            mapOverlayGroup.add(googleMap);
            /** bounds **/
            if (mapOverlayGroup.getBounds() != null) {
                // Including the group's two opposite corners is enough to cover its whole
                // rectangle.
                latLngBounds.include(mapOverlayGroup.getBounds().northeast);
                latLngBounds.include(mapOverlayGroup.getBounds().southwest);
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, ex.getMessage(), ex);
        }
        return mapOverlayGroup;
    }

    /**
     * Same steps as loadFields, but the group is not added to the map, so the caller must do that.
     * The shared bounds are still widened here.
     */
    public MapOverlayGroup<MultiPolygonOverlay> getFieldOverlayGroup(final FragmentActivity fragmentActivity,
                                                                     List<FieldEntity> fieldEntitiesList, int strokeColor) {
        if (fieldEntitiesList == null) {
            return null;
        }
        if (strokeColor == -1) {
            strokeColor = Color.BLUE;
        }
        MapOverlayGroup<MultiPolygonOverlay> mapOverlayGroup = new MapOverlayGroup<MultiPolygonOverlay>();
        try {
            for (FieldEntity listFieldEntity : fieldEntitiesList) {
                FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(fragmentActivity.getContentResolver(),
                        listFieldEntity.getFoId());
                if (fieldEntity == null) {
                    continue;
                }
                MultiPolygon fieldGeometry = fieldEntity.getGeometry();
                if (fieldGeometry != null) {
                    mapOverlayGroup.add(new MultiPolygonOverlay(MapOptionsFactory
                            .newFieldPolygonOptionsFromCrop(fragmentActivity, fieldEntity.getCropId(), fillField)
                            .strokeColor(strokeColor),
                            fieldGeometry));
                }
            }
            /** bounds **/
            if (mapOverlayGroup.getBounds() != null) {
                latLngBounds.include(mapOverlayGroup.getBounds().northeast);
                latLngBounds.include(mapOverlayGroup.getBounds().southwest);
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, ex.getMessage(), ex);
        }
        return mapOverlayGroup;
    }

    /**
     * Variant that takes raw field ids instead of entities; each id goes straight to the database
     * lookup.
     */
    public MapOverlayGroup<MultiPolygonOverlay> getFieldOverlayGroup(final FragmentActivity fragmentActivity,
                                                                     long[] fieldEntitiesList, int strokeColor) {
        if (fieldEntitiesList == null) {
            return null;
        }
        if (strokeColor == -1) {
            strokeColor = Color.BLUE;
        }
        MapOverlayGroup<MultiPolygonOverlay> mapOverlayGroup = new MapOverlayGroup<MultiPolygonOverlay>();
        try {
            for (long fieldEntityid : fieldEntitiesList) {
                FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(fragmentActivity.getContentResolver(),
                        fieldEntityid);
                if (fieldEntity == null) {
                    continue;
                }
                MultiPolygon fieldGeometry = fieldEntity.getGeometry();
                if (fieldGeometry != null) {
                    mapOverlayGroup.add(new MultiPolygonOverlay(MapOptionsFactory
                            .newFieldPolygonOptionsFromCrop(fragmentActivity, fieldEntity.getCropId(), fillField)
                            .strokeColor(strokeColor),
                            fieldGeometry));
                }
            }
            /** bounds **/
            if (mapOverlayGroup.getBounds() != null) {
                latLngBounds.include(mapOverlayGroup.getBounds().northeast);
                latLngBounds.include(mapOverlayGroup.getBounds().southwest);
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, ex.getMessage(), ex);
        }
        return mapOverlayGroup;
    }

    /**
     * Builds track overlays and adds them to the map. Each track is reloaded by foId. A track with
     * geometry gets an overlay, and an activity that is a MapActionListener hears true once for
     * each such track. A track without geometry reports false and starts an async sync. When that
     * sync succeeds, this method runs again for that one track, which adds a second group to the
     * map and widens the bounds again.
     */
    public void loadTracks(final FragmentActivity fragmentActivity, final List<TrackEntity> trackEntitiesList) {
        MapOverlayGroup<TrackOverlay> mapTrackOverlayGroup;
        mapTrackOverlayGroup = new MapOverlayGroup<TrackOverlay>();
        if (trackEntitiesList == null) {
            return;
        }
        for (TrackEntity trackEntity : trackEntitiesList) {
            TrackEntity track = DBHelper.TRACK_DB_HELPER.getEntity(fragmentActivity.getContentResolver(), trackEntity.getFoId());
            if (track == null) {
                continue;
            }
            boolean trackCoverageVisible = false;
            boolean trackLineVisible = false;
            // Exactly one of coverage and line is shown: the coverage when the track has a
            // non-empty buffer, otherwise the plain line.
            if (track.getBuffer() != null && !track.getBuffer().isEmpty()) {
                trackCoverageVisible = true;
            }
            if (!trackCoverageVisible) {
                trackLineVisible = true;
            }
            if (track.getTrack() != null) {
                TrackOverlay trackOverlay = new TrackOverlay(new TrackOverlayOptions()
                        .bufferOnly(true)
                        .trackCoverageVisible(trackCoverageVisible)
                        .trackLineColor(0xB8ECA403)
                        .trackLineVisible(trackLineVisible)
                        .track(track));
                mapTrackOverlayGroup.add(trackOverlay);
                if (fragmentActivity instanceof MapActionListener) {
                    ((MapActionListener) fragmentActivity).onTrackGeometryLoad(true);
                }
            } else {
                /** Load tracks geometry data**/
                if (fragmentActivity instanceof MapActionListener) {
                    ((MapActionListener) fragmentActivity).onTrackGeometryLoad(false);
                    // The sync only starts when the activity implements MapActionListener. On
                    // success only the synced track is loaded again.
                    SyncTracks.syncTrackGeometryToDeviceAsync(fragmentActivity, track, new SyncTracks.OnLoadedListener() {
                        @Override
                        public void onLoaded() {
                            // On this pass the track is fetched from the database again by its
                            // foId, which picks up the newly synced geometry.
                            loadTracks(fragmentActivity, Collections.singletonList(track));
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        }
        // Runs even when no track had geometry, in which case the group added is empty.
        mapTrackOverlayGroup.add(googleMap);
        /** bounds **/
        if (mapTrackOverlayGroup.getBounds() != null) {
            latLngBounds.include(mapTrackOverlayGroup.getBounds().northeast);
            latLngBounds.include(mapTrackOverlayGroup.getBounds().southwest);
        }
    }

    /**
     * Returns the live builder, so later loads still change it. Calling build() before any load
     * has included a point throws IllegalStateException.
     */
    public LatLngBounds.Builder getLatLngBounds() {
        return latLngBounds;
    }
}
