/*
 * Binds the start_trial_phone_dialog layout, whose root is a RelativeLayout, and exposes nine of
 * its children as typed fields. A caller inflates the layout or passes an existing root to bind,
 * which looks up each child by id in a fixed order. bind throws on the first missing view and
 * otherwise hands all of them to the private constructor. The phone entry is held twice, as the
 * TextInputLayout and as the EditText, each found by its own id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class StartTrialPhoneDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnStartTrialStartTrialPhone;

  @NonNull
  public final CheckBox cbNotAFarmerStartTrialPhone;

  /**
   * Located by its own id, independently of tiPhoneStartTrialPhone, so each can be used directly
   * without searching the other.
   */
  @NonNull
  public final EditText etPhoneStartTrialPhone;

  /**
   * The three Guideline fields are required like any other view: if one is removed from the
   * layout, bind throws even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline glEndStartTrialPhone;

  @NonNull
  public final Guideline glStartStartTrialPhone;

  @NonNull
  public final Guideline glTopStartTrialPhone;

  @NonNull
  public final TextInputLayout tiPhoneStartTrialPhone;

  @NonNull
  public final TextView tvSubtitleStartTrialPhone;

  @NonNull
  public final TextView tvTitleStartTrialPhone;

  /**
   * Called only from bind after all nine lookups succeed, so no field is ever null.
   */
  private StartTrialPhoneDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnStartTrialStartTrialPhone, @NonNull CheckBox cbNotAFarmerStartTrialPhone,
      @NonNull EditText etPhoneStartTrialPhone, @NonNull Guideline glEndStartTrialPhone,
      @NonNull Guideline glStartStartTrialPhone, @NonNull Guideline glTopStartTrialPhone,
      @NonNull TextInputLayout tiPhoneStartTrialPhone, @NonNull TextView tvSubtitleStartTrialPhone,
      @NonNull TextView tvTitleStartTrialPhone) {
    this.rootView = rootView;
    this.btnStartTrialStartTrialPhone = btnStartTrialStartTrialPhone;
    this.cbNotAFarmerStartTrialPhone = cbNotAFarmerStartTrialPhone;
    this.etPhoneStartTrialPhone = etPhoneStartTrialPhone;
    this.glEndStartTrialPhone = glEndStartTrialPhone;
    this.glStartStartTrialPhone = glStartStartTrialPhone;
    this.glTopStartTrialPhone = glTopStartTrialPhone;
    this.tiPhoneStartTrialPhone = tiPhoneStartTrialPhone;
    this.tvSubtitleStartTrialPhone = tvSubtitleStartTrialPhone;
    this.tvTitleStartTrialPhone = tvTitleStartTrialPhone;
  }

  /**
   * Returns the RelativeLayout root that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartTrialPhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static StartTrialPhoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the inflated view itself and not parent.
    View root = inflater.inflate(R.layout.start_trial_phone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException from the final cast if rootView is not a RelativeLayout, but only
   * after every child has been found.
   */
  @NonNull
  public static StartTrialPhoneDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still names the failing view.
    int id;
    missingId: {
      // Order matters for error reporting. If both the button and the title are missing, only
      // btn_start_trial_start_trial_phone appears in the message.
      id = R.id.btn_start_trial_start_trial_phone;
      // The declared type is enforced at assignment, so a view with this id of another class
      // throws ClassCastException here instead of breaking out.
      Button btnStartTrialStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrialStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.cb_not_a_farmer_start_trial_phone;
      CheckBox cbNotAFarmerStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (cbNotAFarmerStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.et_phone_start_trial_phone;
      EditText etPhoneStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.gl_end_start_trial_phone;
      Guideline glEndStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (glEndStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.gl_start_start_trial_phone;
      Guideline glStartStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (glStartStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.gl_top_start_trial_phone;
      Guideline glTopStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (glTopStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.ti_phone_start_trial_phone;
      TextInputLayout tiPhoneStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (tiPhoneStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_start_trial_phone;
      TextView tvSubtitleStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleStartTrialPhone == null) {
        break missingId;
      }

      id = R.id.tv_title_start_trial_phone;
      TextView tvTitleStartTrialPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleStartTrialPhone == null) {
        break missingId;
      }

      // The argument order mirrors the constructor. The three Guidelines and the two TextViews
      // share types, so a swap among them would compile unnoticed.
      return new StartTrialPhoneDialogBinding((RelativeLayout) rootView,
          btnStartTrialStartTrialPhone, cbNotAFarmerStartTrialPhone, etPhoneStartTrialPhone,
          glEndStartTrialPhone, glStartStartTrialPhone, glTopStartTrialPhone,
          tiPhoneStartTrialPhone, tvSubtitleStartTrialPhone, tvTitleStartTrialPhone);
    }
    // The numeric id is turned into its resource name so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
