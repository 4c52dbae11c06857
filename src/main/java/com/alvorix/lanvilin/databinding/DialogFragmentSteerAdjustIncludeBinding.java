/*
 * Binds the dialog_fragment_steer_adjust_include layout. Its ConstraintLayout root holds two
 * nested ConstraintLayouts, two floating action buttons, a guideline, two placeholders, a
 * RecyclerView, a seek bar and eight text views. inflate creates the tree and passes its root to
 * bind, which looks up all seventeen views by ID in a fixed order and stores them in public final
 * fields. A single missing view makes bind throw, so an instance exists only with every field set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

/**
 * The root is private and reached through getRoot, while the child views are public for direct use
 * by callers.
 */
public final class DialogFragmentSteerAdjustIncludeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMinus;

  @NonNull
  public final ConstraintLayout clPlus;

  @NonNull
  public final FloatingActionButton fabAdjustMinus;

  @NonNull
  public final FloatingActionButton fabAdjustPlus;

  @NonNull
  public final Guideline glVertical;

  @NonNull
  public final TextView localizedTextView4;

  @NonNull
  public final Placeholder phSeekbarTop;

  @NonNull
  public final Placeholder plhBottom;

  @NonNull
  public final RecyclerView rvParamList;

  @NonNull
  public final SeekBar sbAdjust;

  @NonNull
  public final TextView tv10;

  @NonNull
  public final TextView tv15;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvAdjustDescription;

  @NonNull
  public final TextView tvAdjustName;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  /**
   * Takes the root plus the seventeen child views in field order; only bind calls it, once every
   * lookup has returned non-null.
   */
  private DialogFragmentSteerAdjustIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMinus, @NonNull ConstraintLayout clPlus,
      @NonNull FloatingActionButton fabAdjustMinus, @NonNull FloatingActionButton fabAdjustPlus,
      @NonNull Guideline glVertical, @NonNull TextView localizedTextView4,
      @NonNull Placeholder phSeekbarTop, @NonNull Placeholder plhBottom,
      @NonNull RecyclerView rvParamList, @NonNull SeekBar sbAdjust, @NonNull TextView tv10,
      @NonNull TextView tv15, @NonNull TextView tv5, @NonNull TextView tvAdjustDescription,
      @NonNull TextView tvAdjustName, @NonNull TextView tvMax, @NonNull TextView tvMin) {
    this.rootView = rootView;
    this.clMinus = clMinus;
    this.clPlus = clPlus;
    this.fabAdjustMinus = fabAdjustMinus;
    this.fabAdjustPlus = fabAdjustPlus;
    this.glVertical = glVertical;
    this.localizedTextView4 = localizedTextView4;
    this.phSeekbarTop = phSeekbarTop;
    this.plhBottom = plhBottom;
    this.rvParamList = rvParamList;
    this.sbAdjust = sbAdjust;
    this.tv10 = tv10;
    this.tv15 = tv15;
    this.tv5 = tv5;
    this.tvAdjustDescription = tvAdjustDescription;
    this.tvAdjustName = tvAdjustName;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentSteerAdjustIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is returned detached and gets no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentSteerAdjustIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets layout parameters come from parent while the returned view is
    // still the layout root. addView below then attaches it by hand.
    View root = inflater.inflate(R.layout.dialog_fragment_steer_adjust_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentSteerAdjustIncludeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups run top to bottom, so when several views are absent the message names only the
      // first in this order. For example, a layout lacking both cl_plus and tv_min reports
      // cl_plus.
      id = R.id.cl_minus;
      ConstraintLayout clMinus = ViewBindings.findChildViewById(rootView, id);
      if (clMinus == null) {
        break missingId;
      }

      id = R.id.cl_plus;
      ConstraintLayout clPlus = ViewBindings.findChildViewById(rootView, id);
      if (clPlus == null) {
        break missingId;
      }

      id = R.id.fab_adjust_minus;
      FloatingActionButton fabAdjustMinus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustMinus == null) {
        break missingId;
      }

      id = R.id.fab_adjust_plus;
      FloatingActionButton fabAdjustPlus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustPlus == null) {
        break missingId;
      }

      id = R.id.gl_vertical;
      Guideline glVertical = ViewBindings.findChildViewById(rootView, id);
      if (glVertical == null) {
        break missingId;
      }

      id = R.id.localizedTextView4;
      TextView localizedTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (localizedTextView4 == null) {
        break missingId;
      }

      id = R.id.ph_seekbar_top;
      Placeholder phSeekbarTop = ViewBindings.findChildViewById(rootView, id);
      if (phSeekbarTop == null) {
        break missingId;
      }

      id = R.id.plh_bottom;
      Placeholder plhBottom = ViewBindings.findChildViewById(rootView, id);
      if (plhBottom == null) {
        break missingId;
      }

      id = R.id.rv_param_list;
      RecyclerView rvParamList = ViewBindings.findChildViewById(rootView, id);
      if (rvParamList == null) {
        break missingId;
      }

      // sb_adjust, tv_max and tv_min are the same R.id constants used by the adjust-param binding.
      // IDs are app-wide, so each binding finds them only because it searches under its own
      // rootView.
      id = R.id.sb_adjust;
      SeekBar sbAdjust = ViewBindings.findChildViewById(rootView, id);
      if (sbAdjust == null) {
        break missingId;
      }

      id = R.id.tv_10;
      TextView tv10 = ViewBindings.findChildViewById(rootView, id);
      if (tv10 == null) {
        break missingId;
      }

      id = R.id.tv_15;
      TextView tv15 = ViewBindings.findChildViewById(rootView, id);
      if (tv15 == null) {
        break missingId;
      }

      id = R.id.tv_5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv_adjust_description;
      TextView tvAdjustDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustDescription == null) {
        break missingId;
      }

      id = R.id.tv_adjust_name;
      TextView tvAdjustName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustName == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. A root of another type passed to
      // bind throws ClassCastException here, after all lookups have succeeded.
      return new DialogFragmentSteerAdjustIncludeBinding((ConstraintLayout) rootView, clMinus,
          clPlus, fabAdjustMinus, fabAdjustPlus, glVertical, localizedTextView4, phSeekbarTop,
          plhBottom, rvParamList, sbAdjust, tv10, tv15, tv5, tvAdjustDescription, tvAdjustName,
          tvMax, tvMin);
    }
    // id keeps the value set just before the failing break, which is how the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
