/*
 * Binds widget_track_param, a ConstraintLayout with an image, a divider and three text views named
 * caption, detail and single. inflate creates the view tree and passes its root to bind. bind
 * fetches all five views in order and fails on the first one that is absent. Callers reach the
 * views through the public final fields and the root through getRoot.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class WidgetTrackParamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with R.id.divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  /**
   * The ids textCaption and textDetail also appear in widget_gps_status; each binding resolves
   * them only under its own root.
   */
  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView textSingle;

  private WidgetTrackParamBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView image, @NonNull TextView textCaption, @NonNull TextView textDetail,
      @NonNull TextView textSingle) {
    this.rootView = rootView;
    this.divider = divider;
    this.image = image;
    this.textCaption = textCaption;
    this.textDetail = textDetail;
    this.textSingle = textSingle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTrackParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTrackParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so the same path serves both detached and attached inflation.
    View root = inflater.inflate(R.layout.widget_track_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTrackParamBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed check jump straight to the error code below, with id
    // already set to the missing view.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      id = R.id.textSingle;
      TextView textSingle = ViewBindings.findChildViewById(rootView, id);
      if (textSingle == null) {
        break missingId;
      }

      // All five locals are non-null here, as the @NonNull constructor parameters expect.
      return new WidgetTrackParamBinding((ConstraintLayout) rootView, divider, image, textCaption,
          textDetail, textSingle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
