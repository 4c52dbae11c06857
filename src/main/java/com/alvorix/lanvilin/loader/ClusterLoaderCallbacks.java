/*
 * Loads a list of clusterable entities through a LoaderManager and shows them on a Google map
 * through a ClusterManager that is rebuilt each time a load finishes. onLoadFinished first clears
 * the old manager. Once the map is ready it creates a new manager with a renderer supplied by the
 * subclass, plus click listeners that notify optional external listeners and zoom the camera to
 * the clicked items' bounds. The class implements the marker-click and camera-idle listener
 * interfaces but does not register itself on the map. onCameraIdle restarts a second loader that
 * gets the visible bounds and the stored entity list, and it reclusters when that loader reports
 * true.
 */
package com.alvorix.lanvilin.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterItemAsyncTaskLoader;
import com.alvorix.lanvilin.clusters_new.ClusterableEntity;

import java.util.List;

public abstract class ClusterLoaderCallbacks<T extends ClusterableEntity> implements LoaderManager.LoaderCallbacks<List<T>>,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener {

	/**
	 * Fixed id for the visible-region loader, so each restartLoader call replaces the previous
	 * pending load instead of adding another one.
	 */
	private static final int CLUSTER_LOADER_ID = 103;

	protected Activity context;
	protected SupportMapFragment mapFragment;
	protected ClusterManager<T> clusterManager;
	protected ClusterManager.OnClusterClickListener<T> clusterListener;
	protected ClusterManager.OnClusterItemClickListener<T> clusterItemListener;
	/**
	 * The last delivered entity list, which onCameraIdle passes to ClusterItemAsyncTaskLoader; it
	 * stays null until the first map-ready callback.
	 */
	private List<T> clusterableFieldEntities;
	/**
	 * Set only inside the map-ready callback, so before the first load finishes onCameraIdle skips
	 * the visible-region reload.
	 */
	private GoogleMap googleMap;

	public ClusterLoaderCallbacks(Activity context, SupportMapFragment mapFragment) {
		this.context = context;
		this.mapFragment = mapFragment;
	}

	@Override
	public void onLoadFinished(Loader<List<T>> loader, final List<T> data) {
		// The old manager is cleared at once because the new one is created only later, when the
		// map callback runs.
		removeFromMap();
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				ClusterLoaderCallbacks.this.googleMap = googleMap;
				clusterableFieldEntities = data;
				clusterManager = new ClusterManager<T>(context, googleMap);
				final ClusterRenderer<T> clusterRenderer = createClusterRenderer(context, googleMap, clusterManager);
				clusterManager.setRenderer(clusterRenderer);

				clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<T>() {
					@Override
					public boolean onClusterClick(Cluster<T> cluster) {
						if (clusterListener != null) {
							clusterListener.onClusterClick(cluster);
						}
						// The union is built from every item's envelope corners, so the camera
						// fits the whole extent of each field in the cluster and not just the
						// marker points.
						LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
						for (T entity : cluster.getItems()) {
							LatLngBounds bounds = entity.getBounds();
							boundsBuilder.include(bounds.southwest).include(bounds.northeast);
						}

						// The padding comes from a dimension resource, and the cast truncates the
						// pixel value to an int.
						googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), (int) context.getResources().getDimension(R.dimen.dp32_64)));
						// Returning true consumes the click so the map's default marker behaviour
						// does not run.
						return true;
					}
				});

				clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<T>() {
					@Override
					public boolean onClusterItemClick(T item) {
						if (clusterItemListener != null) {
							clusterItemListener.onClusterItemClick(item);
						}
						googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(item.getBounds(), (int) context.getResources().getDimension(R.dimen.dp32_64)));
						return true;
					}
				});
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<List<T>> loader) {
		removeFromMap();
	}

	public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> clusterListener) {
		this.clusterListener = clusterListener;
	}

	public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> clusterItemListener) {
		this.clusterItemListener = clusterItemListener;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returns false while no manager exists, which leaves the click to the map's default
		// handling.
		return clusterManager != null && clusterManager.onMarkerClick(marker);
	}

	@Override
	public void onCameraIdle() {
		if (clusterManager != null) {
			clusterManager.onCameraIdle();
		}

		// This step needs context to be a FragmentActivity, or the cast throws. The bounds are
		// captured at this idle moment, and restarting the same loader id means only the latest
		// camera position is processed.
		if (googleMap != null) {
			final LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
			((FragmentActivity) context).getSupportLoaderManager().restartLoader(CLUSTER_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Boolean>() {
				@Override
				public Loader<Boolean> onCreateLoader(int id, Bundle args) {
					return new ClusterItemAsyncTaskLoader<T>(context, clusterManager, latLngBounds, clusterableFieldEntities);
				}

				@Override
				public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
					// Reclusters only when the loader reports true and the manager has not been
					// removed since the load started.
					if (data && clusterManager != null) {
						clusterManager.cluster();
					}
				}

				@Override
				public void onLoaderReset(Loader<Boolean> loader) {

				}
			});

		}
	}

	/**
	 * Called once for each finished load, with the newly created manager.
	 */
	protected abstract ClusterRenderer<T> createClusterRenderer(Context context, GoogleMap googleMap, ClusterManager<T> clusterManager);

	/**
	 * Clearing and then clustering pushes an empty set to the renderer so the markers leave the
	 * map. Nulling the manager makes onMarkerClick return false and onCameraIdle skip the manager
	 * until the next load.
	 */
	public void removeFromMap() {
		if (clusterManager != null) {
			clusterManager.clearItems();
			clusterManager.cluster();
			clusterManager = null;
		}
	}
}
