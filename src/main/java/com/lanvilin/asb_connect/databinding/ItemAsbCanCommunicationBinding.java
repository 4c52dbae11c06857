/*
 * Binds the item_asb_can_communication layout, a LinearLayoutCompat root holding a name TextView
 * and a status TextView, to final fields. inflate builds the tree and defers to bind, which looks
 * up both children and throws a NullPointerException naming the first one absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbCanCommunicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemStatus;

  private ItemAsbCanCommunicationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView tvItemName, @NonNull TextView tvItemStatus) {
    this.rootView = rootView;
    this.tvItemName = tvItemName;
    this.tvItemStatus = tvItemStatus;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbCanCommunicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbCanCommunicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so adding happens only below and only when asked; parent still supplies
    // LayoutParams and must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_asb_can_communication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbCanCommunicationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it in the exception.
    int id;
    missingId: {
      // tv_item_name is checked before tv_item_status, so if both are missing only tv_item_name is
      // reported.
      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_status;
      TextView tvItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStatus == null) {
        break missingId;
      }

      // The root cast is only checked here: a root that is not a LinearLayoutCompat throws
      // ClassCastException, but only after both lookups have succeeded.
      return new ItemAsbCanCommunicationBinding((LinearLayoutCompat) rootView, tvItemName,
          tvItemStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
