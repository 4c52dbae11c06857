/*
 * Binds the bottombar layout, whose LinearLayout root holds a second LinearLayout with id
 * bottombar. inflate creates the tree and bind finds that inner view. The binding keeps both the
 * root and the inner layout as separate references.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class BottombarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottombar;

  private BottombarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottombar) {
    this.rootView = rootView;
    this.bottombar = bottombar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottombarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottombarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; the branch below adds the view, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bottombar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottombarBinding bind(@NonNull View rootView) {
    // With a single required view there is no labelled block; one null check decides between
    // throwing and constructing.
    int id = R.id.bottombar;
    LinearLayout bottombar = ViewBindings.findChildViewById(rootView, id);
    if (bottombar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout; the bottombar field refers to the child found by id, not
    // to this root.
    return new BottombarBinding((LinearLayout) rootView, bottombar);
  }
}
