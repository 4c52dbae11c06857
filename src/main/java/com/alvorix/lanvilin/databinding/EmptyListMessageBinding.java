/*
 * Binds the empty_list_message layout, whose FrameLayout root holds one required TextView,
 * tv_empty_list_message. inflate builds the tree and passes its root to bind; bind looks the text
 * view up by id and throws, naming the id, when it is absent, so a returned holder always has both
 * views set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EmptyListMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvEmptyListMessage;

  private EmptyListMessageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvEmptyListMessage) {
    this.rootView = rootView;
    this.tvEmptyListMessage = tvEmptyListMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyListMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyListMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_list_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyListMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // The id is stored before the lookup so that, on a miss, the code after the block can turn
      // this same value into a full resource name ending in id/tv_empty_list_message for the
      // message.
      id = R.id.tv_empty_list_message;
      TextView tvEmptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListMessage == null) {
        break missingId;
      }

      // The cast assumes the passed view is a FrameLayout; any other root type gives a
      // ClassCastException here rather than the missing-view error.
      return new EmptyListMessageBinding((FrameLayout) rootView, tvEmptyListMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
