/*
 * Holds typed references to the seven child views of one R.layout.task_process_row item: two
 * AppCompatImageViews, a ProgressBar, a RoundedLayout and three TextViews under a LinearLayout
 * root. The inflate overloads build the tree and pass it to bind. bind finds the children in a
 * fixed order and throws a NullPointerException naming the first one absent. Only when all are
 * found does it build the object through the private constructor.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class TaskProcessRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivLogoPreview;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * RoundedLayout is a project class from the helper package, so the view with id rl_holder must
   * be that class or a subclass.
   */
  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final AppCompatImageView tivEditCoveredArea;

  @NonNull
  public final TextView tvPreviewText;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvWorkerName;

  /**
   * Private, so every instance comes from bind with all seven references resolved and non-null.
   */
  private TaskProcessRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivLogoPreview, @NonNull ProgressBar pbProgress,
      @NonNull RoundedLayout rlHolder, @NonNull AppCompatImageView tivEditCoveredArea,
      @NonNull TextView tvPreviewText, @NonNull TextView tvProgress,
      @NonNull TextView tvWorkerName) {
    this.rootView = rootView;
    this.ivLogoPreview = ivLogoPreview;
    this.pbProgress = pbProgress;
    this.rlHolder = rlHolder;
    this.tivEditCoveredArea = tivEditCoveredArea;
    this.tvPreviewText = tvPreviewText;
    this.tvProgress = tvProgress;
    this.tvWorkerName = tvWorkerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskProcessRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskProcessRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is always the layout's own LinearLayout.
    // When attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.task_process_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskProcessRowBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_logo_preview;
      // Each lookup's result is cast to its declared type at assignment, so a view with the right
      // id but another class throws ClassCastException here rather than being reported as missing.
      AppCompatImageView ivLogoPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoPreview == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rl_holder;
      // If rl_holder is not a RoundedLayout, the assignment throws ClassCastException before the
      // remaining ids are checked.
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      id = R.id.tiv_edit_covered_area;
      AppCompatImageView tivEditCoveredArea = ViewBindings.findChildViewById(rootView, id);
      if (tivEditCoveredArea == null) {
        break missingId;
      }

      id = R.id.tv_preview_text;
      TextView tvPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewText == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_worker_name;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new TaskProcessRowBinding((LinearLayout) rootView, ivLogoPreview, pbProgress, rlHolder,
          tivEditCoveredArea, tvPreviewText, tvProgress, tvWorkerName);
    }
    // id holds the id whose lookup failed, and getResourceName turns it into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
