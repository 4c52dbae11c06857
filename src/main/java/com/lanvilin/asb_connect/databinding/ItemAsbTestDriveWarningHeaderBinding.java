/*
 * Gives typed access to the views of the item_asb_test_drive_warning_header layout. Either inflate
 * method builds the view tree and hands its root to bind. bind finds each required child by id,
 * wraps the three item_* children in nested ItemAsbCommonTextDrawableTopBinding objects, and
 * throws a NullPointerException naming the first id it cannot find. The root is both what getRoot
 * returns and llMainLayout.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

/**
 * The sole constructor is private and bind is its only caller, so an instance exists only once
 * every required view has been found.
 */
public final class ItemAsbTestDriveWarningHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ItemAsbCommonTextDrawableTopBinding itemFirst;

  @NonNull
  public final ItemAsbCommonTextDrawableTopBinding itemSecond;

  @NonNull
  public final ItemAsbCommonTextDrawableTopBinding itemThird;

  @NonNull
  public final LinearLayoutCompat llMainLayout;

  @NonNull
  public final MaterialCardView warningContainer;

  private ItemAsbTestDriveWarningHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ItemAsbCommonTextDrawableTopBinding itemFirst,
      @NonNull ItemAsbCommonTextDrawableTopBinding itemSecond,
      @NonNull ItemAsbCommonTextDrawableTopBinding itemThird,
      @NonNull LinearLayoutCompat llMainLayout, @NonNull MaterialCardView warningContainer) {
    this.rootView = rootView;
    this.itemFirst = itemFirst;
    this.itemSecond = itemSecond;
    this.itemThird = itemThird;
    this.llMainLayout = llMainLayout;
    this.warningContainer = warningContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbTestDriveWarningHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbTestDriveWarningHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root rather than the
    // parent, while parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_asb_test_drive_warning_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbTestDriveWarningHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before testing it. If item_first exists but item_second does not, the
    // break leaves id equal to R.id.item_second for the message.
    missingId: {
      id = R.id.item_first;
      View itemFirst = ViewBindings.findChildViewById(rootView, id);
      if (itemFirst == null) {
        break missingId;
      }
      // The nested bind checks the child's own views too, so a view missing inside item_first
      // throws from there before item_second is looked up.
      ItemAsbCommonTextDrawableTopBinding binding_itemFirst = ItemAsbCommonTextDrawableTopBinding.bind(itemFirst);

      id = R.id.item_second;
      View itemSecond = ViewBindings.findChildViewById(rootView, id);
      if (itemSecond == null) {
        break missingId;
      }
      ItemAsbCommonTextDrawableTopBinding binding_itemSecond = ItemAsbCommonTextDrawableTopBinding.bind(itemSecond);

      id = R.id.item_third;
      View itemThird = ViewBindings.findChildViewById(rootView, id);
      if (itemThird == null) {
        break missingId;
      }
      ItemAsbCommonTextDrawableTopBinding binding_itemThird = ItemAsbCommonTextDrawableTopBinding.bind(itemThird);

      // This is the root itself, so there is no lookup; a root of another type fails here with
      // ClassCastException.
      LinearLayoutCompat llMainLayout = (LinearLayoutCompat) rootView;

      id = R.id.warning_container;
      MaterialCardView warningContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningContainer == null) {
        break missingId;
      }

      return new ItemAsbTestDriveWarningHeaderBinding((LinearLayoutCompat) rootView, binding_itemFirst, binding_itemSecond, binding_itemThird, llMainLayout, warningContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
