/*
 * Binds the fragment_auto_steer_safety_note layout: a ConstraintLayout root with an Epoxy recycler
 * view of warnings and a warning text view, both required. inflate creates the tree and forwards
 * it to bind, which throws if either child is missing.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;

public final class FragmentAutoSteerSafetyNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both child fields are non-null in every instance, since bind checks each one before the
   * private constructor runs.
   */
  @NonNull
  public final EpoxyRecyclerView ervWarnings;

  @NonNull
  public final TextView tvWarning;

  private FragmentAutoSteerSafetyNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView ervWarnings, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.ervWarnings = ervWarnings;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoSteerSafetyNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoSteerSafetyNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auto_steer_safety_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoSteerSafetyNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both views are absent the error names erv_warnings.
      id = R.id.erv_warnings;
      EpoxyRecyclerView ervWarnings = ViewBindings.findChildViewById(rootView, id);
      if (ervWarnings == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The root is cast here, after the lookups, so a root of another type throws
      // ClassCastException only once both children have been found.
      return new FragmentAutoSteerSafetyNoteBinding((ConstraintLayout) rootView, ervWarnings,
          tvWarning);
    }
    // id names whichever lookup returned null, and getResourceName turns it into text for the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
