/*
 * Inflates or wraps the pattern_widget layout and keeps typed references to its ConstraintLayout
 * root and three children: an icon image, an availability image and a title text. Callers either
 * go through inflate, which always ends in bind, or hand an existing view straight to bind. bind
 * looks each child up by id and builds the object only once all three are found, so every public
 * field is non-null afterwards.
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

public final class PatternWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout LPattern;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivIsAvailable;

  @NonNull
  public final TextView title;

  private PatternWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout LPattern, @NonNull ImageView icon,
      @NonNull ImageView ivIsAvailable, @NonNull TextView title) {
    this.rootView = rootView;
    // LPattern gets the same object as rootView, because bind casts the root itself for it rather
    // than searching among the children.
    this.LPattern = LPattern;
    this.icon = icon;
    this.ivIsAvailable = ivIsAvailable;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatternWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatternWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater uses parent only to build layout params;
    // attaching happens separately below, which means attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.pattern_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatternWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any id lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException, not with the missing-view message.
      ConstraintLayout LPattern = (ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_is_available;
      ImageView ivIsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (ivIsAvailable == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PatternWidgetBinding((ConstraintLayout) rootView, LPattern, icon, ivIsAvailable,
          title);
    }
    // Reached only by a break; id still holds the last id tried, so the message names the first
    // absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
