/*
 * Binds the group_row layout, a LinearLayout root holding a RelativeLayout and two text views, to
 * typed fields. inflate builds the view tree and bind resolves the three children by ID, throwing
 * if any of them is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class GroupRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlGroup;

  @NonNull
  public final TextView tvGroupRow;

  @NonNull
  public final TextView tvShowStatus;

  private GroupRowBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlGroup,
      @NonNull TextView tvGroupRow, @NonNull TextView tvShowStatus) {
    this.rootView = rootView;
    this.rlGroup = rlGroup;
    this.tvGroupRow = tvGroupRow;
    this.tvShowStatus = tvShowStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; the explicit addView below attaches the
    // view, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // rl_group must be a descendant of the root. A root that itself carries this ID does not
      // count, because the search skips the view it starts from.
      id = R.id.rl_group;
      RelativeLayout rlGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup == null) {
        break missingId;
      }

      id = R.id.tv_group_row;
      TextView tvGroupRow = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupRow == null) {
        break missingId;
      }

      id = R.id.tv_show_status;
      TextView tvShowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvShowStatus == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a wrong root type would cause a ClassCastException.
      return new GroupRowBinding((LinearLayout) rootView, rlGroup, tvGroupRow, tvShowStatus);
    }
    // The message names whichever of rl_group, tv_group_row or tv_show_status was checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
