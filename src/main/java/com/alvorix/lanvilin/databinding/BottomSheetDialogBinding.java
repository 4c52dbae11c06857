/*
 * Wraps the bottom_sheet_dialog layout: a LinearLayout root holding three SortSelectRowView rows
 * and a title TextView. Callers get an instance either by inflating, where both overloads funnel
 * into bind, or by calling bind on a view they already have. bind needs all four children and
 * fails fast on the first one it cannot find. The fields are final and set once in the private
 * constructor, so an instance always holds every view.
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

import com.lanvilin.task_manager.dialogs.bottom_sheet.SortSelectRowView;
import com.alvorix.lanvilin.R;

public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SortSelectRowView ssvDateCreated;

  @NonNull
  public final SortSelectRowView ssvName;

  @NonNull
  public final SortSelectRowView ssvType;

  @NonNull
  public final TextView tvTitle;

  private BottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SortSelectRowView ssvDateCreated, @NonNull SortSelectRowView ssvName,
      @NonNull SortSelectRowView ssvType, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ssvDateCreated = ssvDateCreated;
    this.ssvName = ssvName;
    this.ssvType = ssvType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means there is nothing to attach to and no container to take layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the explicit addView below does it, so it must not happen
    // twice. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order: ssv_date_created, ssv_name, ssv_type, tv_title. The first
    // null breaks out with id still set to that view's id, and the views after it are not looked
    // up. For example, if only ssv_type is absent, the error names ssv_type.
    missingId: {
      id = R.id.ssv_date_created;
      SortSelectRowView ssvDateCreated = ViewBindings.findChildViewById(rootView, id);
      if (ssvDateCreated == null) {
        break missingId;
      }

      id = R.id.ssv_name;
      SortSelectRowView ssvName = ViewBindings.findChildViewById(rootView, id);
      if (ssvName == null) {
        break missingId;
      }

      id = R.id.ssv_type;
      SortSelectRowView ssvType = ViewBindings.findChildViewById(rootView, id);
      if (ssvType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new BottomSheetDialogBinding((LinearLayout) rootView, ssvDateCreated, ssvName, ssvType,
          tvTitle);
    }
    // getResourceName turns the numeric id into its readable resource name for the message; it
    // throws if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
