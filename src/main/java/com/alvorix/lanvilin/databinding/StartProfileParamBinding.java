/*
 * Keeps direct references to the views of the start_profile_param layout so callers can reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * overloads or hand an existing root to bind, and both paths end in bind. bind looks up twenty
 * child views by id, stops at the first one that is absent, and otherwise passes them all,
 * together with the root cast to ConstraintLayout, to the private constructor. Every field is
 * final and set once, so a binding always refers to the one view tree it was built from.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class StartProfileParamBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the exact object passed to bind, narrowed to
   * ConstraintLayout, and is never searched by id the way the children are.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnProfileAddPhoto;

  @NonNull
  public final ImageView btnSaveProfileInfo;

  @NonNull
  public final Chip cAutomaticSteering;

  @NonNull
  public final Chip cGpsNavigation;

  @NonNull
  public final Chip cPrecisionFarming;

  @NonNull
  public final Chip cRecordKeeping;

  /**
   * Found by the id constraintLayout like the other children, so it is a separate lookup from
   * rootView even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextInputLayout etProfileHint;

  @NonNull
  public final EditText etProfileName;

  @NonNull
  public final EditText etProfilePhone;

  @NonNull
  public final TextInputLayout etProfilePhoneHint;

  /**
   * The four Chip fields are resolved by their own ids, not read out of this group.
   */
  @NonNull
  public final ChipGroup filterChipGroup;

  @NonNull
  public final ImageView ivPhoneInfo;

  @NonNull
  public final ImageView ivProfilePhoto;

  @NonNull
  public final Spinner sOccupation;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvPhoneInfo;

  /**
   * Typed only as View, so callers need a cast to use any widget-specific methods on it.
   */
  @NonNull
  public final View view8;

  private StartProfileParamBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnProfileAddPhoto, @NonNull ImageView btnSaveProfileInfo,
      @NonNull Chip cAutomaticSteering, @NonNull Chip cGpsNavigation,
      @NonNull Chip cPrecisionFarming, @NonNull Chip cRecordKeeping,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextInputLayout etProfileHint,
      @NonNull EditText etProfileName, @NonNull EditText etProfilePhone,
      @NonNull TextInputLayout etProfilePhoneHint, @NonNull ChipGroup filterChipGroup,
      @NonNull ImageView ivPhoneInfo, @NonNull ImageView ivProfilePhoto, @NonNull Spinner sOccupation,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView tvPhoneInfo, @NonNull View view8) {
    this.rootView = rootView;
    this.btnProfileAddPhoto = btnProfileAddPhoto;
    this.btnSaveProfileInfo = btnSaveProfileInfo;
    this.cAutomaticSteering = cAutomaticSteering;
    this.cGpsNavigation = cGpsNavigation;
    this.cPrecisionFarming = cPrecisionFarming;
    this.cRecordKeeping = cRecordKeeping;
    this.constraintLayout = constraintLayout;
    this.etProfileHint = etProfileHint;
    this.etProfileName = etProfileName;
    this.etProfilePhone = etProfilePhone;
    this.etProfilePhoneHint = etProfilePhoneHint;
    this.filterChipGroup = filterChipGroup;
    this.ivPhoneInfo = ivPhoneInfo;
    this.ivProfilePhoto = ivProfilePhoto;
    this.sOccupation = sOccupation;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tvPhoneInfo = tvPhoneInfo;
    this.view8 = view8;
  }

  /**
   * Returns the outermost view of the layout, the one a caller attaches to a window or container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from for the root, and
   * nothing is attached.
   */
  @NonNull
  public static StartProfileParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static StartProfileParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the call returns the inflated root rather than parent.
    // parent is still used to create the root's layout params.
    View root = inflater.inflate(R.layout.start_profile_param, parent, false);
    if (attachToParent) {
      // Attaching happens before bind. A missing id therefore still throws, but only after the
      // root has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast at the end throws ClassCastException if rootView is not a ConstraintLayout, but only
   * once all twenty lookups have succeeded.
   */
  @NonNull
  public static StartProfileParamBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the error message names the
    // view that failed.
    int id;
    // Any break jumps past the return to the throw below. The block ends in return, so the throw
    // runs only when a lookup failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported. For example, if both btn_save_profile_info and view8 are absent, the message
      // names btn_save_profile_info.
      id = R.id.btn_profile_add_photo;
      // The generic result is cast to the declared type here. A view with this id but a different
      // class fails with ClassCastException rather than returning null.
      FloatingActionButton btnProfileAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileAddPhoto == null) {
        break missingId;
      }

      id = R.id.btn_save_profile_info;
      ImageView btnSaveProfileInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProfileInfo == null) {
        break missingId;
      }

      id = R.id.c_automatic_steering;
      Chip cAutomaticSteering = ViewBindings.findChildViewById(rootView, id);
      if (cAutomaticSteering == null) {
        break missingId;
      }

      id = R.id.c_gps_navigation;
      Chip cGpsNavigation = ViewBindings.findChildViewById(rootView, id);
      if (cGpsNavigation == null) {
        break missingId;
      }

      id = R.id.c_precision_farming;
      Chip cPrecisionFarming = ViewBindings.findChildViewById(rootView, id);
      if (cPrecisionFarming == null) {
        break missingId;
      }

      id = R.id.c_record_keeping;
      Chip cRecordKeeping = ViewBindings.findChildViewById(rootView, id);
      if (cRecordKeeping == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.et_profile_hint;
      TextInputLayout etProfileHint = ViewBindings.findChildViewById(rootView, id);
      if (etProfileHint == null) {
        break missingId;
      }

      id = R.id.et_profile_name;
      EditText etProfileName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.et_profile_phone;
      EditText etProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (etProfilePhone == null) {
        break missingId;
      }

      id = R.id.et_profile_phone_hint;
      TextInputLayout etProfilePhoneHint = ViewBindings.findChildViewById(rootView, id);
      if (etProfilePhoneHint == null) {
        break missingId;
      }

      id = R.id.filter_chip_group;
      ChipGroup filterChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterChipGroup == null) {
        break missingId;
      }

      id = R.id.iv_phone_info;
      ImageView ivPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneInfo == null) {
        break missingId;
      }

      id = R.id.iv_profile_photo;
      ImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.s_occupation;
      Spinner sOccupation = ViewBindings.findChildViewById(rootView, id);
      if (sOccupation == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tv_phone_info;
      TextView tvPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneInfo == null) {
        break missingId;
      }

      id = R.id.view8;
      View view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Swapping two of the same type,
      // such as the four Chips, would still compile but put each view in the wrong field.
      return new StartProfileParamBinding((ConstraintLayout) rootView, btnProfileAddPhoto,
          btnSaveProfileInfo, cAutomaticSteering, cGpsNavigation, cPrecisionFarming, cRecordKeeping,
          constraintLayout, etProfileHint, etProfileName, etProfilePhone, etProfilePhoneHint,
          filterChipGroup, ivPhoneInfo, ivProfilePhoto, sOccupation, textView4, textView5, textView6,
          tvPhoneInfo, view8);
    }
    // Turns the failing numeric id into its resource name for the message, for example one ending
    // in id/view8 when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
