/*
 * Shows a task's tracks as a strip of tiles, where each entry is an add-track tile, an all-tracks
 * tile or a track with a map preview. onBindViewHolder picks the tile by the entity's foId:
 * ADD_TRACK_ID gives the add tile, -1 gives the all-tracks label, and any other value gives a
 * preview image loaded with Glide from a WMS GetMap request. onClick updates the selection flags
 * in trackEntityList, redraws, and passes either the tapped entity or a summed all-tracks entity
 * to the fragment. The fragment must implement TaskTrackClickListener, because the constructor
 * casts it.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.gps_guidance.listeners.TaskTrackClickListener;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TaskTracksAdapter extends RecyclerView.Adapter<TaskTrackRowHolder> implements View.OnClickListener {

    public static final int ADD_TRACK_ID = -100;
    /**
     * Id given to the summed entity built when the all-tracks tile is tapped, so the listener can
     * tell it from a real track.
     */
    public static final int COUNT_TRACK_ID = -200;

    private List<TrackEntity> trackEntityList;
    private TaskTrackClickListener taskTrackClickListener;
    private DateFormat date = new SimpleDateFormat("z", Locale.getDefault());
    /**
     * Computed once per adapter. Pattern "z" formats with the formatter's own default time zone,
     * so this holds the device zone's short name; the GMT calendar only supplies the current
     * instant.
     */
    private String localTime = date.format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime());
    private Fragment fragment;

    public TaskTracksAdapter(List<TrackEntity> trackEntityList, Fragment fragment) {
        this.trackEntityList = trackEntityList;
        // Throws ClassCastException right away if the fragment does not implement
        // TaskTrackClickListener.
        taskTrackClickListener = (TaskTrackClickListener) fragment;
        this.fragment = fragment;
    }

    @Override
    public TaskTrackRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_tarck_row, parent, false);
        return new TaskTrackRowHolder(view, this);
    }

    @Override
    public void onBindViewHolder(TaskTrackRowHolder holder, int position) {

        TrackEntity entity = trackEntityList.get(position);
        // Both tiles carry the entity as their tag, so onClick gets it whichever tile was tapped.
        holder.llTrackRow.setTag(entity);
        holder.llTrackAddRow.setTag(entity);
        // Every branch sets visibility on both tiles, because a reused holder may have shown a
        // different kind of entity.
        if (entity.getFoId() == ADD_TRACK_ID) {
            holder.llTrackRow.setVisibility(View.GONE);
            holder.llTrackAddRow.setVisibility(View.VISIBLE);
        } else {
            if (entity.isSelected()) {
                holder.llTrackRow.setBackgroundResource(R.drawable.task_treck_frame);
            } else {
                holder.llTrackRow.setBackgroundResource(R.drawable.task_track_frame_unselected);
            }

            holder.llTrackAddRow.setVisibility(View.GONE);
            holder.llTrackRow.setVisibility(View.VISIBLE);

            if (entity.getFoId() == -1) {
                holder.ivTrack.setVisibility(View.GONE);
                holder.tvAllTracks.setVisibility(View.VISIBLE);
            } else {
                holder.ivTrack.setVisibility(View.VISIBLE);
                // A null bounds result, or a uri of 16 characters or fewer, falls back to the
                // placeholder drawable; the length check keeps the substring below non-empty.
                LatLngBounds latLngBounds = Utils.envelopeToBounds(entity.getTrack());
                if (latLngBounds != null && entity.getUri().length() > 16){
                    // Asks for a 160 by 160 transparent PNG of the track layer. VIEWPARAMS passes
                    // the zone name and the uri without its first 16 characters. BBOX lists
                    // southwest longitude and latitude, then northeast longitude and latitude,
                    // which is the axis order WMS 1.1.1 uses with EPSG:4326.
                    String mapRequest = "https://app.agrotrack.example/geoserver/wms?" +
                            "&HEIGHT=160" +
                            "&WIDTH=160" +
                            "&SERVICE=WMS" +
                            "&REQUEST=GetMap" +
                            "&VERSION=1.1.1" +
                            "&EXCEPTIONS=application/vnd.ogc.se_xml" +
                            "&TRANSPARENT=true" +
                            "&FORMAT=image/png" +
                            "&LAYERS=lanvilin:track_view" +
                            "&PROJECTION=EPSG:3857" +
                            "&SRS=EPSG:4326" +
                            "&UNITS=m" +
                            "&VIEWPARAMS=timezone:" + localTime + ";" +
                            "uri:" + entity.getUri().substring(16, entity.getUri().length()) + "" +
                            "&BBOX=" + latLngBounds.southwest.longitude + "," +
                            latLngBounds.southwest.latitude + "," +
                            latLngBounds.northeast.longitude + "," +
                            latLngBounds.northeast.latitude;

                    // Caches both the downloaded and the decoded image on disk, and shows the
                    // track placeholder until the load finishes.
                    Glide
                            .with(fragment)
                            .load(mapRequest)
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.track_avatar)
                            )
                            .into(holder.ivTrack);
                } else {
                    Glide
                            .with(fragment)
                            .load(R.drawable.track_avatar)
                            .into(holder.ivTrack);
                }
                holder.tvAllTracks.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return trackEntityList == null ? 0 : trackEntityList.size();
    }


    @Override
    public void onViewRecycled(final TaskTrackRowHolder holder) {
        // Cancels any pending load for the tile, so a late image cannot land in a holder already
        // bound to another track.
        Glide.with(holder.ivTrack.getContext()).clear(holder.ivTrack);
        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View view) {
        // The tag set in onBindViewHolder identifies the entity, and the view id tells which tile
        // was tapped.
        TrackEntity entity = (TrackEntity) view.getTag();
        if (view.getId() == R.id.ll_track_row) {
            TrackEntity allEntity = null;
            // Only a tap on the all-tracks tile (foId -1) builds a summary entity.
            if (entity.getFoId() == -1) {
                allEntity = new TrackEntity();
            }
            for (TrackEntity trackEntity : trackEntityList) {
                // Exactly the entries sharing the tapped foId become selected, and all others are
                // cleared.
                trackEntity.setIsSelected(trackEntity.getFoId() == entity.getFoId());

                // Sums area, duration and length over tracks with a positive foId. For example,
                // durations of 60 and 120 seconds give 60 after the first track, since the zero
                // check copies it, and 180 after the second.
                if (trackEntity.getFoId() > 0 && allEntity != null) {
                    allEntity.setArea(allEntity.getArea() + trackEntity.getArea());
                    if (allEntity.getDuration() == 0) {
                        allEntity.setDuration(trackEntity.getDurationSec());
                    } else {
                        allEntity.setDuration(allEntity.getDuration() + trackEntity.getDurationSec());
                    }
                    allEntity.setLength(allEntity.getLength() + trackEntity.getLength());
                    // If no track has a positive foId, the summary keeps the default foId of a new
                    // TrackEntity.
                    allEntity.setFoId(COUNT_TRACK_ID);
                }
            }
            // Rebinds all tiles so the selection frames match the new flags before the listener
            // runs.
            notifyDataSetChanged();
            taskTrackClickListener.onTrackClick(allEntity == null ? entity : allEntity);
        } else if (view.getId() == R.id.ll_track_add_row) {
            // The add tile passes its own entity unchanged.
            taskTrackClickListener.onTrackClick(entity);
        }
    }
}
