/*
 * Binds the popup_actionbar_h layout, a RelativeLayout root holding a HorizontalScrollView named
 * scroller and a LinearLayout named contener, to final public fields. inflate builds the tree and
 * passes the root to bind, which finds contener, then scroller, and throws naming whichever is
 * missing first.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PopupActionbarHBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contener;

  @NonNull
  public final HorizontalScrollView scroller;

  private PopupActionbarHBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contener, @NonNull HorizontalScrollView scroller) {
    this.rootView = rootView;
    this.contener = contener;
    this.scroller = scroller;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupActionbarHBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupActionbarHBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the inflated RelativeLayout is returned,
    // and it is attached below when requested.
    View root = inflater.inflate(R.layout.popup_actionbar_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupActionbarHBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contener;
      // contener is searched among all descendants of the root, so it is found even when nested
      // inside scroller.
      LinearLayout contener = ViewBindings.findChildViewById(rootView, id);
      if (contener == null) {
        break missingId;
      }

      id = R.id.scroller;
      HorizontalScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, matching getRoot's return type, or this cast throws
      // ClassCastException.
      return new PopupActionbarHBinding((RelativeLayout) rootView, contener, scroller);
    }
    // If both children are missing, only contener is reported, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
