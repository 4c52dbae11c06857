/*
 * Binds the synchronize_status_dialog layout: it inflates or accepts a root view, looks up two
 * buttons, a progress bar and two text views below it, and returns them in one holder. bind checks
 * the five lookups in a fixed order and stops at the first absent one, reporting its resource
 * name. All five are required, so a returned instance never holds a null child.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Fields are set once by the private constructor, which only bind calls after every lookup has
 * succeeded.
 */
public final class SynchronizeStatusDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSync;

  @NonNull
  public final Button btnSyncCancel;

  @NonNull
  public final ProgressBar pbSyncLoad;

  @NonNull
  public final TextView tvSyncDialogHeader;

  @NonNull
  public final TextView tvSyncDialogMessage;

  private SynchronizeStatusDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSync, @NonNull Button btnSyncCancel, @NonNull ProgressBar pbSyncLoad,
      @NonNull TextView tvSyncDialogHeader, @NonNull TextView tvSyncDialogMessage) {
    this.rootView = rootView;
    this.btnSync = btnSync;
    this.btnSyncCancel = btnSyncCancel;
    this.pbSyncLoad = pbSyncLoad;
    this.tvSyncDialogHeader = tvSyncDialogHeader;
    this.tvSyncDialogMessage = tvSyncDialogMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SynchronizeStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout detached and without parent layout params; the caller attaches getRoot()
    // itself, for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SynchronizeStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the layout's root rather than the parent, which
    // is what bind must receive; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.synchronize_status_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SynchronizeStatusDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves id naming exactly the view that
      // failed.
      id = R.id.btn_sync;
      Button btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.btn_sync_cancel;
      Button btnSyncCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncCancel == null) {
        break missingId;
      }

      id = R.id.pb_sync_load;
      ProgressBar pbSyncLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbSyncLoad == null) {
        break missingId;
      }

      id = R.id.tv_sync_dialog_header;
      TextView tvSyncDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncDialogHeader == null) {
        break missingId;
      }

      id = R.id.tv_sync_dialog_message;
      TextView tvSyncDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncDialogMessage == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout top element; any other root type throws
      // ClassCastException here, after all lookups succeed.
      return new SynchronizeStatusDialogBinding((ConstraintLayout) rootView, btnSync, btnSyncCancel,
          pbSyncLoad, tvSyncDialogHeader, tvSyncDialogMessage);
    }
    // getResourceName turns the int id into its full resource name for the message, so an absent
    // btn_sync yields a name ending in id/btn_sync.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
