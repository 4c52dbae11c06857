/*
 * Binds the gps_source_widget_vertical layout, giving typed access to its LinearLayout root, a
 * ToggleImageButton with id icon and a CheckedTextView with id title. bind resolves the two
 * children in that order and throws NullPointerException naming the first one missing. inflate
 * creates the layout, optionally attaches it, and delegates to bind. Apart from the layout
 * resource, its fields and lookups match GpsSourceWidgetHorizontalBinding.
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

public final class GpsSourceWidgetVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleImageButton icon;

  @NonNull
  public final CheckedTextView title;

  private GpsSourceWidgetVerticalBinding(@NonNull LinearLayout rootView,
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
  public static GpsSourceWidgetVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSourceWidgetVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view as the layout's own
    // root. addView then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gps_source_widget_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSourceWidgetVerticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ToggleImageButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      // id was overwritten with title's id before this search, so when only title is missing the
      // message below names title and not icon.
      CheckedTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GpsSourceWidgetVerticalBinding((LinearLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
