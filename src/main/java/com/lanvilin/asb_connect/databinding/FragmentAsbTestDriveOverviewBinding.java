/*
 * Binds the test-drive overview layout to typed fields: buttons, a toolbar, a hint card, an image
 * container, an optional scroll view, and three repeated overview items. Each of those items is
 * wrapped in its own ItemAsbTestDriveOverviewBinding. The inflate methods inflate the layout and
 * pass the root to bind. bind looks up children by ID in order, throws on the first required one
 * that is absent, and otherwise builds the instance. clMainContainer is not looked up but is the
 * root itself, so it and getRoot return the same object.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentAsbTestDriveOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * Same object as rootView, exposed as a public field so callers can use the container without
   * calling getRoot.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final ItemAsbTestDriveOverviewBinding firstOverviewItem;

  @NonNull
  public final MaterialCardView llHintContainer;

  /**
   * Typed only as View, so callers must cast it before using any layout-specific API.
   */
  @NonNull
  public final View llImageContainer;

  /**
   * Like btnGoBack, never null-checked by bind, so it is null whenever the root has no scroll_view
   * child.
   */
  @Nullable
  public final ScrollView scrollView;

  @NonNull
  public final ItemAsbTestDriveOverviewBinding secondOverviewItem;

  @NonNull
  public final ItemAsbTestDriveOverviewBinding thirdOverviewItem;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAsbTestDriveOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @NonNull ItemAsbTestDriveOverviewBinding firstOverviewItem,
      @NonNull MaterialCardView llHintContainer, @NonNull View llImageContainer,
      @Nullable ScrollView scrollView, @NonNull ItemAsbTestDriveOverviewBinding secondOverviewItem,
      @NonNull ItemAsbTestDriveOverviewBinding thirdOverviewItem,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.firstOverviewItem = firstOverviewItem;
    this.llHintContainer = llHintContainer;
    this.llImageContainer = llImageContainer;
    this.scrollView = scrollView;
    this.secondOverviewItem = secondOverviewItem;
    this.thirdOverviewItem = thirdOverviewItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbTestDriveOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbTestDriveOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root. Attaching happens separately through addView,
    // which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_asb_test_drive_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbTestDriveOverviewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, with its ID in "id".
    int id;
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // Taken from the root by a cast rather than a lookup, so it needs no null check. A root of
      // another type fails here with ClassCastException, before any later lookup.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.first_overview_item;
      // Fetched as a plain View and null-checked before ItemAsbTestDriveOverviewBinding.bind, so
      // that bind always receives a real view. The same pattern repeats for the second and third
      // items.
      View firstOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (firstOverviewItem == null) {
        break missingId;
      }
      ItemAsbTestDriveOverviewBinding binding_firstOverviewItem = ItemAsbTestDriveOverviewBinding.bind(firstOverviewItem);

      id = R.id.ll_hint_container;
      MaterialCardView llHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (llHintContainer == null) {
        break missingId;
      }

      id = R.id.ll_image_container;
      View llImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llImageContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // A missing scroll_view leaves scrollView null without breaking out. id is overwritten next,
      // so this ID never appears in the error.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.second_overview_item;
      View secondOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (secondOverviewItem == null) {
        break missingId;
      }
      ItemAsbTestDriveOverviewBinding binding_secondOverviewItem = ItemAsbTestDriveOverviewBinding.bind(secondOverviewItem);

      id = R.id.third_overview_item;
      View thirdOverviewItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdOverviewItem == null) {
        break missingId;
      }
      ItemAsbTestDriveOverviewBinding binding_thirdOverviewItem = ItemAsbTestDriveOverviewBinding.bind(thirdOverviewItem);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The two unchecked lookups, btnGoBack and scrollView, pass through as found. Every other
      // argument is non-null at this point.
      return new FragmentAsbTestDriveOverviewBinding((ConstraintLayout) rootView, btnConfirm,
          btnGetHelp, btnGoBack, clMainContainer, binding_firstOverviewItem, llHintContainer,
          llImageContainer, scrollView, binding_secondOverviewItem, binding_thirdOverviewItem,
          toolbar);
    }
    // Names the first required view not found, e.g. "Missing required view with ID:
    // com.lanvilin.asb_connect:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
