/*
 * Exposes the save button and the circular progress indicator of the
 * item_menu_save_btn_with_loading layout, whose root is a FrameLayout. inflate builds the layout
 * and passes its root to bind, which can also be called on an existing root. bind looks up the
 * button first and then the indicator, and throws a NullPointerException naming the first id it
 * does not find. A binding is therefore created only when both views exist.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * RootView : FrameLayout
 */
public final class ItemMenuSaveBtnWithLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final CircularProgressIndicator progressBar;

  private ItemMenuSaveBtnWithLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuSaveBtnWithLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSaveBtnWithLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout params but keeps the
    // FrameLayout as the returned view, which bind needs for its cast. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_menu_save_btn_with_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSaveBtnWithLoadingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error can name the missing one.
    int id;
    missingId: {
      // Checked before the indicator. With both views missing, the message names btn_save.
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new ItemMenuSaveBtnWithLoadingBinding((FrameLayout) rootView, btnSave, progressBar);
    }
    // id holds the lookup that failed, and getResourceName turns it into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
