/*
 * Binds the dialog_sending_provider_status layout to typed fields: a close button, a result image,
 * a progress bar, and title and message text views under a LinearLayout root. inflate builds the
 * tree from that layout and hands it to bind. bind checks the five ids in a fixed order and stops
 * at the first missing one with a NullPointerException; otherwise it returns a binding holding all
 * five views and the root.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvilin.asb_connect.R;

public final class DialogSendingProviderStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, so no field is null once an instance exists.
   */
  private DialogSendingProviderStatusBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnClose, @NonNull ImageView ivResult, @NonNull ProgressBar progress, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivResult = ivResult;
    this.progress = progress;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendingProviderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendingProviderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does it when asked, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_sending_provider_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendingProviderStatusBinding bind(@NonNull View rootView) {
    int id;
    // Checks run btn_close, iv_result, progress, tv_message, tv_title. The value left in id on
    // break is the first one absent, even when later ones are absent too.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogSendingProviderStatusBinding((LinearLayout) rootView, btnClose, ivResult, progress, tvMessage, tvTitle);
    }
    // getResourceName yields the package:type/entry form, so the message ends with, for example,
    // the package followed by :id/iv_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
