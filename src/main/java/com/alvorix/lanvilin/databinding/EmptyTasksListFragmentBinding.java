/*
 * Binds the empty_tasks_list_fragment layout: a LinearLayout root with one required TextView whose
 * id is tv_tracks_list_empty, exposed as tvTracksListEmpty. Callers either inflate a fresh tree,
 * which goes straight to bind, or pass bind a root that is already inflated; both paths end in the
 * same id check.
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

public final class EmptyTasksListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTracksListEmpty;

  private EmptyTasksListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTracksListEmpty) {
    this.rootView = rootView;
    this.tvTracksListEmpty = tvTracksListEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyTasksListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyTasksListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater even though attachToRoot is false, so the root's layout
    // attributes are resolved against it; only the addView below decides attachment.
    View root = inflater.inflate(R.layout.empty_tasks_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyTasksListFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.tv_tracks_list_empty;
      TextView tvTracksListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvTracksListEmpty == null) {
        break missingId;
      }

      return new EmptyTasksListFragmentBinding((LinearLayout) rootView, tvTracksListEmpty);
    }
    // Reached only through the break above; getResourceName turns the failed id into its full
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
