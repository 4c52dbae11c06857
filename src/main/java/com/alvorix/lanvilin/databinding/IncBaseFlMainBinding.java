/*
 * Binds the inc_base_fl_main layout, a FrameLayout root that also serves as flMain, holding a
 * floating action button and a floating action menu. The inflate overloads feed bind, which
 * requires both floating controls before it constructs the binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.alvorix.lanvilin.R;

public final class IncBaseFlMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton actionAdd;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final FloatingActionMenu menuActionButton;

  private IncBaseFlMainBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton actionAdd, @NonNull FrameLayout flMain,
      @NonNull FloatingActionMenu menuActionButton) {
    this.rootView = rootView;
    this.actionAdd = actionAdd;
    this.flMain = flMain;
    this.menuActionButton = menuActionButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncBaseFlMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncBaseFlMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for layout params but attached only through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inc_base_fl_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncBaseFlMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.action_add;
      FloatingActionButton actionAdd = ViewBindings.findChildViewById(rootView, id);
      if (actionAdd == null) {
        break missingId;
      }

      // The root itself is flMain, so it is cast, not searched. id still holds action_add here,
      // but no break can follow this line before id is reassigned.
      FrameLayout flMain = (FrameLayout) rootView;

      id = R.id.menu_action_button;
      FloatingActionMenu menuActionButton = ViewBindings.findChildViewById(rootView, id);
      if (menuActionButton == null) {
        break missingId;
      }

      // flMain and rootView end up as the same FrameLayout instance.
      return new IncBaseFlMainBinding((FrameLayout) rootView, actionAdd, flMain, menuActionButton);
    }
    // Only action_add or menu_action_button can be named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
