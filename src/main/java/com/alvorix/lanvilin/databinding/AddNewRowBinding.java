/*
 * Binds the add_new_row layout: a ConstraintLayout root, exposed both as the root and as clRoot,
 * plus an ImageView and a TextView. Each inflate path ends in bind, which looks up the two
 * children in a fixed order and throws if either is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddNewRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView tvAddNew;

  private AddNewRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivAdd, @NonNull TextView tvAddNew) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivAdd = ivAdd;
    this.tvAddNew = tvAddNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent here only when asked, after inflating without attachment, so
    // bind always receives the inflated root.
    View root = inflater.inflate(R.layout.add_new_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;

    int id;
    // Lookups run iv_add first, then tv_add_new; if both are missing, the block breaks at the
    // first one, so the exception names iv_add.
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.tv_add_new;
      TextView tvAddNew = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNew == null) {
        break missingId;
      }

      // rootView is cast twice, once for clRoot and once for the root field, so both fields hold
      // the same ConstraintLayout; a root of any other type would throw ClassCastException at the
      // first cast.
      return new AddNewRowBinding((ConstraintLayout) rootView, clRoot, ivAdd, tvAddNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
