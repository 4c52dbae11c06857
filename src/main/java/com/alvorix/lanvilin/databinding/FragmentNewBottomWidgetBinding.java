/*
 * Binds the bottom widget layout, a ConstraintLayout holding two included widgets, to typed
 * fields. bind takes the root as containerStatus, finds each include by id and wraps it in its own
 * binding class, then builds the object. A missing include fails with an exception naming its id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentNewBottomWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind assigns it from rootView without a lookup.
   */
  @NonNull
  public final ConstraintLayout containerStatus;

  /**
   * Nested binding for the include with id gps; the widget's views are reached through it.
   */
  @NonNull
  public final WidgetGpsStatusBinding gps;

  @NonNull
  public final WidgetTrackParamBinding pattern;

  private FragmentNewBottomWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerStatus, @NonNull WidgetGpsStatusBinding gps,
      @NonNull WidgetTrackParamBinding pattern) {
    this.rootView = rootView;
    this.containerStatus = containerStatus;
    this.gps = gps;
    this.pattern = pattern;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewBottomWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewBottomWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_new_bottom_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewBottomWidgetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error below.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when both includes are present.
      ConstraintLayout containerStatus = (ConstraintLayout) rootView;

      id = R.id.gps;
      View gps = ViewBindings.findChildViewById(rootView, id);
      if (gps == null) {
        break missingId;
      }
      // The nested bind receives the included view as its own root.
      WidgetGpsStatusBinding binding_gps = WidgetGpsStatusBinding.bind(gps);

      id = R.id.pattern;
      View pattern = ViewBindings.findChildViewById(rootView, id);
      if (pattern == null) {
        break missingId;
      }
      WidgetTrackParamBinding binding_pattern = WidgetTrackParamBinding.bind(pattern);

      return new FragmentNewBottomWidgetBinding((ConstraintLayout) rootView, containerStatus,
          binding_gps, binding_pattern);
    }
    // Names the missing include, gps or pattern, by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
