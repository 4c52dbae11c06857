/*
 * Binds a ConstraintLayout with a MaterialButton and a MaterialTextView to typed fields. The
 * inflate overloads hand the inflated root to bind, which checks btn_add_new before
 * empty_list_title. It builds the object only if both are found, and otherwise throws a
 * NullPointerException naming the missing id.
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
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class ModelEmptyCropListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddNew;

  @NonNull
  public final MaterialTextView emptyListTitle;

  private ModelEmptyCropListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddNew, @NonNull MaterialTextView emptyListTitle) {
    this.rootView = rootView;
    this.btnAddNew = btnAddNew;
    this.emptyListTitle = emptyListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and without container layout params.
   */
  @NonNull
  public static ModelEmptyCropListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelEmptyCropListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here, so bind always receives the layout root rather than
    // parent.
    View root = inflater.inflate(R.layout.model_empty_crop_list, parent, false);
    // A true attachToParent requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with both views absent, the error names btn_add_new, since that lookup fails first
   * and empty_list_title is never tried.
   */
  @NonNull
  public static ModelEmptyCropListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_add_new;
      MaterialButton btnAddNew = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNew == null) {
        break missingId;
      }

      id = R.id.empty_list_title;
      MaterialTextView emptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyListTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; other root types throw ClassCastException.
      return new ModelEmptyCropListBinding((ConstraintLayout) rootView, btnAddNew, emptyListTitle);
    }
    // getResourceName renders the failed id as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
