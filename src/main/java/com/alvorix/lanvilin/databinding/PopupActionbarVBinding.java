/*
 * Binds the popup_actionbar_v layout to typed view fields. Either inflate method builds the view
 * tree and passes its root to bind, which looks up five child views by ID and hands them, with the
 * root, to the private constructor. An instance exists only after every lookup succeeds, so each
 * field is non-null, and no field changes after construction.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PopupActionbarVBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contener;

  @NonNull
  public final LinearLayout llGpsMenuDivider;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleContent;

  /**
   * Private, so instances come only from bind once all lookups have passed.
   */
  private PopupActionbarVBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contener,
      @NonNull LinearLayout llGpsMenuDivider, @NonNull ScrollView scroller,
      @NonNull TextView title, @NonNull LinearLayout titleContent) {
    this.rootView = rootView;
    this.contener = contener;
    this.llGpsMenuDivider = llGpsMenuDivider;
    this.scroller = scroller;
    this.title = title;
    this.titleContent = titleContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupActionbarVBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are dropped and the root stays detached; the
    // caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupActionbarVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params, while false defers attaching to the next line;
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_actionbar_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupActionbarVBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // A null lookup breaks out with id still holding that view's ID, which skips the return. The
    // lookups run in this order, so if both scroller and title were missing, only scroller would
    // be reported.
    missingId: {
      id = R.id.contener;
      LinearLayout contener = ViewBindings.findChildViewById(rootView, id);
      if (contener == null) {
        break missingId;
      }

      id = R.id.ll_gps_menu_divider;
      LinearLayout llGpsMenuDivider = ViewBindings.findChildViewById(rootView, id);
      if (llGpsMenuDivider == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_content;
      LinearLayout titleContent = ViewBindings.findChildViewById(rootView, id);
      if (titleContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PopupActionbarVBinding((LinearLayout) rootView, contener, llGpsMenuDivider,
          scroller, title, titleContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
