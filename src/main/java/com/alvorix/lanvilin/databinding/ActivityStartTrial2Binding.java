/*
 * Holds typed references to the LinearLayout root and eight descendant views of the
 * activity_start_trial_2 layout. Both inflate overloads end in bind, which looks up each child by
 * ID in a fixed order and builds an instance only when every lookup returns a view. The first ID
 * that cannot be found stops the lookups and is named in a NullPointerException. All fields are
 * final and set once in the private constructor, so a binding keeps pointing at the same views for
 * its whole life.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class ActivityStartTrial2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartTrial;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etValidateCode;

  @NonNull
  public final RelativeLayout passwordLinlay;

  @NonNull
  public final TextInputLayout tiPhone;

  @NonNull
  public final TextInputLayout tiValidateCode;

  @NonNull
  public final TextView tvSentNewCode;

  /**
   * Private so instances come only from bind, after each of the eight views has been checked for
   * null.
   */
  private ActivityStartTrial2Binding(@NonNull LinearLayout rootView, @NonNull Button btnStartTrial,
      @NonNull EditText etName, @NonNull EditText etPhone, @NonNull EditText etValidateCode,
      @NonNull RelativeLayout passwordLinlay, @NonNull TextInputLayout tiPhone,
      @NonNull TextInputLayout tiValidateCode, @NonNull TextView tvSentNewCode) {
    this.rootView = rootView;
    this.btnStartTrial = btnStartTrial;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etValidateCode = etValidateCode;
    this.passwordLinlay = passwordLinlay;
    this.tiPhone = tiPhone;
    this.tiValidateCode = tiValidateCode;
    this.tvSentNewCode = tvSentNewCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartTrial2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartTrial2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately lets the root take the parent's layout params
    // while inflate still returns the layout's own root for bind, not the parent.
    View root = inflater.inflate(R.layout.activity_start_trial_2, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartTrial2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the failed ID; if et_name
      // is found but et_phone is not, the message reads "Missing required view with ID:
      // <package>:id/et_phone".
      id = R.id.btn_start_trial;
      Button btnStartTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrial == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_validate_code;
      EditText etValidateCode = ViewBindings.findChildViewById(rootView, id);
      if (etValidateCode == null) {
        break missingId;
      }

      id = R.id.password_linlay;
      RelativeLayout passwordLinlay = ViewBindings.findChildViewById(rootView, id);
      if (passwordLinlay == null) {
        break missingId;
      }

      id = R.id.ti_phone;
      TextInputLayout tiPhone = ViewBindings.findChildViewById(rootView, id);
      if (tiPhone == null) {
        break missingId;
      }

      id = R.id.ti_validate_code;
      TextInputLayout tiValidateCode = ViewBindings.findChildViewById(rootView, id);
      if (tiValidateCode == null) {
        break missingId;
      }

      id = R.id.tv_sent_new_code;
      TextView tvSentNewCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSentNewCode == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityStartTrial2Binding((LinearLayout) rootView, btnStartTrial, etName, etPhone,
          etValidateCode, passwordLinlay, tiPhone, tiValidateCode, tvSentNewCode);
    }
    // getResourceName throws Resources.NotFoundException instead if the ID has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
