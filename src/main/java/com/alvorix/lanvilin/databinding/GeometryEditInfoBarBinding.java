/*
 * Binds the geometry_edit_info_bar layout: a LinearLayout root with two TextViews, tv_area and
 * tv_perimeter. Either inflate method builds the view tree without attaching during inflation,
 * optionally adds it to the parent, then delegates to bind, which looks up both children and
 * throws a NullPointerException naming the first absent ID.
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

public final class GeometryEditInfoBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvPerimeter;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * argument against null.
   */
  private GeometryEditInfoBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvArea,
      @NonNull TextView tvPerimeter) {
    this.rootView = rootView;
    this.tvArea = tvArea;
    this.tvPerimeter = tvPerimeter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeometryEditInfoBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeometryEditInfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout parameters from it.
    View root = inflater.inflate(R.layout.geometry_edit_info_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeometryEditInfoBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_perimeter;
      TextView tvPerimeter = ViewBindings.findChildViewById(rootView, id);
      if (tvPerimeter == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new GeometryEditInfoBarBinding((LinearLayout) rootView, tvArea, tvPerimeter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
