/*
 * Binds the start-controls layout, keeping references to three image buttons, a new-track image
 * button and an optional horizontal guideline under a ConstraintLayout root. inflate always routes
 * through bind, which rejects a layout missing any required view and lets only glHorizontal be
 * absent. The root also serves as clControlsStart, so no lookup is made for it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentControlsStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlus;

  /**
   * Same object as rootView and getRoot(); bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout clControlsStart;

  @NonNull
  public final ImageButton fabNewTrack;

  /**
   * Null when the inflated layout has no gl_horizontal, because bind does not check it.
   */
  @Nullable
  public final Guideline glHorizontal;

  private FragmentControlsStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLocation, @NonNull ImageButton btnMinus,
      @NonNull ImageButton btnPlus, @NonNull ConstraintLayout clControlsStart,
      @NonNull ImageButton fabNewTrack, @Nullable Guideline glHorizontal) {
    this.rootView = rootView;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.clControlsStart = clControlsStart;
    this.fabNewTrack = fabNewTrack;
    this.glHorizontal = glHorizontal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlsStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies the root's layout params. Attaching is a separate step and needs a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentControlsStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_controls_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsStartBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; a missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      // Taken from rootView directly, because findChildViewById only looks beneath the root. id is
      // not touched, so it still names btn_plus until the next lookup.
      ConstraintLayout clControlsStart = (ConstraintLayout) rootView;

      id = R.id.fab_new_track;
      ImageButton fabNewTrack = ViewBindings.findChildViewById(rootView, id);
      if (fabNewTrack == null) {
        break missingId;
      }

      // The last lookup, and optional: a missing guideline does not break out, so nothing after it
      // can reach the error path.
      id = R.id.gl_horizontal;
      Guideline glHorizontal = ViewBindings.findChildViewById(rootView, id);

      return new FragmentControlsStartBinding((ConstraintLayout) rootView, btnLocation, btnMinus,
          btnPlus, clControlsStart, fabNewTrack, glHorizontal);
    }
    // Reached only via break, with id set to the first absent required view among btn_location,
    // btn_minus, btn_plus and fab_new_track.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
