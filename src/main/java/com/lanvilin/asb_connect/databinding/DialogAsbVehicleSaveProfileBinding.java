/*
 * Gives typed handles on the save-profile dialog, all under a root LinearLayout: back and save
 * buttons, a save progress indicator, a profile-name text field, a TextInputLayout, an icon and a
 * title. inflate builds the tree from dialog_asb_vehicle_save_profile and calls bind. bind
 * resolves the seven children in field order before calling the private constructor. A missing
 * child raises a NullPointerException whose text carries its resource name, so no binding exists
 * with a null field.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanvilin.asb_connect.R;

public final class DialogAsbVehicleSaveProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnSaveProfile;

  @NonNull
  public final CircularProgressIndicator cpiSaveProgress;

  /**
   * etProfileName and tilProfileName are found independently by their own IDs; bind does not check
   * how they are nested in the layout.
   */
  @NonNull
  public final TextInputEditText etProfileName;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextInputLayout tilProfileName;

  @NonNull
  public final TextView tvTitle;

  private DialogAsbVehicleSaveProfileBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnBack, @NonNull MaterialButton btnSaveProfile, @NonNull CircularProgressIndicator cpiSaveProgress, @NonNull TextInputEditText etProfileName, @NonNull ImageView ivIcon, @NonNull TextInputLayout tilProfileName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSaveProfile = btnSaveProfile;
    this.cpiSaveProgress = cpiSaveProgress;
    this.etProfileName = etProfileName;
    this.ivIcon = ivIcon;
    this.tilProfileName = tilProfileName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbVehicleSaveProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the result is a detached tree that the
    // caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbVehicleSaveProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_asb_vehicle_save_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbVehicleSaveProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each of the seven steps sets id before its lookup, so at a break id equals the failed view's
    // ID. For example, a layout lacking til_profile_name fails after five successful lookups, with
    // the message naming til_profile_name.
    missingId: {
      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_save_profile;
      MaterialButton btnSaveProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProfile == null) {
        break missingId;
      }

      id = R.id.cpi_save_progress;
      CircularProgressIndicator cpiSaveProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpiSaveProgress == null) {
        break missingId;
      }

      id = R.id.et_profile_name;
      TextInputEditText etProfileName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.til_profile_name;
      TextInputLayout tilProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The two MaterialButtons are positional, so swapping btnBack and btnSaveProfile here would
      // compile and silently exchange them.
      return new DialogAsbVehicleSaveProfileBinding((LinearLayout) rootView, btnBack, btnSaveProfile, cpiSaveProgress, etProfileName, ivIcon, tilProfileName, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
