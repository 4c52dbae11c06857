/*
 * Holds typed references to the views of the dialog_sync_data layout, whose root is a
 * MaterialCardView, so callers reach them without looking each one up again. Callers either
 * inflate the layout through one of the two inflate methods or pass an existing view to bind, and
 * both paths end in bind. bind looks up all twenty-five child views by id and hands them to the
 * private constructor. If any lookup fails, no object is built and a NullPointerException names
 * the missing id. Every field is final, so one binding keeps referring to the same views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogSyncDataBinding implements ViewBinding {
  /**
   * The card the layout inflates to; it is the same view that bind received, narrowed to
   * MaterialCardView, and getRoot returns it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnMore;

  /**
   * Declared as a MaterialTextView rather than a MaterialButton, so only TextView and View methods
   * are available on it without a cast.
   */
  @NonNull
  public final MaterialTextView btnToggleDetails;

  @NonNull
  public final ImageView ivSyncIcon;

  @NonNull
  public final LinearLayoutCompat llBaseChanges;

  @NonNull
  public final LinearLayoutCompat llControlsGroup;

  @NonNull
  public final LinearLayoutCompat llCurrentChanges;

  @NonNull
  public final MaterialCardView mcvBaseChanges;

  @NonNull
  public final MaterialCardView mcvCurrentChanges;

  @NonNull
  public final MaterialCardView mcvRelogin;

  @NonNull
  public final LinearProgressIndicator pbSync;

  @NonNull
  public final TextInputEditText tietPassword;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final MaterialTextView tvBaseUpdate;

  @NonNull
  public final MaterialTextView tvBaseUpdateTitle;

  @NonNull
  public final MaterialTextView tvCurrentUpdateTitle;

  @NonNull
  public final MaterialTextView tvDetails;

  @NonNull
  public final MaterialTextView tvLastCurrentUpdate;

  @NonNull
  public final MaterialTextView tvMessage;

  @NonNull
  public final MaterialTextView tvNote;

  @NonNull
  public final MaterialTextView tvSyncStatus;

  @NonNull
  public final MaterialTextView tvUnsycDataCount;

  @NonNull
  public final MaterialTextView tvUnsycDataValue;

  /**
   * Unlike the other text fields this one is a plain TextView, so MaterialTextView-specific
   * methods need a cast.
   */
  @NonNull
  public final TextView tvUserLogin;

  /**
   * Private so that instances come only from bind, which passes each argument only after its
   * lookup returned non-null.
   */
  private DialogSyncDataBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnAction,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnMore,
      @NonNull MaterialTextView btnToggleDetails, @NonNull ImageView ivSyncIcon,
      @NonNull LinearLayoutCompat llBaseChanges, @NonNull LinearLayoutCompat llControlsGroup,
      @NonNull LinearLayoutCompat llCurrentChanges, @NonNull MaterialCardView mcvBaseChanges,
      @NonNull MaterialCardView mcvCurrentChanges, @NonNull MaterialCardView mcvRelogin,
      @NonNull LinearProgressIndicator pbSync, @NonNull TextInputEditText tietPassword,
      @NonNull TextInputLayout tilPassword, @NonNull MaterialTextView tvBaseUpdate,
      @NonNull MaterialTextView tvBaseUpdateTitle, @NonNull MaterialTextView tvCurrentUpdateTitle,
      @NonNull MaterialTextView tvDetails, @NonNull MaterialTextView tvLastCurrentUpdate,
      @NonNull MaterialTextView tvMessage, @NonNull MaterialTextView tvNote,
      @NonNull MaterialTextView tvSyncStatus, @NonNull MaterialTextView tvUnsycDataCount,
      @NonNull MaterialTextView tvUnsycDataValue, @NonNull TextView tvUserLogin) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnCancel = btnCancel;
    this.btnMore = btnMore;
    this.btnToggleDetails = btnToggleDetails;
    this.ivSyncIcon = ivSyncIcon;
    this.llBaseChanges = llBaseChanges;
    this.llControlsGroup = llControlsGroup;
    this.llCurrentChanges = llCurrentChanges;
    this.mcvBaseChanges = mcvBaseChanges;
    this.mcvCurrentChanges = mcvCurrentChanges;
    this.mcvRelogin = mcvRelogin;
    this.pbSync = pbSync;
    this.tietPassword = tietPassword;
    this.tilPassword = tilPassword;
    this.tvBaseUpdate = tvBaseUpdate;
    this.tvBaseUpdateTitle = tvBaseUpdateTitle;
    this.tvCurrentUpdateTitle = tvCurrentUpdateTitle;
    this.tvDetails = tvDetails;
    this.tvLastCurrentUpdate = tvLastCurrentUpdate;
    this.tvMessage = tvMessage;
    this.tvNote = tvNote;
    this.tvSyncStatus = tvSyncStatus;
    this.tvUnsycDataCount = tvUnsycDataCount;
    this.tvUnsycDataValue = tvUnsycDataValue;
    this.tvUserLogin = tvUserLogin;
  }

  /**
   * Returns the card typed as MaterialCardView instead of the View that ViewBinding declares, so
   * callers can use card methods without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's layout_ attributes have nothing to resolve against, and the returned
   * root is left detached for the caller to place.
   */
  @NonNull
  public static DialogSyncDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSyncDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because when it attaches it returns the parent
    // instead of the inflated card; the parent, when given, still supplies layout params, and
    // attaching is done below.
    View root = inflater.inflate(R.layout.dialog_sync_data, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check and a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain every id checked below and must itself be a MaterialCardView, or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static DialogSyncDataBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its id can be reported.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the one that failed; for
      // example, if btn_action and btn_cancel are found but btn_more is not, id equals
      // R.id.btn_more when control leaves the block. The order is fixed, so with several views
      // missing only the first in this sequence is reported.
      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_more;
      MaterialButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      // This id is referenced in camel case while most others use underscores; each reference here
      // must match the id in the layout exactly or the lookup returns null.
      id = R.id.btnToggleDetails;
      MaterialTextView btnToggleDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleDetails == null) {
        break missingId;
      }

      id = R.id.iv_sync_icon;
      ImageView ivSyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSyncIcon == null) {
        break missingId;
      }

      id = R.id.ll_base_changes;
      LinearLayoutCompat llBaseChanges = ViewBindings.findChildViewById(rootView, id);
      if (llBaseChanges == null) {
        break missingId;
      }

      id = R.id.ll_controls_group;
      LinearLayoutCompat llControlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llControlsGroup == null) {
        break missingId;
      }

      id = R.id.ll_current_changes;
      LinearLayoutCompat llCurrentChanges = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentChanges == null) {
        break missingId;
      }

      id = R.id.mcv_base_changes;
      MaterialCardView mcvBaseChanges = ViewBindings.findChildViewById(rootView, id);
      if (mcvBaseChanges == null) {
        break missingId;
      }

      id = R.id.mcv_current_changes;
      MaterialCardView mcvCurrentChanges = ViewBindings.findChildViewById(rootView, id);
      if (mcvCurrentChanges == null) {
        break missingId;
      }

      id = R.id.mcv_relogin;
      MaterialCardView mcvRelogin = ViewBindings.findChildViewById(rootView, id);
      if (mcvRelogin == null) {
        break missingId;
      }

      id = R.id.pbSync;
      LinearProgressIndicator pbSync = ViewBindings.findChildViewById(rootView, id);
      if (pbSync == null) {
        break missingId;
      }

      id = R.id.tiet_password;
      TextInputEditText tietPassword = ViewBindings.findChildViewById(rootView, id);
      if (tietPassword == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_base_update;
      MaterialTextView tvBaseUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseUpdate == null) {
        break missingId;
      }

      id = R.id.tv_base_update_title;
      MaterialTextView tvBaseUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tv_current_update_title;
      MaterialTextView tvCurrentUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      MaterialTextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_last_current_update;
      MaterialTextView tvLastCurrentUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastCurrentUpdate == null) {
        break missingId;
      }

      id = R.id.tv_message;
      MaterialTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_note;
      MaterialTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_sync_status;
      MaterialTextView tvSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncStatus == null) {
        break missingId;
      }

      // The ids use the spelling unsyc, matching the field names; renaming them in the layout
      // requires renaming these references too.
      id = R.id.tv_unsyc_data_count;
      MaterialTextView tvUnsycDataCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnsycDataCount == null) {
        break missingId;
      }

      id = R.id.tv_unsyc_data_value;
      MaterialTextView tvUnsycDataValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUnsycDataValue == null) {
        break missingId;
      }

      id = R.id.tv_user_login;
      TextView tvUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLogin == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; the cast comes last, so a root of the
      // wrong type fails only after every child was found.
      return new DialogSyncDataBinding((MaterialCardView) rootView, btnAction, btnCancel, btnMore,
          btnToggleDetails, ivSyncIcon, llBaseChanges, llControlsGroup, llCurrentChanges,
          mcvBaseChanges, mcvCurrentChanges, mcvRelogin, pbSync, tietPassword, tilPassword,
          tvBaseUpdate, tvBaseUpdateTitle, tvCurrentUpdateTitle, tvDetails, tvLastCurrentUpdate,
          tvMessage, tvNote, tvSyncStatus, tvUnsycDataCount, tvUnsycDataValue, tvUserLogin);
    }
    // Converts the numeric id back to its resource name, in the package:type/entry form, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
