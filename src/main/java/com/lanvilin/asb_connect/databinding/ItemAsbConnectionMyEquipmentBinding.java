/*
 * Binds the item_asb_connection_my_equipment layout to final fields: an image, a device-name text
 * and three views typed only as View. inflate creates the tree and passes it to bind. bind casts
 * the root and checks five required children in order. It either builds the holder or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbConnectionMyEquipmentBinding implements ViewBinding {
  /**
   * Same object as clMainView, because bind passes the cast root for both, so getRoot and
   * clMainView return one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final AppCompatImageView imImage;

  /**
   * masked, viewChecked and viewLocked are typed as View, so their lookups accept any widget type
   * that carries those ids.
   */
  @NonNull
  public final View masked;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final View viewChecked;

  @NonNull
  public final View viewLocked;

  private ItemAsbConnectionMyEquipmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainView, @NonNull AppCompatImageView imImage,
      @NonNull View masked, @NonNull TextView tvDeviceName, @NonNull View viewChecked,
      @NonNull View viewLocked) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.imImage = imImage;
    this.masked = masked;
    this.tvDeviceName = tvDeviceName;
    this.viewChecked = viewChecked;
    this.viewLocked = viewLocked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbConnectionMyEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbConnectionMyEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the manual addView below runs only when attachToParent is true
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_asb_connection_my_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbConnectionMyEquipmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it in the exception.
    int id;
    missingId: {
      // Cast rather than looked up, since findChildViewById searches only below rootView; a root
      // of another type throws ClassCastException.
      ConstraintLayout clMainView = (ConstraintLayout) rootView;

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.masked;
      View masked = ViewBindings.findChildViewById(rootView, id);
      if (masked == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.view_checked;
      View viewChecked = ViewBindings.findChildViewById(rootView, id);
      if (viewChecked == null) {
        break missingId;
      }

      id = R.id.view_locked;
      View viewLocked = ViewBindings.findChildViewById(rootView, id);
      if (viewLocked == null) {
        break missingId;
      }

      return new ItemAsbConnectionMyEquipmentBinding((ConstraintLayout) rootView, clMainView,
          imImage, masked, tvDeviceName, viewChecked, viewLocked);
    }
    // Turns the id back into a name such as com.lanvilin.asb_connect:id/view_locked for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
