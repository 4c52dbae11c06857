/*
 * Binds the item_ntrip_presets_empty layout, whose root is a single TextView. bind does no child
 * lookups: it rejects a null root and casts it, so tvMessage and getRoot return one and the same
 * view. inflate creates the layout and passes its root to bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class ItemNtripPresetsEmptyBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvMessage;

  private ItemNtripPresetsEmptyBinding(@NonNull TextView rootView, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNtripPresetsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNtripPresetsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false supplies layout params from the parent and still returns
    // the TextView root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_ntrip_presets_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNtripPresetsEmptyBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java, and no other call would touch rootView before
    // the binding is built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The message view is the root itself. A root of another type throws ClassCastException.
    TextView tvMessage = (TextView) rootView;

    return new ItemNtripPresetsEmptyBinding((TextView) rootView, tvMessage);
  }
}
