/*
 * Holds references to the views of the drop_down_field_row layout: a LinearLayout root, a divider
 * View, an AppCompatImageView and a TextView. The one-argument inflate delegates to the
 * three-argument one, which inflates and then hands the root to bind. bind resolves the three
 * children in a fixed order and stops at the first one that is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DropDownFieldRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivMapPreview;

  @NonNull
  public final TextView tvTrackItemName;

  private DropDownFieldRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView ivMapPreview, @NonNull TextView tvTrackItemName) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivMapPreview = ivMapPreview;
    this.tvTrackItemName = tvTrackItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownFieldRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropDownFieldRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater never attaches the row itself. A caller that wants the
    // row inside parent must pass attachToParent true and a non-null parent.
    View root = inflater.inflate(R.layout.drop_down_field_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropDownFieldRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run divider, then iv_map_preview, then tv_track_item_name. id is updated before
      // each one so the error path can report whichever was missing first.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_map_preview;
      AppCompatImageView ivMapPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMapPreview == null) {
        break missingId;
      }

      id = R.id.tv_track_item_name;
      TextView tvTrackItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackItemName == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException even when all three children exist.
      return new DropDownFieldRowBinding((LinearLayout) rootView, divider, ivMapPreview,
          tvTrackItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
