/*
 * Binds the field_crop_history_row layout, whose ConstraintLayout root is exposed twice: privately
 * as the root and publicly as cvFieldCropHistoryRow. bind takes that root as given, then looks up
 * six children by id in a fixed order: a FrameLayout, a LinearLayout, three TextViews and a
 * splitter view. Every lookup must succeed before the holder is built; the first failure ends the
 * search and becomes the exception message.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FieldCropHistoryRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the very same object as rootView, not a separate child view; anything done through
   * either field acts on one view.
   */
  @NonNull
  public final ConstraintLayout cvFieldCropHistoryRow;

  @NonNull
  public final FrameLayout flFieldCropHistoryColor;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final TextView tvFieldCropHistoryName;

  @NonNull
  public final TextView tvFieldCropHistoryShort;

  @NonNull
  public final TextView tvFieldCropHistoryYear;

  @NonNull
  public final View vSplitter;

  private FieldCropHistoryRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvFieldCropHistoryRow,
      @NonNull FrameLayout flFieldCropHistoryColor, @NonNull LinearLayout linearLayout7,
      @NonNull TextView tvFieldCropHistoryName, @NonNull TextView tvFieldCropHistoryShort,
      @NonNull TextView tvFieldCropHistoryYear, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.cvFieldCropHistoryRow = cvFieldCropHistoryRow;
    this.flFieldCropHistoryColor = flFieldCropHistoryColor;
    this.linearLayout7 = linearLayout7;
    this.tvFieldCropHistoryName = tvFieldCropHistoryName;
    this.tvFieldCropHistoryShort = tvFieldCropHistoryShort;
    this.tvFieldCropHistoryYear = tvFieldCropHistoryYear;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldCropHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldCropHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.field_crop_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldCropHistoryRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // No lookup is done for the row itself; the passed root is cast and used directly, so a root
      // that is not a ConstraintLayout throws ClassCastException here before any id is checked.
      ConstraintLayout cvFieldCropHistoryRow = (ConstraintLayout) rootView;

      // From here each id is assigned before its lookup; for example, if the name and year text
      // views were both absent, the name's id is the one left in id when the block is left, and
      // only it is reported.
      id = R.id.fl_field_crop_history_color;
      FrameLayout flFieldCropHistoryColor = ViewBindings.findChildViewById(rootView, id);
      if (flFieldCropHistoryColor == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.tv_field_crop_history_name;
      TextView tvFieldCropHistoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCropHistoryName == null) {
        break missingId;
      }

      id = R.id.tv_field_crop_history_short;
      TextView tvFieldCropHistoryShort = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCropHistoryShort == null) {
        break missingId;
      }

      id = R.id.tv_field_crop_history_year;
      TextView tvFieldCropHistoryYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCropHistoryYear == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // The root is cast a second time for the private field; both casts yield the same reference
      // as cvFieldCropHistoryRow.
      return new FieldCropHistoryRowBinding((ConstraintLayout) rootView, cvFieldCropHistoryRow,
          flFieldCropHistoryColor, linearLayout7, tvFieldCropHistoryName, tvFieldCropHistoryShort,
          tvFieldCropHistoryYear, vSplitter);
    }
    // getResourceName maps the last assigned id to its full name, so the message identifies the
    // view by its layout id rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
