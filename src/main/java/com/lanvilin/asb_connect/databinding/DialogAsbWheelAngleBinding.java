/*
 * Binds the wheel-angle dialog, exposing back and save-angle buttons, a save progress indicator,
 * an angle text input and a title under the root LinearLayout. inflate turns
 * dialog_asb_wheel_angle into views and passes the root to bind, which looks up the five children
 * by ID in field order. Only when every lookup succeeds does bind call the private constructor.
 * Otherwise a NullPointerException names the first missing ID.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.lanvilin.asb_connect.R;

public final class DialogAsbWheelAngleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnSaveAngle;

  @NonNull
  public final CircularProgressIndicator cpiSaveProgress;

  /**
   * Declared as TextInputEditText, so the view at et_wheel_angle must be that class or a subclass
   * of it.
   */
  @NonNull
  public final TextInputEditText etWheelAngle;

  @NonNull
  public final TextView tvTitle;

  private DialogAsbWheelAngleBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnBack, @NonNull MaterialButton btnSaveAngle, @NonNull CircularProgressIndicator cpiSaveProgress, @NonNull TextInputEditText etWheelAngle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSaveAngle = btnSaveAngle;
    this.cpiSaveProgress = cpiSaveProgress;
    this.etWheelAngle = etWheelAngle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbWheelAngleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbWheelAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument is used here only for layout params. Adding to the parent happens below
    // and only when asked; with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.dialog_asb_wheel_angle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbWheelAngleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces nested ifs: any failed lookup jumps past the return to the error
    // path with id still set.
    missingId: {
      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_save_angle;
      MaterialButton btnSaveAngle = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAngle == null) {
        break missingId;
      }

      id = R.id.cpi_save_progress;
      CircularProgressIndicator cpiSaveProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpiSaveProgress == null) {
        break missingId;
      }

      id = R.id.et_wheel_angle;
      TextInputEditText etWheelAngle = ViewBindings.findChildViewById(rootView, id);
      if (etWheelAngle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAsbWheelAngleBinding((LinearLayout) rootView, btnBack, btnSaveAngle, cpiSaveProgress, etWheelAngle, tvTitle);
    }
    // Resolving the name uses the root's Resources, so the message shows the full resource name
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
