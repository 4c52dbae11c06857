/*
 * Binds a single crop row layout whose LinearLayout root holds a color box and three text views
 * for name, short name and period. The root itself doubles as llRow, so getRoot and llRow refer to
 * the same object. bind throws on the first missing child, and both inflate methods finish through
 * bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class CropRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colorBox;

  @NonNull
  public final LinearLayout llRow;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvShortName;

  private CropRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorBox,
      @NonNull LinearLayout llRow, @NonNull TextView tvName, @NonNull TextView tvPeriod,
      @NonNull TextView tvShortName) {
    this.rootView = rootView;
    this.colorBox = colorBox;
    this.llRow = llRow;
    this.tvName = tvName;
    this.tvPeriod = tvPeriod;
    this.tvShortName = tvShortName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created with no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.crop_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color_box;
      LinearLayout colorBox = ViewBindings.findChildViewById(rootView, id);
      if (colorBox == null) {
        break missingId;
      }

      // No lookup is made for llRow because the root view is the row, so this step cannot report a
      // missing view and leaves id unchanged. A root that is not a LinearLayout throws a
      // ClassCastException here.
      LinearLayout llRow = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_period;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tv_short_name;
      TextView tvShortName = ViewBindings.findChildViewById(rootView, id);
      if (tvShortName == null) {
        break missingId;
      }

      return new CropRowBinding((LinearLayout) rootView, colorBox, llRow, tvName, tvPeriod,
          tvShortName);
    }
    // Only the color box and the three text views can lead here, since llRow is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
