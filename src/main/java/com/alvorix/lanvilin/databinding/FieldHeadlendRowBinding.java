/*
 * Binds the views of the field_headlend_row layout, whose root is a ConstraintLayout, to typed
 * public fields. inflate creates the row from the layout, optionally attaches it, and passes the
 * root to bind. bind resolves seven descendants by id and builds one instance holding them along
 * with the root. If any id is absent, binding stops with a NullPointerException that names that
 * id, and no instance is returned.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FieldHeadlendRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvFieldHeadlendRow;

  @NonNull
  public final FrameLayout flFieldCropHistoryColor;

  @NonNull
  public final ImageView ivHeadlandThumb;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView tvFieldCropHistoryShort;

  @NonNull
  public final TextView tvFieldHeadlendDescription;

  @NonNull
  public final TextView tvFieldHeadnlendName;

  @NonNull
  public final View vSplitter;

  private FieldHeadlendRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvFieldHeadlendRow,
      @NonNull FrameLayout flFieldCropHistoryColor, @NonNull ImageView ivHeadlandThumb,
      @NonNull LinearLayout linearLayout7, @NonNull TextView tvFieldCropHistoryShort,
      @NonNull TextView tvFieldHeadlendDescription, @NonNull TextView tvFieldHeadnlendName,
      @NonNull View vSplitter) {
    this.rootView = rootView;
    this.cvFieldHeadlendRow = cvFieldHeadlendRow;
    this.flFieldCropHistoryColor = flFieldCropHistoryColor;
    this.ivHeadlandThumb = ivHeadlandThumb;
    this.linearLayout7 = linearLayout7;
    this.tvFieldCropHistoryShort = tvFieldCropHistoryShort;
    this.tvFieldHeadlendDescription = tvFieldHeadlendDescription;
    this.tvFieldHeadnlendName = tvFieldHeadnlendName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldHeadlendRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldHeadlendRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies LayoutParams, and attaching happens
    // through the addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.field_headlend_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldHeadlendRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // The row container is the root itself rather than a child found by id, so it is taken by a
      // cast before any lookup. A root of another type fails here with ClassCastException before
      // any id is checked.
      ConstraintLayout cvFieldHeadlendRow = (ConstraintLayout) rootView;

      // The lookups run in the order below, so when several ids are absent the exception names the
      // earliest one; for example, fl_field_crop_history_color is reported ahead of v_splitter.
      id = R.id.fl_field_crop_history_color;
      FrameLayout flFieldCropHistoryColor = ViewBindings.findChildViewById(rootView, id);
      if (flFieldCropHistoryColor == null) {
        break missingId;
      }

      id = R.id.iv_headland_thumb;
      ImageView ivHeadlandThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadlandThumb == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.tv_field_crop_history_short;
      TextView tvFieldCropHistoryShort = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCropHistoryShort == null) {
        break missingId;
      }

      id = R.id.tv_field_headlend_description;
      TextView tvFieldHeadlendDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldHeadlendDescription == null) {
        break missingId;
      }

      id = R.id.tv_field_headnlend_name;
      TextView tvFieldHeadnlendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldHeadnlendName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      // Typed as a plain View, so any widget class that carries the v_splitter id satisfies this
      // lookup.
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new FieldHeadlendRowBinding((ConstraintLayout) rootView, cvFieldHeadlendRow,
          flFieldCropHistoryColor, ivHeadlandThumb, linearLayout7, tvFieldCropHistoryShort,
          tvFieldHeadlendDescription, tvFieldHeadnlendName, vSplitter);
    }
    // id still holds the identifier set just before the lookup that failed, so the message names
    // exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
