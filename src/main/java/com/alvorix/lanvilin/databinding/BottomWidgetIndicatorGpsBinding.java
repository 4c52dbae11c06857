/*
 * Same pattern as the plain indicator binding, plus a ViewAnimator icon, over the
 * bottom_widget_indicator_gps layout. A LinearLayout root holds icon, caption and value. inflate
 * creates the view tree and bind collects the three children into final fields. Binding fails with
 * a NullPointerException that names the first absent id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BottomWidgetIndicatorGpsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewAnimator icon;

  @NonNull
  public final TextView indicatorCaption;

  @NonNull
  public final TextView indicatorValue;

  private BottomWidgetIndicatorGpsBinding(@NonNull LinearLayout rootView,
      @NonNull ViewAnimator icon, @NonNull TextView indicatorCaption,
      @NonNull TextView indicatorValue) {
    this.rootView = rootView;
    this.icon = icon;
    this.indicatorCaption = indicatorCaption;
    this.indicatorValue = indicatorValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomWidgetIndicatorGpsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomWidgetIndicatorGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below rather than to the inflater, and that branch needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.bottom_widget_indicator_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomWidgetIndicatorGpsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is icon, indicator_caption, indicator_value. Whichever is found missing first
    // ends the block with id still pointing at it. For example, a layout lacking only icon reports
    // icon and never searches for the two text views.
    missingId: {
      id = R.id.icon;
      ViewAnimator icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indicator_caption;
      TextView indicatorCaption = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCaption == null) {
        break missingId;
      }

      id = R.id.indicator_value;
      TextView indicatorValue = ViewBindings.findChildViewById(rootView, id);
      if (indicatorValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new BottomWidgetIndicatorGpsBinding((LinearLayout) rootView, icon, indicatorCaption,
          indicatorValue);
    }
    // The numeric id from the failed step becomes a resource name, so the message reads as text,
    // not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
