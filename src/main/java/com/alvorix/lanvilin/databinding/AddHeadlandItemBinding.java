/*
 * Binds the add_headland_item layout, whose LinearLayout root doubles as llAddHeadland, and its
 * one TextView child. Both inflate paths end in bind, which checks that the child exists and
 * throws with its resource name if it does not.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddHeadlandItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAddHeadland;

  @NonNull
  public final TextView tvTitle;

  private AddHeadlandItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAddHeadland, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llAddHeadland = llAddHeadland;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddHeadlandItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddHeadlandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the returned view the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.add_headland_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddHeadlandItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    LinearLayout llAddHeadland = (LinearLayout) rootView;

    int id;
    // llAddHeadland is the root view itself, so only tv_title is searched for, and llAddHeadland
    // and getRoot() return the same object.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AddHeadlandItemBinding((LinearLayout) rootView, llAddHeadland, tvTitle);
    }
    // Reached only when tv_title was not found; getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
