/*
 * Wraps the pick_dialog layout: a LinearLayout root with a RecyclerView list and a header text.
 * inflate only creates the view tree and hands it to bind. bind resolves the list first and then
 * the header, and throws naming the first one missing, so a returned binding always has both
 * fields set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PickDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPickList;

  @NonNull
  public final TextView tvPickDialogHeader;

  private PickDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPickList,
      @NonNull TextView tvPickDialogHeader) {
    this.rootView = rootView;
    this.rvPickList = rvPickList;
    this.tvPickDialogHeader = tvPickDialogHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the XML are not applied until a caller adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pick_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_pick_list;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // view carries the id, which is what triggers the break.
      RecyclerView rvPickList = ViewBindings.findChildViewById(rootView, id);
      if (rvPickList == null) {
        break missingId;
      }

      id = R.id.tv_pick_dialog_header;
      TextView tvPickDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDialogHeader == null) {
        break missingId;
      }

      // The LinearLayout cast is done last, so a root of another type fails with
      // ClassCastException only after both children were found.
      return new PickDialogBinding((LinearLayout) rootView, rvPickList, tvPickDialogHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
