/*
 * Binds the widget_gps_status layout, whose root is a ConstraintLayout, to typed references for a
 * ViewAnimator, a status dot image and two text lines. inflate creates the view tree and hands its
 * root to bind. bind looks up all four children in order and either builds the binding or throws,
 * naming the first missing id. The references are final, so views added to the tree later are not
 * reflected here.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class WidgetGpsStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ViewAnimator, so the view at R.id.icon must be one; a view of another class fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final ViewAnimator icon;

  @NonNull
  public final ImageView ivStatusDot;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textDetail;

  private WidgetGpsStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ViewAnimator icon,
      @NonNull ImageView ivStatusDot, @NonNull TextView textCaption, @NonNull TextView textDetail) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivStatusDot = ivStatusDot;
    this.textCaption = textCaption;
    this.textDetail = textDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetGpsStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetGpsStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation, and attaching is done by
    // addView, so a null parent is allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.widget_gps_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetGpsStatusBinding bind(@NonNull View rootView) {
    int id;
    // If the lookups fail at textCaption, id still holds R.id.textCaption when control leaves the
    // block, and that is the name the exception reports.
    missingId: {
      id = R.id.icon;
      ViewAnimator icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivStatusDot;
      ImageView ivStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusDot == null) {
        break missingId;
      }

      id = R.id.textCaption;
      TextView textCaption = ViewBindings.findChildViewById(rootView, id);
      if (textCaption == null) {
        break missingId;
      }

      id = R.id.textDetail;
      TextView textDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDetail == null) {
        break missingId;
      }

      return new WidgetGpsStatusBinding((ConstraintLayout) rootView, icon, ivStatusDot, textCaption,
          textDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
