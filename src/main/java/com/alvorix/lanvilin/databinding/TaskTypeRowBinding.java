/*
 * Binds task_type_row, a LinearLayout root with a preview image inside a RoundedLayout and a text
 * view. bind looks up the three children and builds an immutable holder; both inflate overloads
 * inflate detached and then call bind. One child uses the platform's text1 id instead of an app
 * id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class TaskTypeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPreview;

  /**
   * The lookup assigns to RoundedLayout, so the layout must declare that class under rl_holder or
   * the assignment throws ClassCastException.
   */
  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView text1;

  private TaskTypeRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivPreview, @NonNull RoundedLayout rlHolder,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.rlHolder = rlHolder;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTypeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTypeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below attaches the row when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.task_type_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTypeRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // The first null lookup exits this block with id set to the missing view's id.
    missingId: {
      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      // Uses the framework id android.R.id.text1, not an app id, so on failure getResourceName
      // reports it under the android package as android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // All three children were found at this point, so the holder never carries a null field.
      return new TaskTypeRowBinding((LinearLayout) rootView, ivPreview, rlHolder, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
