/*
 * Wraps the dialog_invalid_field_geometry layout in a binding that holds only its ConstraintLayout
 * root. No child view is looked up, so bind succeeds for any non-null root of that type.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

public final class DialogInvalidFieldGeometryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogInvalidFieldGeometryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInvalidFieldGeometryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInvalidFieldGeometryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the root itself; when attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_invalid_field_geometry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInvalidFieldGeometryBinding bind(@NonNull View rootView) {
    // The only check bind makes; a null root is rejected here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException; nothing else about the
    // view tree is checked.
    return new DialogInvalidFieldGeometryBinding((ConstraintLayout) rootView);
  }
}
