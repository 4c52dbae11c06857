/*
 * Binds the test-drive safety-note layout to typed fields. The inflate methods inflate the layout
 * and pass its root to bind. bind looks up children by ID in order, throws on the first missing
 * required view, and otherwise returns the instance. Of the eleven view fields, only five are sure
 * to be non-null: the four checked lookups plus clMainContainer, which is the root itself. The
 * three included items are wrapped in ItemAsbCommonTextDrawableTopBinding only when their view is
 * present and are left null otherwise, so callers must null-check every nullable field.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentAsbTestDriveSafetyNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnGetHelp;

  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * Not a lookup: bind sets this field to the same root view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final EpoxyRecyclerView ervNotes;

  /**
   * Null when item_first is absent; otherwise a nested binding over that included view. itemSecond
   * and itemThird work the same way.
   */
  @Nullable
  public final ItemAsbCommonTextDrawableTopBinding itemFirst;

  @Nullable
  public final ItemAsbCommonTextDrawableTopBinding itemSecond;

  @Nullable
  public final ItemAsbCommonTextDrawableTopBinding itemThird;

  @Nullable
  public final LinearLayoutCompat llHintContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @Nullable
  public final MaterialCardView warningContainer;

  private FragmentAsbTestDriveSafetyNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull MaterialButton btnGetHelp,
      @Nullable MaterialButton btnGoBack, @NonNull ConstraintLayout clMainContainer,
      @NonNull EpoxyRecyclerView ervNotes,
      @Nullable ItemAsbCommonTextDrawableTopBinding itemFirst,
      @Nullable ItemAsbCommonTextDrawableTopBinding itemSecond,
      @Nullable ItemAsbCommonTextDrawableTopBinding itemThird,
      @Nullable LinearLayoutCompat llHintContainer, @NonNull MaterialToolbar toolbar,
      @Nullable MaterialCardView warningContainer) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.ervNotes = ervNotes;
    this.itemFirst = itemFirst;
    this.itemSecond = itemSecond;
    this.itemThird = itemThird;
    this.llHintContainer = llHintContainer;
    this.toolbar = toolbar;
    this.warningContainer = warningContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbTestDriveSafetyNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbTestDriveSafetyNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root instead of the parent. Attaching follows through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_test_drive_safety_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbTestDriveSafetyNoteBinding bind(@NonNull View rootView) {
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

      // Cast rather than looked up, so there is no null check. A root that is not a
      // ConstraintLayout throws ClassCastException here, before erv_notes is tried.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.erv_notes;
      EpoxyRecyclerView ervNotes = ViewBindings.findChildViewById(rootView, id);
      if (ervNotes == null) {
        break missingId;
      }

      id = R.id.item_first;
      // Optional: absence does not break out. The nested bind runs only on a view that was found,
      // so it is never passed null, and the field stays null when item_first is missing.
      View itemFirst = ViewBindings.findChildViewById(rootView, id);
      ItemAsbCommonTextDrawableTopBinding binding_itemFirst;
      if (itemFirst != null) {
        binding_itemFirst = ItemAsbCommonTextDrawableTopBinding.bind(itemFirst);
      }
      else {
        binding_itemFirst = null;
      }

      id = R.id.item_second;
      View itemSecond = ViewBindings.findChildViewById(rootView, id);
      ItemAsbCommonTextDrawableTopBinding binding_itemSecond;
      if (itemSecond != null) {
        binding_itemSecond = ItemAsbCommonTextDrawableTopBinding.bind(itemSecond);
      }
      else {
        binding_itemSecond = null;
      }

      id = R.id.item_third;
      View itemThird = ViewBindings.findChildViewById(rootView, id);
      ItemAsbCommonTextDrawableTopBinding binding_itemThird;
      if (itemThird != null) {
        binding_itemThird = ItemAsbCommonTextDrawableTopBinding.bind(itemThird);
      }
      else {
        binding_itemThird = null;
      }

      id = R.id.ll_hint_container;
      // Unchecked, so a missing ll_hint_container gives a null field rather than an error. id is
      // overwritten next, so this ID is never reported.
      LinearLayoutCompat llHintContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      // The last required check. If only toolbar is missing, all three optional items have already
      // been bound before the error is thrown.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.warning_container;
      // Looked up after the final required check, so its absence can only leave warningContainer
      // null, never raise the error.
      MaterialCardView warningContainer = ViewBindings.findChildViewById(rootView, id);

      // rootView is passed twice, once as the root and once as clMainContainer.
      return new FragmentAsbTestDriveSafetyNoteBinding((ConstraintLayout) rootView, btnConfirm,
          btnGetHelp, btnGoBack, clMainContainer, ervNotes, binding_itemFirst, binding_itemSecond,
          binding_itemThird, llHintContainer, toolbar, warningContainer);
    }
    // Only the four checked IDs can reach this point, e.g. "Missing required view with ID:
    // com.lanvilin.asb_connect:id/erv_notes".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
