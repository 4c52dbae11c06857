/*
 * Binds the vehicle custom-keyboard dialog, whose root LinearLayout holds a save button, a title
 * text and an app-specific MeasurementsInputView. inflate produces the tree from
 * dialog_asb_vehicle_custom_keyboard and bind resolves the three children. The binding is built
 * only when all three exist.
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
import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;

public final class DialogAsbVehicleCustomKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Typed as the app's MeasurementsInputView, so the layout must declare that class at this ID for
   * the lookup to give a usable value.
   */
  @NonNull
  public final MeasurementsInputView cpivParametrsInput;

  @NonNull
  public final TextView tvTitle;

  private DialogAsbVehicleCustomKeyboardBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSave, @NonNull MeasurementsInputView cpivParametrsInput, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cpivParametrsInput = cpivParametrsInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbVehicleCustomKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbVehicleCustomKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes the parent for layout params but never attaches here. The next lines add
    // the root only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_asb_vehicle_custom_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbVehicleCustomKeyboardBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out with id set to its ID. For example, a missing
    // cpiv_parametrs_input leaves id at that value, and tv_title is not looked up.
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cpiv_parametrs_input;
      MeasurementsInputView cpivParametrsInput = ViewBindings.findChildViewById(rootView, id);
      if (cpivParametrsInput == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAsbVehicleCustomKeyboardBinding((LinearLayout) rootView, btnSave, cpivParametrsInput, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
