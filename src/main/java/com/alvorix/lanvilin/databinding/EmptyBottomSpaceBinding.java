/*
 * Binds the empty_bottom_space layout: inflate builds the view tree and hands its root to bind,
 * which finds the one required child v_splitter and keeps it with the root in final fields. If the
 * child is absent, bind throws rather than return a partly filled holder.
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

public final class EmptyBottomSpaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vSplitter;

  private EmptyBottomSpaceBinding(@NonNull LinearLayout rootView, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyBottomSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching, so the inflater has
    // no parent from which to build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyBottomSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does it when asked, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_bottom_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyBottomSpaceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new EmptyBottomSpaceBinding((LinearLayout) rootView, vSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
