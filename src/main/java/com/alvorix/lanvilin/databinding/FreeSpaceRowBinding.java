/*
 * Wraps the free_space_row layout, whose root must be a LinearLayout, and exposes its single
 * required child v_splitter. Callers either go through one of the inflate methods, which end in
 * bind, or call bind on an already inflated view; either way the child is looked up once and then
 * held in a final field.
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

public final class FreeSpaceRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vSplitter;

  private FreeSpaceRowBinding(@NonNull LinearLayout rootView, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeSpaceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeSpaceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout parameters, and attaching is left
    // to addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.free_space_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeSpaceRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new FreeSpaceRowBinding((LinearLayout) rootView, vSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
