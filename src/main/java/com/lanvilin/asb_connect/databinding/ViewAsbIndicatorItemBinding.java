/*
 * Binds the indicator item layout's root and its three child views to typed fields, either by
 * inflating the layout first or by taking a root view that is already inflated. Both inflate
 * overloads end in bind, which looks the children up by id in a fixed order and stops at the first
 * one that is absent. bind casts the root to LinearLayoutCompat, so the layout's top element must
 * be of that type.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ViewAsbIndicatorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewIndicator;

  @NonNull
  public final View viewLine;

  private ViewAsbIndicatorItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView tvTitle, @NonNull View viewIndicator, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.viewIndicator = viewIndicator;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsbIndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsbIndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // params and the view is added on the next step; passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_asb_indicator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsbIndicatorItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the throw below, with
    // id still holding the lookup that failed; for example, if tv_title is found but
    // view_indicator is not, id is R.id.view_indicator.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      View viewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here rather than the missing-view
      // message.
      return new ViewAsbIndicatorItemBinding((LinearLayoutCompat) rootView, tvTitle,
          viewIndicator, viewLine);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
