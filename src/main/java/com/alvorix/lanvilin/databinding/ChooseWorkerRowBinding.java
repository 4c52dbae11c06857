/*
 * Holds typed references to the views of one choose_worker_row item, so callers read them as
 * fields instead of searching the tree each time. Both inflate overloads build the tree from
 * R.layout.choose_worker_row and pass its root to bind. bind can also be called on a row that is
 * already inflated. It finds each required child by id, casts the root and hands everything to the
 * private constructor. After that the instance only holds fixed references and never looks the
 * views up again.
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
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class ChooseWorkerRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivLogoPreview;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Points at the same object as rootView, because bind takes it from the root itself rather than
   * searching for it.
   */
  @NonNull
  public final RelativeLayout llChooseWorker;

  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvPreviewText;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvWorkerPost;

  /**
   * Private, so bind is the only way in, and every field is known to be non-null once an instance
   * exists.
   */
  private ChooseWorkerRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivLogoPreview, @NonNull LinearLayout linearLayout4,
      @NonNull RelativeLayout llChooseWorker, @NonNull RoundedLayout rlHolder,
      @NonNull TextView tvPreviewText, @NonNull TextView tvUserName,
      @NonNull TextView tvWorkerPost) {
    this.rootView = rootView;
    this.ivLogoPreview = ivLogoPreview;
    this.linearLayout4 = linearLayout4;
    this.llChooseWorker = llChooseWorker;
    this.rlHolder = rlHolder;
    this.tvPreviewText = tvPreviewText;
    this.tvUserName = tvUserName;
    this.tvWorkerPost = tvWorkerPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseWorkerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and nothing
    // is attached; the caller must add the row somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseWorkerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because otherwise inflate would return the
    // parent instead of the row, and bind would search the wrong view; parent still supplies
    // layout params; if attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.choose_worker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseWorkerRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_logo_preview;
      // findChildViewById only searches below rootView, so a missing child yields null here rather
      // than an exception.
      AppCompatImageView ivLogoPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoPreview == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // No lookup here, since the search covers only the root's children and would never match the
      // root's own id; the cast throws ClassCastException if the row root is not a RelativeLayout.
      RelativeLayout llChooseWorker = (RelativeLayout) rootView;
      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      id = R.id.tv_preview_text;
      TextView tvPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewText == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_worker_post;
      TextView tvWorkerPost = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerPost == null) {
        break missingId;
      }

      return new ChooseWorkerRowBinding((RelativeLayout) rootView, ivLogoPreview, linearLayout4,
          llChooseWorker, rlHolder, tvPreviewText, tvUserName, tvWorkerPost);
    }
    // Only the first missing view is reported; for example, if both tv_preview_text and
    // tv_user_name are absent, id still holds tv_preview_text when the block breaks, so only that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
