/*
 * Binds the assignees_worker_row layout, a RelativeLayout root, to seven typed views: delete and
 * preview images, a LinearLayout, a RoundedLayout holder, and preview, name and status text views.
 * inflate creates the tree and delegates to bind. bind looks up every view in a fixed order and
 * throws on the first absent one, so each field of a returned binding is non-null. RoundedLayout
 * is a class of this app, so rl_holder must be declared with that type for its typed lookup to
 * succeed.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class AssigneesWorkerRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeleteWorker;

  @NonNull
  public final AppCompatImageView ivLogoPreview;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Typed as RoundedLayout; if rl_holder were a view of another class, the assignment in bind
   * would throw ClassCastException.
   */
  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvPreviewText;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView tvWorkerStatus;

  private AssigneesWorkerRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDeleteWorker, @NonNull AppCompatImageView ivLogoPreview,
      @NonNull LinearLayout linearLayout3, @NonNull RoundedLayout rlHolder,
      @NonNull TextView tvPreviewText, @NonNull TextView tvWorkerName,
      @NonNull TextView tvWorkerStatus) {
    this.rootView = rootView;
    this.ivDeleteWorker = ivDeleteWorker;
    this.ivLogoPreview = ivLogoPreview;
    this.linearLayout3 = linearLayout3;
    this.rlHolder = rlHolder;
    this.tvPreviewText = tvPreviewText;
    this.tvWorkerName = tvWorkerName;
    this.tvWorkerStatus = tvWorkerStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssigneesWorkerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssigneesWorkerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but with attach set to false keeps the layout params built from
    // parent; attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.assignees_worker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssigneesWorkerRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The seven lookups run in field order. If, say, tv_preview_text and tv_worker_status are both
    // absent, the break fires at tv_preview_text, and only that name appears in the error.
    missingId: {
      id = R.id.iv_delete_worker;
      ImageView ivDeleteWorker = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteWorker == null) {
        break missingId;
      }

      id = R.id.iv_logo_preview;
      AppCompatImageView ivLogoPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoPreview == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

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

      id = R.id.tv_worker_name;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.tv_worker_status;
      TextView tvWorkerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerStatus == null) {
        break missingId;
      }

      // Reached only after all seven checks pass; the cast requires a RelativeLayout root.
      return new AssigneesWorkerRowBinding((RelativeLayout) rootView, ivDeleteWorker, ivLogoPreview,
          linearLayout3, rlHolder, tvPreviewText, tvWorkerName, tvWorkerStatus);
    }
    // Resolves the stored id to its resource name, so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
