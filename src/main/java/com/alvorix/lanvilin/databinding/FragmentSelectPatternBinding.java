/*
 * Maps the fragment_select_pattern layout, whose root is a ConstraintLayout, onto typed fields so
 * callers skip repeated findViewById calls. Both inflate overloads build the view tree and pass
 * its root to bind. bind searches the tree for five child views by ID and throws on the first one
 * it cannot find, so a returned object has every field set. The fields are final and refer to the
 * views that sit in the tree.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.alvorix.lanvilin.R;

public final class FragmentSelectPatternBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ImageView btnViewMode;

  @NonNull
  public final RecyclerView rvPickList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDialogHeader;

  private FragmentSelectPatternBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ImageView btnViewMode,
      @NonNull RecyclerView rvPickList, @NonNull Toolbar toolbar, @NonNull TextView tvDialogHeader) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.btnViewMode = btnViewMode;
    this.rvPickList = rvPickList;
    this.toolbar = toolbar;
    this.tvDialogHeader = tvDialogHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentSelectPatternBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the XML root have no container to be resolved
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent. Attaching,
    // when asked, is done by hand below, and parent still supplies the generated layout params.
    View root = inflater.inflate(R.layout.fragment_select_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPatternBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step stores its ID in id before searching, so a break out of this block leaves id
    // naming the view that was not found.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_view_mode;
      ImageView btnViewMode = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMode == null) {
        break missingId;
      }

      id = R.id.rv_pick_list;
      RecyclerView rvPickList = ViewBindings.findChildViewById(rootView, id);
      if (rvPickList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_dialog_header;
      TextView tvDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogHeader == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a missing child is reported
      // before a root of the wrong type, which would throw ClassCastException here.
      return new FragmentSelectPatternBinding((ConstraintLayout) rootView, appbarLayout,
          btnViewMode, rvPickList, toolbar, tvDialogHeader);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. For example,
    // if the list is absent, the name ends in id/rv_pick_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
