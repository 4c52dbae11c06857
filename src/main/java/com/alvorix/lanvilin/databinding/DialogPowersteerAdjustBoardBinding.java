/*
 * Binds the views of the power-steer adjust board dialog layout to typed final fields, so callers
 * reach them without repeated lookups. Callers either use one of the inflate overloads, which
 * always end in bind, or pass an already inflated root straight to bind. bind resolves eleven
 * child ids in a fixed order. It then either builds the binding or throws, naming the first id it
 * did not find. An instance holds nothing beyond these view references.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;
import com.alvorix.lanvilin.R;

public final class DialogPowersteerAdjustBoardBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout; bind casts the root to this type, so a layout with any
   * other root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabAdjustMinus;

  @NonNull
  public final FloatingActionButton fabAdjustPlus;

  @NonNull
  public final Slider sliderAdjust;

  @NonNull
  public final TextView tv10;

  @NonNull
  public final TextView tv15;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvAdjustDescription;

  @NonNull
  public final TextView tvAdjustMinus;

  @NonNull
  public final TextView tvAdjustPlus;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private DialogPowersteerAdjustBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabAdjustMinus, @NonNull FloatingActionButton fabAdjustPlus,
      @NonNull Slider sliderAdjust, @NonNull TextView tv10, @NonNull TextView tv15,
      @NonNull TextView tv5, @NonNull TextView tvAdjustDescription,
      @NonNull TextView tvAdjustMinus, @NonNull TextView tvAdjustPlus, @NonNull TextView tvMax,
      @NonNull TextView tvMin) {
    this.rootView = rootView;
    this.fabAdjustMinus = fabAdjustMinus;
    this.fabAdjustPlus = fabAdjustPlus;
    this.sliderAdjust = sliderAdjust;
    this.tv10 = tv10;
    this.tv15 = tv15;
    this.tv5 = tv5;
    this.tvAdjustDescription = tvAdjustDescription;
    this.tvAdjustMinus = tvAdjustMinus;
    this.tvAdjustPlus = tvAdjustPlus;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Covariant return: callers get the ConstraintLayout without casting the ViewBinding result.
    return rootView;
  }

  @NonNull
  public static DialogPowersteerAdjustBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowersteerAdjustBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false but still passes parent so that the root's layout
    // parameters are generated from it. Attaching is done below because inflating with true would
    // return the parent rather than the new root.
    View root = inflater.inflate(R.layout.dialog_powersteer_adjust_board, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowersteerAdjustBoardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the exception then reports.
    int id;
    // Any lookup that returns null breaks out of this block; only passing all eleven checks
    // returns a binding. Example: if tv_5 is absent, fab_adjust_minus through tv_15 succeed, id is
    // left at R.id.tv_5, the remaining lookups are skipped, and the exception names that resource.
    missingId: {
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

      id = R.id.slider_adjust;
      Slider sliderAdjust = ViewBindings.findChildViewById(rootView, id);
      if (sliderAdjust == null) {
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

      id = R.id.tv_adjust_minus;
      TextView tvAdjustMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustMinus == null) {
        break missingId;
      }

      id = R.id.tv_adjust_plus;
      TextView tvAdjustPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustPlus == null) {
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

      // The root is cast only after every child is found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new DialogPowersteerAdjustBoardBinding((ConstraintLayout) rootView, fabAdjustMinus,
          fabAdjustPlus, sliderAdjust, tv10, tv15, tv5, tvAdjustDescription, tvAdjustMinus,
          tvAdjustPlus, tvMax, tvMin);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name. The local String may reuse the label's name because labels have their own namespace in
    // Java.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
