/*
 * Wraps the gps_status_item layout, whose root is a ConstraintLayout, in typed fields for a
 * refresh image, a progress wheel, two text views and an icon. Both inflate overloads end in bind,
 * and bind can also be called on a view that is already inflated. bind looks up the children in a
 * fixed order and builds the object only when every lookup succeeds, so every public field is
 * non-null.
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
import com.pnikosis.materialishprogress.ProgressWheel;

public final class GpsStatusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  /**
   * Holds the same ConstraintLayout instance as rootView, because bind casts the root itself
   * instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout llGpsStatus;

  @NonNull
  public final ProgressWheel pwGpsStatus;

  @NonNull
  public final TextView tvGpsStatusItemSubtext;

  @NonNull
  public final TextView tvGpsStatusText;

  @NonNull
  public final ImageView vaIcon;

  private GpsStatusItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRefresh,
      @NonNull ConstraintLayout llGpsStatus, @NonNull ProgressWheel pwGpsStatus,
      @NonNull TextView tvGpsStatusItemSubtext, @NonNull TextView tvGpsStatusText,
      @NonNull ImageView vaIcon) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.llGpsStatus = llGpsStatus;
    this.pwGpsStatus = pwGpsStatus;
    this.tvGpsStatusItemSubtext = tvGpsStatusItemSubtext;
    this.tvGpsStatusText = tvGpsStatusText;
    this.vaIcon = vaIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the view. Attaching happens below, so bind still gets the layout root and not the parent.
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.gps_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsStatusItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      // findChildViewById searches only below the view it is given, so the root's own ID never
      // matches. The root is cast here instead, and a root of any other type fails with a
      // ClassCastException.
      ConstraintLayout llGpsStatus = (ConstraintLayout) rootView;

      id = R.id.pw_gps_status;
      ProgressWheel pwGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (pwGpsStatus == null) {
        break missingId;
      }

      id = R.id.tv_gps_status_item_subtext;
      TextView tvGpsStatusItemSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatusItemSubtext == null) {
        break missingId;
      }

      id = R.id.tv_gps_status_text;
      TextView tvGpsStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatusText == null) {
        break missingId;
      }

      id = R.id.va_icon;
      ImageView vaIcon = ViewBindings.findChildViewById(rootView, id);
      if (vaIcon == null) {
        break missingId;
      }

      return new GpsStatusItemBinding((ConstraintLayout) rootView, ivRefresh, llGpsStatus,
          pwGpsStatus, tvGpsStatusItemSubtext, tvGpsStatusText, vaIcon);
    }
    // id still holds the ID of the lookup that failed. If tv_gps_status_text is absent, for
    // example, the message ends with its resource name in the form package:id/tv_gps_status_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
