/*
 * Shows tracks in a RecyclerView; each row has a name, coverage width, area, end date and a map
 * image. The image is loaded with Glide from a WMS GetMap request built from the track's bounds
 * and uri, or from a local drawable when either is unusable. Row clicks pass the adapter position
 * to the listener given at construction.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvilin.gps_guidance.listeners.OnTrackClickListener;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SelectTrackAdapter extends RecyclerView.Adapter<SelectTrackAdapter.TrackViewHolder> {

    private Fragment fragment;
    private final Context context;
    private List<TrackEntity> trackEntities;
    private OnTrackClickListener onTrackClickListener;
    private DateFormat dateFormat;
    /**
     * Pattern "z" formats in the default time zone, so localTime holds the device zone's short
     * name as of the adapter's creation; the GMT calendar only supplies the instant.
     */
    private DateFormat date = new SimpleDateFormat("z", Locale.getDefault());
    private String localTime = date.format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime());

    public SelectTrackAdapter(Fragment fragment, List<TrackEntity> trackEntities, OnTrackClickListener onTrackClickListener) {
        this.fragment = fragment;
        this.trackEntities = trackEntities;
        this.onTrackClickListener = onTrackClickListener;
        this.context = fragment.getContext();
        // End dates are shown as day, short month name and four-digit year in the default locale.
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new TrackViewHolder(layoutInflater.inflate(R.layout.item_track_select, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        TrackEntity trackEntity = trackEntities.get(position);
        // The bounds may be null; in that case the local drawable is loaded instead of a map.
        LatLngBounds latLngBounds = Utils.envelopeToBounds(trackEntity.getTrack());

        holder.tvTrackName.setText(trackEntity.getName());

        String localTrackCoverage;
        // Widths of 1 or more use the short-length converter and smaller ones the very-short
        // converter, so a width of 0.5 is shown in the smaller unit.
        if (trackEntity.getCoverageWidth() >= 1) {
            localTrackCoverage = MetricConverter.getShortLength(context).toUserSystemStr(trackEntity.getCoverageWidth());
        } else {
            localTrackCoverage = MetricConverter.getVeryShortLength(context).toUserSystemStr(trackEntity.getCoverageWidth());
        }
        // The text has two lines: coverage and area separated by " | ", then the end date.
        holder.tvTrackInfo.setText(String.format("%s | %s\n%s",
                localTrackCoverage,
                MetricConverter.getArea(context).toUserSystemStr(trackEntity.getArea()),
                dateFormat.format(trackEntity.getEndTime())));

        // The uri must be longer than 16 characters so that the part after the first 16 is
        // non-empty; that part and the zone name go into the request's view parameters.
        if (latLngBounds != null && trackEntity.getUri().length() > 16) {
            String staticMapQuery = "https://maps.example/geoserver/wms?&HEIGHT=160&WIDTH=160&SERVICE=WMS"
                    + "&REQUEST=GetMap&VERSION=1.1.1&EXCEPTIONS=application/vnd.ogc.se_xml&TRANSPARENT=true&"
                    + "FORMAT=image/png&LAYERS=lanvilin:track_view&PROJECTION=EPSG:3857&SRS=EPSG:4326&UNITS=m&"
                    + "VIEWPARAMS=timezone:" + localTime + ";"
                    + "uri:" + trackEntity.getUri().substring(16, trackEntity.getUri().length()) + "&"
                    + "BBOX="
                    + latLngBounds.southwest.longitude + ","
                    + latLngBounds.southwest.latitude + ","
                    + latLngBounds.northeast.longitude + ","
                    + latLngBounds.northeast.latitude;

            // The map is cached on disk, and the drawable is shown as a placeholder while it
            // loads.
            Glide.with(fragment)
                    .load(staticMapQuery)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.track_avatar))
                    .into(holder.ivTrackIcon);
        } else {
            Glide.with(fragment)
                    .load(R.drawable.track_avatar)
                    .into(holder.ivTrackIcon);
        }
    }

    @Override
    public void onViewRecycled(TrackViewHolder holder) {
        // Clearing cancels any pending load, so an image requested for an earlier track does not
        // land on the reused row.
        Glide.with(holder.ivTrackIcon.getContext()).clear(holder.ivTrackIcon);
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        // Uses the track's FoId as the row id.
        return trackEntities.get(position).getFoId();
    }

    @Override
    public int getItemCount() {
        return trackEntities.size();
    }

    class TrackViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_track_icon) ImageView ivTrackIcon;
        @BindView(R.id.tv_track_name) TextView tvTrackName;
        @BindView(R.id.tv_track_info) TextView tvTrackInfo;

        TrackViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row's item is
            // pending removal, and that value is passed to the listener unchanged.
            itemView.setOnClickListener(v -> onTrackClickListener.onTrackClick(getAdapterPosition()));
        }
    }
}
