/*
 * Declares the chainable calls that configure one recent-track card: its id, layout and span size,
 * the track data it shows, click and Kotlin callbacks, and bind and visibility listeners. Every
 * call returns the builder, so a caller can set several values in one expression;
 * RecentTracksModel_ implements it and returns itself from each call.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks;

import android.graphics.Bitmap;
import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Epoxy model builder declaration
 */
public interface RecentTracksModelBuilder {

	/**
	 * Ids let Epoxy tell items apart across rebuilds; the overloads below accept two longs, keys
	 * or numbers in place of a single long.
	 */
	RecentTracksModelBuilder id(long id);

	RecentTracksModelBuilder id(long id1, long id2);

	RecentTracksModelBuilder id(CharSequence key);

	RecentTracksModelBuilder id(CharSequence key, long id);

	RecentTracksModelBuilder id(CharSequence key, CharSequence... otherKeys);

	RecentTracksModelBuilder id(Number... ids);

	RecentTracksModelBuilder layout(int layoutRes);

	RecentTracksModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

	RecentTracksModelBuilder trackName(String trackName);

	RecentTracksModelBuilder trackDescription(String trackDescription);

	RecentTracksModelBuilder trackDate(String trackDate);

	RecentTracksModelBuilder trackPreviewURL(String trackPreviewURL);

	RecentTracksModelBuilder trackDistance(double trackDistance);

	/**
	 * trackStatus and status are two separate int values; setting one leaves the other unchanged.
	 */
	RecentTracksModelBuilder trackStatus(int trackStatus);

	RecentTracksModelBuilder skipMemoryCache(boolean skipMemoryCache);

	RecentTracksModelBuilder selectedTrack(boolean selectedTrack);

	/**
	 * Takes a listener that also receives the model and holder; the View.OnClickListener overload
	 * below writes the same slot, so whichever is called last wins.
	 */
	RecentTracksModelBuilder onTrackContinueClick(OnModelClickListener<RecentTracksModel_, RecentTrackHolder> onTrackContinueClick);

	RecentTracksModelBuilder onTrackContinueClick(View.OnClickListener onTrackContinueClick);

	RecentTracksModelBuilder onTrackDetailsClick(OnModelClickListener<RecentTracksModel_, RecentTrackHolder> onTrackDetailsClick);

	RecentTracksModelBuilder onTrackDetailsClick(View.OnClickListener onTrackDetailsClick);

	/**
	 * Function0<Unit> is the Java view of a Kotlin () -> Unit lambda, so Kotlin callers can pass a
	 * lambda directly.
	 */
	RecentTracksModelBuilder onDeleteClicked(Function0<Unit> onDeleteClicked);

	RecentTracksModelBuilder onSelectTrack(Function0<Unit> onSelectTrack);

	RecentTracksModelBuilder onRenameClicked(Function0<Unit> onRenameClicked);

	RecentTracksModelBuilder previewBitmap(Bitmap previewBitmap);

	RecentTracksModelBuilder status(int status);

	/**
	 * Listeners set here count only as present or absent when two models are compared.
	 */
	RecentTracksModelBuilder onBind(OnModelBoundListener<RecentTracksModel_, RecentTrackHolder> listener);

	RecentTracksModelBuilder onUnbind(OnModelUnboundListener<RecentTracksModel_, RecentTrackHolder> listener);

	RecentTracksModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RecentTracksModel_, RecentTrackHolder> listener);

	RecentTracksModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RecentTracksModel_, RecentTrackHolder> listener);
}
