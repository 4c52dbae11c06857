/*
 * Exposes the single ProgressBar inside the item_ntrip_presets_loader layout, whose root is a
 * FrameLayout. inflate builds the layout and passes its root to bind, which can also be called
 * directly on an existing root. bind finds the bar by id and throws a NullPointerException naming
 * that id if it is absent, so a binding always holds a real ProgressBar.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemNtripPresetsLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  private ItemNtripPresetsLoaderBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNtripPresetsLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNtripPresetsLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout params while returning
    // the FrameLayout itself, which the cast in bind requires. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_ntrip_presets_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNtripPresetsLoaderBinding bind(@NonNull View rootView) {
    // id keeps the looked-up view so the error can name it when missing.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, even if the progress
      // child exists.
      return new ItemNtripPresetsLoaderBinding((FrameLayout) rootView, progress);
    }
    // id can only be the progress id here, because it is the one lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
