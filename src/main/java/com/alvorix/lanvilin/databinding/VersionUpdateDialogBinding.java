/*
 * Gives typed access to the views of the version_update_dialog layout, whose root is a
 * MaterialCardView. Its two buttons, icon and three text views are exposed as fields. inflate
 * creates the layout and passes it to bind, or a caller passes an existing view to bind. bind
 * resolves each child id in order and builds the holder only if all six are found. Otherwise it
 * throws, naming the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

public final class VersionUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnRemindMeLater;

  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final ImageView iconUpdate;

  @NonNull
  public final TextView titleUpdate;

  @NonNull
  public final TextView tvDescriptionUpdate;

  @NonNull
  public final TextView tvVersions;

  private VersionUpdateDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnRemindMeLater, @NonNull MaterialButton btnUpdate,
      @NonNull ImageView iconUpdate, @NonNull TextView titleUpdate,
      @NonNull TextView tvDescriptionUpdate, @NonNull TextView tvVersions) {
    this.rootView = rootView;
    this.btnRemindMeLater = btnRemindMeLater;
    this.btnUpdate = btnUpdate;
    this.iconUpdate = iconUpdate;
    this.titleUpdate = titleUpdate;
    this.tvDescriptionUpdate = tvDescriptionUpdate;
    this.tvVersions = tvVersions;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent and no attachment leaves the card detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call, so it returns the card itself rather than the
    // parent. The parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.version_update_dialog, parent, false);
    // true requires a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionUpdateDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup, so a break leaves it holding the first required id that
    // was not found. Remaining lookups are skipped.
    missingId: {
      id = R.id.btn_remind_me_later;
      MaterialButton btnRemindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindMeLater == null) {
        break missingId;
      }

      id = R.id.btn_update;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.icon_update;
      ImageView iconUpdate = ViewBindings.findChildViewById(rootView, id);
      if (iconUpdate == null) {
        break missingId;
      }

      id = R.id.title_update;
      TextView titleUpdate = ViewBindings.findChildViewById(rootView, id);
      if (titleUpdate == null) {
        break missingId;
      }

      id = R.id.tv_description_update;
      TextView tvDescriptionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionUpdate == null) {
        break missingId;
      }

      id = R.id.tv_versions;
      TextView tvVersions = ViewBindings.findChildViewById(rootView, id);
      if (tvVersions == null) {
        break missingId;
      }

      // All six children exist at this point. The cast throws ClassCastException if the layout's
      // root is not a MaterialCardView.
      return new VersionUpdateDialogBinding((MaterialCardView) rootView, btnRemindMeLater,
          btnUpdate, iconUpdate, titleUpdate, tvDescriptionUpdate, tvVersions);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
