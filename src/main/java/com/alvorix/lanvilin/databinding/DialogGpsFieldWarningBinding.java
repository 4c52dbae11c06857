/*
 * Wraps the dialog_gps_field_warning layout in a binding that keeps only its ConstraintLayout
 * root, since no child views are bound to fields; inflate and bind just check and store that root.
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

public final class DialogGpsFieldWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogGpsFieldWarningBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGpsFieldWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGpsFieldWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gps_field_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGpsFieldWarningBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard against a null root. It throws with the
    // message rootView instead of storing a null that getRoot would later return.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast; nothing else in the view tree is checked.
    return new DialogGpsFieldWarningBinding((ConstraintLayout) rootView);
  }
}
