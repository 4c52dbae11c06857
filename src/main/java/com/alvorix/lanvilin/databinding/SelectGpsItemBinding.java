/*
 * Binds the select_gps_item layout, a ConstraintLayout root with two TextViews and two ImageViews.
 * The inflate overloads create the view tree and hand it to bind. bind takes the root as
 * clGpsSourceItem and then looks up the four children in order, throwing on the first that is
 * absent. So getRoot() and clGpsSourceItem return the same object, and a returned binding has all
 * fields set.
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

public final class SelectGpsItemBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, also stored as clGpsSourceItem; getRoot returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself, not a nested layout; bind assigns it from rootView without a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout clGpsSourceItem;

  @NonNull
  public final TextView gpsSourceName;

  @NonNull
  public final TextView gpsSourceValue;

  @NonNull
  public final ImageView ivGpsSourceImage;

  @NonNull
  public final ImageView ivSourceStatus;

  private SelectGpsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGpsSourceItem, @NonNull TextView gpsSourceName,
      @NonNull TextView gpsSourceValue, @NonNull ImageView ivGpsSourceImage,
      @NonNull ImageView ivSourceStatus) {
    this.rootView = rootView;
    this.clGpsSourceItem = clGpsSourceItem;
    this.gpsSourceName = gpsSourceName;
    this.gpsSourceValue = gpsSourceValue;
    this.ivGpsSourceImage = ivGpsSourceImage;
    this.ivSourceStatus = ivSourceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectGpsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; root layout params stay unresolved until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectGpsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent is used only for the root's layout params.
    View root = inflater.inflate(R.layout.select_gps_item, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectGpsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the four lookups assigns id before its null check, so the code after the block can
    // name the missing view.
    missingId: {
      // This cast runs before id is first assigned, which is allowed because it cannot break out.
      // A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout clGpsSourceItem = (ConstraintLayout) rootView;

      id = R.id.gps_source_name;
      TextView gpsSourceName = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceName == null) {
        break missingId;
      }

      id = R.id.gps_source_value;
      TextView gpsSourceValue = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceValue == null) {
        break missingId;
      }

      id = R.id.iv_gps_source_image;
      ImageView ivGpsSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsSourceImage == null) {
        break missingId;
      }

      id = R.id.iv_source_status;
      ImageView ivSourceStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSourceStatus == null) {
        break missingId;
      }

      // The root is cast again for the root field, so the first two constructor arguments are one
      // reference.
      return new SelectGpsItemBinding((ConstraintLayout) rootView, clGpsSourceItem, gpsSourceName,
          gpsSourceValue, ivGpsSourceImage, ivSourceStatus);
    }
    // A missing gps_source_value, for example, yields a message ending in id/gps_source_value,
    // since lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
