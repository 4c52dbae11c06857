/*
 * Holds typed references to the fifteen views of the powersteer connection dialog layout. These
 * are title, subtitle, requirements and improvements texts, an icon, six MaterialButtons, a name
 * input field, and a radio group with two algorithm radio buttons. inflate builds
 * R.layout.dialog_asb_lost_connection_with_powersteer and passes its root to bind. bind looks up
 * each view by id in declaration order and returns a holder only when all fifteen exist. The first
 * missing view ends the search and is reported by resource name in a NullPointerException.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.lanvilin.asb_connect.R;

public final class DialogAsbLostConnectionWithPowersteerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnCreateAsbAdjustment;

  @NonNull
  public final MaterialButton btnGoToMyEquipment;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final MaterialButton btnSetAsbAdjustment;

  @NonNull
  public final MaterialButton btnYes;

  @NonNull
  public final TextInputEditText etAdjustParamName;

  @NonNull
  public final ImageView ivDialogIcon;

  /**
   * rbAlgoV1 and rbAlgoV2 are looked up by their own ids, separately from rgAlgo; the binding does
   * not check that they sit inside that group.
   */
  @NonNull
  public final RadioButton rbAlgoV1;

  @NonNull
  public final RadioButton rbAlgoV2;

  @NonNull
  public final RadioGroup rgAlgo;

  @NonNull
  public final TextView tvImprovements;

  @NonNull
  public final TextView tvRequirements;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root and all fifteen views in the order bind finds them; the constructor is private,
   * so instances come only from bind.
   */
  private DialogAsbLostConnectionWithPowersteerBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnClose, @NonNull MaterialButton btnCreateAsbAdjustment, @NonNull MaterialButton btnGoToMyEquipment, @NonNull MaterialButton btnNo, @NonNull MaterialButton btnSetAsbAdjustment, @NonNull MaterialButton btnYes, @NonNull TextInputEditText etAdjustParamName, @NonNull ImageView ivDialogIcon, @NonNull RadioButton rbAlgoV1, @NonNull RadioButton rbAlgoV2, @NonNull RadioGroup rgAlgo, @NonNull TextView tvImprovements, @NonNull TextView tvRequirements, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCreateAsbAdjustment = btnCreateAsbAdjustment;
    this.btnGoToMyEquipment = btnGoToMyEquipment;
    this.btnNo = btnNo;
    this.btnSetAsbAdjustment = btnSetAsbAdjustment;
    this.btnYes = btnYes;
    this.etAdjustParamName = etAdjustParamName;
    this.ivDialogIcon = ivDialogIcon;
    this.rbAlgoV1 = rbAlgoV1;
    this.rbAlgoV2 = rbAlgoV2;
    this.rgAlgo = rgAlgo;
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
  public static DialogAsbLostConnectionWithPowersteerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; getRoot() stays detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbLostConnectionWithPowersteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so inflate returns the layout root for bind.
    // parent, when given, only supplies layout params, and it must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_asb_lost_connection_with_powersteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbLostConnectionWithPowersteerBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen guarded lookups share this block, and id is reassigned before each one. On a break,
    // id holds the id that was not found. For example, a layout without rg_algo stops at the
    // eleventh lookup with id equal to R.id.rg_algo.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_create_asb_adjustment;
      MaterialButton btnCreateAsbAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAsbAdjustment == null) {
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

      id = R.id.btn_set_asb_adjustment;
      MaterialButton btnSetAsbAdjustment = ViewBindings.findChildViewById(rootView, id);
      if (btnSetAsbAdjustment == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      MaterialButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.et_adjust_param_name;
      TextInputEditText etAdjustParamName = ViewBindings.findChildViewById(rootView, id);
      if (etAdjustParamName == null) {
        break missingId;
      }

      id = R.id.iv_dialog_icon;
      ImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.rb_algo_v1;
      RadioButton rbAlgoV1 = ViewBindings.findChildViewById(rootView, id);
      if (rbAlgoV1 == null) {
        break missingId;
      }

      id = R.id.rb_algo_v2;
      RadioButton rbAlgoV2 = ViewBindings.findChildViewById(rootView, id);
      if (rbAlgoV2 == null) {
        break missingId;
      }

      // The view with this id must be a RadioGroup, or the typed assignment fails with a
      // ClassCastException.
      id = R.id.rg_algo;
      RadioGroup rgAlgo = ViewBindings.findChildViewById(rootView, id);
      if (rgAlgo == null) {
        break missingId;
      }

      // The requirements and improvements texts are bound as plain TextViews; the binding sets
      // none of their content.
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

      // Reached only when every lookup returned a view; the root cast requires a LinearLayout
      // root.
      return new DialogAsbLostConnectionWithPowersteerBinding((LinearLayout) rootView, btnClose, btnCreateAsbAdjustment, btnGoToMyEquipment, btnNo, btnSetAsbAdjustment, btnYes, etAdjustParamName, ivDialogIcon, rbAlgoV1, rbAlgoV2, rgAlgo, tvImprovements, tvRequirements, tvSubtitle, tvTitle);
    }
    // Runs only after a break; getResourceName turns the stored id into a package:type/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
