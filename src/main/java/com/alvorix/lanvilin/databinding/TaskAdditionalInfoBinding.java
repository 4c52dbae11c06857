/*
 * Binds the task_additional_info layout, a LinearLayout root holding an edit text and a separator
 * view. bind finds both children below the root and stops with a NullPointerException naming the
 * first absent one; otherwise it returns the holder that getRoot and the two public fields expose.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskAdditionalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etTaskAdditionalInfo;

  /**
   * Typed as plain View, so any view class under v_splitter is accepted.
   */
  @NonNull
  public final View vSplitter;

  private TaskAdditionalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etTaskAdditionalInfo, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.etTaskAdditionalInfo = etTaskAdditionalInfo;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching is done separately so the returned root
    // is the layout's own, not the parent.
    View root = inflater.inflate(R.layout.task_additional_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskAdditionalInfoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The edit text is checked before the splitter, so if both are absent the message names
      // et_task_additional_info.
      id = R.id.et_task_additional_info;
      EditText etTaskAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (etTaskAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new TaskAdditionalInfoBinding((LinearLayout) rootView, etTaskAdditionalInfo,
          vSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
