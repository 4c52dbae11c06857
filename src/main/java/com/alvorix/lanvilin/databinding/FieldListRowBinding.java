/*
 * Holds typed references to one row of the field_list_row layout. The row contains a selection
 * CheckBox, three ImageViews, two TextViews, a Barrier and a splitter View under a
 * ConstraintLayout root. inflate creates a row, optionally attaches it, and passes the root to
 * bind. bind checks the eight descendants by id and builds the binding only once all of them are
 * present.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FieldListRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper rather than a drawn widget, yet bind still requires it
   * like any other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CheckBox cbSelectField;

  /**
   * Refers to the same object as rootView; bind fills both from the one cast root.
   */
  @NonNull
  public final ConstraintLayout cvFieldRow;

  @NonNull
  public final ImageView ivAdditionalMenuIcon;

  @NonNull
  public final ImageView ivFieldPreview;

  @NonNull
  public final ImageView ivFieldWarning;

  @NonNull
  public final TextView tvFieldInfo;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final View vSplitter;

  private FieldListRowBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull CheckBox cbSelectField, @NonNull ConstraintLayout cvFieldRow,
      @NonNull ImageView ivAdditionalMenuIcon, @NonNull ImageView ivFieldPreview,
      @NonNull ImageView ivFieldWarning, @NonNull TextView tvFieldInfo,
      @NonNull TextView tvFieldName, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cbSelectField = cbSelectField;
    this.cvFieldRow = cvFieldRow;
    this.ivAdditionalMenuIcon = ivAdditionalMenuIcon;
    this.ivFieldPreview = ivFieldPreview;
    this.ivFieldWarning = ivFieldWarning;
    this.tvFieldInfo = tvFieldInfo;
    this.tvFieldName = tvFieldName;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the row detached, with no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only shapes LayoutParams, and the addView below
    // attaches when asked to.
    View root = inflater.inflate(R.layout.field_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldListRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // Each failed lookup breaks out with id set to the identifier being checked. For example, a
    // row that has barrier and cb_select_field but lacks iv_additional_menu_icon is reported by
    // that icon's resource name.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cb_select_field;
      CheckBox cbSelectField = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectField == null) {
        break missingId;
      }

      // This cast runs only after barrier and cb_select_field are found. If either is missing, the
      // missing-id exception is thrown instead of a ClassCastException from a root of the wrong
      // type.
      ConstraintLayout cvFieldRow = (ConstraintLayout) rootView;

      id = R.id.iv_additional_menu_icon;
      ImageView ivAdditionalMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAdditionalMenuIcon == null) {
        break missingId;
      }

      id = R.id.iv_field_preview;
      ImageView ivFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreview == null) {
        break missingId;
      }

      id = R.id.iv_field_warning;
      ImageView ivFieldWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldWarning == null) {
        break missingId;
      }

      id = R.id.tv_field_info;
      TextView tvFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldInfo == null) {
        break missingId;
      }

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      return new FieldListRowBinding((ConstraintLayout) rootView, barrier, cbSelectField, cvFieldRow,
          ivAdditionalMenuIcon, ivFieldPreview, ivFieldWarning, tvFieldInfo, tvFieldName,
          vSplitter);
    }
    // Reached only through a break, so id is always one of the identifiers assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
