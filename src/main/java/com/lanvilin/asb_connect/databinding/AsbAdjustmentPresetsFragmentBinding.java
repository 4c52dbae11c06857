/*
 * Gives typed references to the list of adjustment presets and its text label, from the
 * asb_adjustment_presets_fragment layout. It can be inflated on its own or, as
 * AsbAdjustmentParamFragmentBinding does, bound to an included view through bind. Both children
 * are required, and bind throws a NullPointerException naming the first one missing.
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

public final class AsbAdjustmentPresetsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the Epoxy library's EpoxyRecyclerView, so the view found under this id must be that
   * class or a subclass.
   */
  @NonNull
  public final EpoxyRecyclerView rvAdjustmentPresets;

  @NonNull
  public final TextView textView;

  private AsbAdjustmentPresetsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView rvAdjustmentPresets, @NonNull TextView textView) {
    this.rootView = rootView;
    this.rvAdjustmentPresets = rvAdjustmentPresets;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsbAdjustmentPresetsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsbAdjustmentPresetsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done separately with addView
    // so that bind receives this layout's own root.
    View root = inflater.inflate(R.layout.asb_adjustment_presets_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsbAdjustmentPresetsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in order, the list before the label, so when both are absent the message names
    // rv_adjustment_presets.
    missingId: {
      id = R.id.rv_adjustment_presets;
      EpoxyRecyclerView rvAdjustmentPresets = ViewBindings.findChildViewById(rootView, id);
      if (rvAdjustmentPresets == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // When this runs on an included view from the parent fragment layout, that view must be a
      // ConstraintLayout or the cast throws.
      return new AsbAdjustmentPresetsFragmentBinding((ConstraintLayout) rootView,
          rvAdjustmentPresets, textView);
    }
    // The resource name replaces the numeric id, which makes the missing view readable in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
