/*
 * Binds the task_marker layout, whose root is a FrameLayout, to two typed fields taken from its
 * children. inflate creates the layout and passes its root to bind. bind requires both children
 * and otherwise throws a NullPointerException naming the first one that is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class TaskMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedLayout background;

  @NonNull
  public final AppCompatImageView icon;

  private TaskMarkerBinding(@NonNull FrameLayout rootView, @NonNull RoundedLayout background,
      @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not resolved, so the caller must set
    // layout params when adding the marker somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.task_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskMarkerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // background is looked up before icon, so when both are absent the error names background.
    missingId: {
      id = R.id.background;
      RoundedLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new TaskMarkerBinding((FrameLayout) rootView, background, icon);
    }
    // Names the missing view, for example "com.alvorix.lanvilin:id/icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
