/*
 * Binds the gps_source_widget_horizontal layout: a LinearLayout root holding a ToggleImageButton
 * with id icon and a CheckedTextView with id title. inflate creates the layout and calls bind,
 * which resolves both children and throws NullPointerException naming the first missing id.
 * GpsSourceWidgetVerticalBinding has the same fields and lookups and differs only in the layout
 * resource it inflates.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class GpsSourceWidgetHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleImageButton icon;

  @NonNull
  public final CheckedTextView title;

  private GpsSourceWidgetHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleImageButton icon, @NonNull CheckedTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSourceWidgetHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSourceWidgetHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is needed only when attachToParent is true; otherwise it just provides
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.gps_source_widget_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSourceWidgetHorizontalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // icon is searched before title, so when both are absent the error names icon.
      id = R.id.icon;
      ToggleImageButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      CheckedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast after both lookups, so missing children are reported before a wrong root
      // type could raise ClassCastException.
      return new GpsSourceWidgetHorizontalBinding((LinearLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
