/*
 * Binds the add_worker layout: a LinearLayout root holding an AppCompatImageView, a RelativeLayout
 * and three TextViews, each exposed as a final public field. The inflate overloads inflate the
 * layout unattached, attach it on request and hand it to bind. bind searches for the five children
 * one after another and stops at the first one it cannot find, throwing with that id's resource
 * name; otherwise it builds the binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddWorkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddWorkerIcon;

  @NonNull
  public final RelativeLayout rlAddUsers;

  @NonNull
  public final TextView tvAddWorker;

  @NonNull
  public final TextView tvAssigneesWorker;

  @NonNull
  public final TextView tvSharedUsers;

  /**
   * Private and called only from bind once all five lookups succeed, so every field of an instance
   * refers to a non-null view and is set exactly once.
   */
  private AddWorkerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAddWorkerIcon, @NonNull RelativeLayout rlAddUsers,
      @NonNull TextView tvAddWorker, @NonNull TextView tvAssigneesWorker,
      @NonNull TextView tvSharedUsers) {
    this.rootView = rootView;
    this.ivAddWorkerIcon = ivAddWorkerIcon;
    this.rlAddUsers = rlAddUsers;
    this.tvAddWorker = tvAddWorker;
    this.tvAssigneesWorker = tvAssigneesWorker;
    this.tvSharedUsers = tvSharedUsers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, so bind always gets the layout
    // root; a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.add_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddWorkerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order matters for error reporting: iv_add_worker_icon, rl_add_users, tv_add_worker,
    // tv_assignees_worker, tv_shared_users. If the third and fifth are both missing, the block
    // breaks at tv_add_worker and the last two lookups never run.
    missingId: {
      id = R.id.iv_add_worker_icon;
      AppCompatImageView ivAddWorkerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddWorkerIcon == null) {
        break missingId;
      }

      id = R.id.rl_add_users;
      RelativeLayout rlAddUsers = ViewBindings.findChildViewById(rootView, id);
      if (rlAddUsers == null) {
        break missingId;
      }

      id = R.id.tv_add_worker;
      TextView tvAddWorker = ViewBindings.findChildViewById(rootView, id);
      if (tvAddWorker == null) {
        break missingId;
      }

      id = R.id.tv_assignees_worker;
      TextView tvAssigneesWorker = ViewBindings.findChildViewById(rootView, id);
      if (tvAssigneesWorker == null) {
        break missingId;
      }

      id = R.id.tv_shared_users;
      TextView tvSharedUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvSharedUsers == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view exception.
      return new AddWorkerBinding((LinearLayout) rootView, ivAddWorkerIcon, rlAddUsers, tvAddWorker,
          tvAssigneesWorker, tvSharedUsers);
    }
    // Runs only after a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
