/*
 * Binds the dialog_edit_parameter layout: two MaterialButtons, a TextInputEditText and a
 * TextInputLayout under a ConstraintLayout root. A caller inflates through inflate, which calls
 * bind, or calls bind on an existing tree. bind looks up the four views by ID in order and throws
 * on the first one missing, so a returned holder always has all four fields set.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class DialogEditParameterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextInputEditText etParameter;

  @NonNull
  public final TextInputLayout tilParameter;

  private DialogEditParameterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull TextInputEditText etParameter, @NonNull TextInputLayout tilParameter) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etParameter = etParameter;
    this.tilParameter = tilParameter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditParameterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null, it is used only for layout params; adding the view to it happens
    // below if requested.
    View root = inflater.inflate(R.layout.dialog_edit_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditParameterBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so that the break path below can name the ID that failed.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_parameter;
      // Nested views are found too, since findChildViewById searches the subtree under each direct
      // child of the root.
      TextInputEditText etParameter = ViewBindings.findChildViewById(rootView, id);
      if (etParameter == null) {
        break missingId;
      }

      id = R.id.til_parameter;
      TextInputLayout tilParameter = ViewBindings.findChildViewById(rootView, id);
      if (tilParameter == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout, so rootView must be the layout's top view, not a
      // child, or this cast fails.
      return new DialogEditParameterBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          etParameter, tilParameter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
