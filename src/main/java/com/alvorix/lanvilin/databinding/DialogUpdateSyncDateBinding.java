/*
 * Binds the dialog_update_sync_date layout, whose root is a MaterialCardView, and exposes two
 * buttons and eight text views as final fields. Views come either from inflating the layout
 * through one of the inflate methods or from an existing view passed to bind, and every path ends
 * in bind. bind looks up the ten children in a fixed order and builds the object only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogUpdateSyncDateBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialTextView tvAvailableDate;

  @NonNull
  public final MaterialTextView tvAvailableDateTitle;

  @NonNull
  public final MaterialTextView tvDateFrom;

  @NonNull
  public final MaterialTextView tvDateFromTitle;

  @NonNull
  public final MaterialTextView tvSubtitle;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvWarningMsg;

  @NonNull
  public final MaterialTextView tvWarningMsgUnsyncData;

  /**
   * Private so that only bind creates instances, and only after every view was found non-null.
   */
  private DialogUpdateSyncDateBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnAction, @NonNull MaterialButton btnCancel,
      @NonNull MaterialTextView tvAvailableDate, @NonNull MaterialTextView tvAvailableDateTitle,
      @NonNull MaterialTextView tvDateFrom, @NonNull MaterialTextView tvDateFromTitle,
      @NonNull MaterialTextView tvSubtitle, @NonNull MaterialTextView tvTitle,
      @NonNull MaterialTextView tvWarningMsg, @NonNull MaterialTextView tvWarningMsgUnsyncData) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnCancel = btnCancel;
    this.tvAvailableDate = tvAvailableDate;
    this.tvAvailableDateTitle = tvAvailableDateTitle;
    this.tvDateFrom = tvDateFrom;
    this.tvDateFromTitle = tvDateFromTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvWarningMsg = tvWarningMsg;
    this.tvWarningMsgUnsyncData = tvWarningMsgUnsyncData;
  }

  /**
   * Typed as MaterialCardView rather than View so callers can use card methods on the root
   * directly.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no parent layout params and stays detached; the caller decides
   * where it goes.
   */
  @NonNull
  public static DialogUpdateSyncDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateSyncDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the card itself is returned rather than the parent; a
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_update_sync_date, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a MaterialCardView containing all ten ids below, or bind throws.
   */
  @NonNull
  public static DialogUpdateSyncDateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its id can be reported.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it naming the failed view; for
      // example, if the first seven views are found but tv_title is not, the exception reports
      // R.id.tv_title.
      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tv_available_date;
      MaterialTextView tvAvailableDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableDate == null) {
        break missingId;
      }

      id = R.id.tv_available_date_title;
      MaterialTextView tvAvailableDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableDateTitle == null) {
        break missingId;
      }

      id = R.id.tv_date_from;
      MaterialTextView tvDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFrom == null) {
        break missingId;
      }

      id = R.id.tv_date_from_title;
      MaterialTextView tvDateFromTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFromTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      MaterialTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_warning_msg;
      MaterialTextView tvWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningMsg == null) {
        break missingId;
      }

      // The last lookup; reaching the line after it means all ten views exist under rootView.
      id = R.id.tv_warning_msg_unsync_data;
      MaterialTextView tvWarningMsgUnsyncData = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningMsgUnsyncData == null) {
        break missingId;
      }

      // The cast of rootView comes after all lookups, so a root of the wrong type surfaces as
      // ClassCastException only once every child was found.
      return new DialogUpdateSyncDateBinding((MaterialCardView) rootView, btnAction, btnCancel,
          tvAvailableDate, tvAvailableDateTitle, tvDateFrom, tvDateFromTitle, tvSubtitle, tvTitle,
          tvWarningMsg, tvWarningMsgUnsyncData);
    }
    // Resolves the failed id to its resource name for the exception message; nothing is returned
    // on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
