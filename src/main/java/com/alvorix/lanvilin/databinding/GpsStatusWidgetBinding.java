/*
 * Binds the gps_status_widget layout, a ConstraintLayout root holding a title text, a value text
 * and an image, to non-null typed fields. The inflate overloads inflate the layout and hand it to
 * bind. bind resolves the three children in order and throws with the name of the first one it
 * cannot find.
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

public final class GpsStatusWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than looking it up by ID.
   */
  @NonNull
  public final ConstraintLayout gpsSourceItem;

  @NonNull
  public final TextView gpsSourceParameterTitle;

  @NonNull
  public final TextView gpsSourceValue;

  @NonNull
  public final ImageView ivGpsSourceImage;

  private GpsStatusWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gpsSourceItem, @NonNull TextView gpsSourceParameterTitle,
      @NonNull TextView gpsSourceValue, @NonNull ImageView ivGpsSourceImage) {
    this.rootView = rootView;
    this.gpsSourceItem = gpsSourceItem;
    this.gpsSourceParameterTitle = gpsSourceParameterTitle;
    this.gpsSourceValue = gpsSourceValue;
    this.ivGpsSourceImage = ivGpsSourceImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsStatusWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsStatusWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Takes layout params from parent without attaching. Attaching is a separate step, so bind
    // always receives the inflated root. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.gps_status_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsStatusWidgetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with a
      // ClassCastException before any child is checked.
      ConstraintLayout gpsSourceItem = (ConstraintLayout) rootView;

      id = R.id.gps_source_parameter_title;
      TextView gpsSourceParameterTitle = ViewBindings.findChildViewById(rootView, id);
      if (gpsSourceParameterTitle == null) {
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

      return new GpsStatusWidgetBinding((ConstraintLayout) rootView, gpsSourceItem,
          gpsSourceParameterTitle, gpsSourceValue, ivGpsSourceImage);
    }
    // Reached only through a break. id names the first child that was not found, e.g.
    // gps_source_value when the title was found and the value was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
