/*
 * Gives code for the dialog_calibration_are_you_sure_exit layout typed handles on its four
 * buttons, icon image and four text views, plus the LinearLayout root. An instance comes only from
 * bind, called directly on an existing view or by inflate after it has built the tree from the
 * layout resource. bind searches for every child in turn and throws on the first that is absent,
 * so no field of a constructed instance is null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvilin.asb_connect.R;

public final class DialogCalibrationAreYouSureExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnGoToMyEquipment;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final ImageView ivDialogIcon;

  @NonNull
  public final TextView tvImprovements;

  @NonNull
  public final TextView tvRequirements;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private DialogCalibrationAreYouSureExitBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnClose, @NonNull MaterialButton btnGoToMyEquipment, @NonNull MaterialButton btnNo, @NonNull MaterialButton btnYes, @NonNull ImageView ivDialogIcon, @NonNull TextView tvImprovements, @NonNull TextView tvRequirements, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnGoToMyEquipment = btnGoToMyEquipment;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.ivDialogIcon = ivDialogIcon;
    this.tvImprovements = tvImprovements;
    this.tvRequirements = tvRequirements;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalibrationAreYouSureExitBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller decides where the
    // returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalibrationAreYouSureExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root during inflation, while the attach step is
    // done separately below. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_calibration_are_you_sure_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalibrationAreYouSureExitBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block is how a missing view is signalled. The local String
    // declared after it may share the label's name because labels and variables live in separate
    // namespaces.
    missingId: {
      // Each id is assigned before its search so that, after a break, id still identifies the view
      // that failed. For example, if only iv_dialog_icon is absent, the first four lookups succeed
      // and the error names iv_dialog_icon.
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_go_to_my_equipment;
      MaterialButton btnGoToMyEquipment = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToMyEquipment == null) {
        break missingId;
      }

      id = R.id.btn_no;
      MaterialButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.iv_dialog_icon;
      ImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.tv_improvements;
      TextView tvImprovements = ViewBindings.findChildViewById(rootView, id);
      if (tvImprovements == null) {
        break missingId;
      }

      id = R.id.tv_requirements;
      TextView tvRequirements = ViewBindings.findChildViewById(rootView, id);
      if (tvRequirements == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even though all
      // nine children were found.
      return new DialogCalibrationAreYouSureExitBinding((LinearLayout) rootView, btnClose, btnGoToMyEquipment, btnNo, btnYes, ivDialogIcon, tvImprovements, tvRequirements, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
