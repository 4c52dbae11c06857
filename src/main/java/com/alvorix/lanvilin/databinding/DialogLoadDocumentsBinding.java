/*
 * Holds typed references to the views of the dialog_load_documents layout, whose root is a
 * MaterialCardView. inflate builds the view tree and hands it to bind, which looks up ten child
 * views by ID and fails fast, naming the ID, if any is absent. Callers then read the public final
 * fields instead of searching the tree themselves, and getRoot returns the card.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class DialogLoadDocumentsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnChangeDate;

  @NonNull
  public final AppCompatImageView ivSync;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayoutCompat rlError;

  @NonNull
  public final LinearProgressIndicator syncProgressbar;

  @NonNull
  public final MaterialTextView tvDownloadingPercent;

  @NonNull
  public final MaterialTextView tvErrMessage;

  @NonNull
  public final MaterialButton tvRetry;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvTitleFailed;

  private DialogLoadDocumentsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnChangeDate, @NonNull AppCompatImageView ivSync,
      @NonNull LinearLayout llLoading, @NonNull LinearLayoutCompat rlError,
      @NonNull LinearProgressIndicator syncProgressbar,
      @NonNull MaterialTextView tvDownloadingPercent, @NonNull MaterialTextView tvErrMessage,
      @NonNull MaterialButton tvRetry, @NonNull MaterialTextView tvTitle,
      @NonNull MaterialTextView tvTitleFailed) {
    this.rootView = rootView;
    this.btnChangeDate = btnChangeDate;
    this.ivSync = ivSync;
    this.llLoading = llLoading;
    this.rlError = rlError;
    this.syncProgressbar = syncProgressbar;
    this.tvDownloadingPercent = tvDownloadingPercent;
    this.tvErrMessage = tvErrMessage;
    this.tvRetry = tvRetry;
    this.tvTitle = tvTitle;
    this.tvTitleFailed = tvTitleFailed;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so nothing is attached and the root's
    // layout params have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with false, so parent must be non-null whenever
    // attachToParent is true or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_load_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadDocumentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first writes its resource ID into id, then breaks out of this labeled block on
    // null. The code after the block therefore knows which view was missing. Only the first
    // missing one in this order, btn_change_date through tv_title_failed, is reported.
    missingId: {
      id = R.id.btn_change_date;
      // findChildViewById searches the descendants of rootView and returns null rather than
      // throwing when no view has that ID. A view of a different class fails at this assignment
      // with ClassCastException.
      MaterialButton btnChangeDate = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeDate == null) {
        break missingId;
      }

      id = R.id.iv_sync;
      AppCompatImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.rl_error;
      LinearLayoutCompat rlError = ViewBindings.findChildViewById(rootView, id);
      if (rlError == null) {
        break missingId;
      }

      id = R.id.sync_progressbar;
      LinearProgressIndicator syncProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressbar == null) {
        break missingId;
      }

      id = R.id.tv_downloading_percent;
      MaterialTextView tvDownloadingPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadingPercent == null) {
        break missingId;
      }

      id = R.id.tv_err_message;
      MaterialTextView tvErrMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrMessage == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      MaterialButton tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_failed;
      MaterialTextView tvTitleFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFailed == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the layout root to be a
      // MaterialCardView.
      return new DialogLoadDocumentsBinding((MaterialCardView) rootView, btnChangeDate, ivSync,
          llLoading, rlError, syncProgressbar, tvDownloadingPercent, tvErrMessage, tvRetry, tvTitle,
          tvTitleFailed);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so a missing
    // retry button yields a message such as "Missing required view with ID:
    // <package>:id/tv_retry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
