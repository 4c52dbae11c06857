/*
 * Binds a layout whose root is itself a RecyclerView, so the binding needs no child lookups: bind
 * checks for null and reuses the root as rvDemoTracks.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class FragmentDemonstrationTrackBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same instance as rootView; both come from one cast of the root in bind.
   */
  @NonNull
  public final RecyclerView rvDemoTracks;

  private FragmentDemonstrationTrackBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvDemoTracks) {
    this.rootView = rootView;
    this.rvDemoTracks = rvDemoTracks;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemonstrationTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemonstrationTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_demonstration_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bindings, there is no missing-id path. The only failures are a null rootView,
   * which gives a NullPointerException with message rootView, and a root that is not a
   * RecyclerView, which gives a ClassCastException.
   */
  @NonNull
  public static FragmentDemonstrationTrackBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id search is made, since the list is the root itself and findChildViewById only searches
    // beneath it.
    RecyclerView rvDemoTracks = (RecyclerView) rootView;

    return new FragmentDemonstrationTrackBinding((RecyclerView) rootView, rvDemoTracks);
  }
}
