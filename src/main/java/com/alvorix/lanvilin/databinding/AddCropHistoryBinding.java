/*
 * Binds the add_crop_history layout: a ConstraintLayout root, also exposed as llAddCropHistory, a
 * MaterialButton and a plain view named view7. bind finds the button, aliases the root, then finds
 * view7, failing with a NullPointerException that names the first missing ID.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class AddCropHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddNew;

  /**
   * Same object as rootView, taken from the root by a cast in bind.
   */
  @NonNull
  public final ConstraintLayout llAddCropHistory;

  @NonNull
  public final View view7;

  private AddCropHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddNew, @NonNull ConstraintLayout llAddCropHistory,
      @NonNull View view7) {
    this.rootView = rootView;
    this.btnAddNew = btnAddNew;
    this.llAddCropHistory = llAddCropHistory;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCropHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCropHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_crop_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCropHistoryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.btn_add_new;
      MaterialButton btnAddNew = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNew == null) {
        break missingId;
      }

      // This cast sits between the two lookups, so a root that is not a ConstraintLayout is
      // detected only once btn_add_new has been found; a missing button is reported first.
      ConstraintLayout llAddCropHistory = (ConstraintLayout) rootView;

      // Declared as View, so any view type under view7 is accepted.
      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      return new AddCropHistoryBinding((ConstraintLayout) rootView, btnAddNew, llAddCropHistory,
          view7);
    }
    // For example, a layout that has the button but lacks view7 yields "Missing required view with
    // ID: <package>:id/view7".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
