/*
 * Binds the views of the demonstration_track_row layout to typed fields so callers can reach them
 * without doing their own lookups. A caller either inflates the layout through inflate, which
 * hands the new tree to bind, or passes an existing tree straight to bind. bind finds each
 * required child by ID and builds the holder only when every one is present; otherwise it throws.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DemonstrationTrackRowBinding implements ViewBinding {
  /**
   * This is the same object as clRoot, because bind casts the root itself for both fields; getRoot
   * returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final ImageView ivTrackPreview;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvPattern;

  private DemonstrationTrackRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivSelected,
      @NonNull ImageView ivTrackPreview, @NonNull TextView tvAccuracy,
      @NonNull TextView tvPattern) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivSelected = ivSelected;
    this.ivTrackPreview = ivTrackPreview;
    this.tvAccuracy = tvAccuracy;
    this.tvPattern = tvPattern;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemonstrationTrackRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemonstrationTrackRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; any attaching happens in the next step.
    View root = inflater.inflate(R.layout.demonstration_track_row, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemonstrationTrackRowBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only below the root, not the root itself, so the
      // root is taken by cast. It must be a ConstraintLayout or this throws ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.iv_track_preview;
      ImageView ivTrackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackPreview == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_pattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      return new DemonstrationTrackRowBinding((ConstraintLayout) rootView, clRoot, ivSelected,
          ivTrackPreview, tvAccuracy, tvPattern);
    }
    // Reached only through a break, so id still holds the last ID tried. For example, when only
    // tv_accuracy is absent, the message ends in id/tv_accuracy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
