/*
 * Wraps the inflated field_row layout so callers get typed references to its checkbox, two image
 * views, four text views and the containers, with no repeated lookups by id. Either inflate
 * overload builds the view tree and passes it to bind, which resolves each required child once and
 * fails fast, naming the first absent id. The results are stored in final fields, so an instance
 * never changes after construction. The root is both the private rootView and the public rlRow, so
 * getRoot() and rlRow return the same RelativeLayout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class FieldRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbSelectFields;

  @NonNull
  public final AppCompatImageView ivFieldPreview;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llFieldPreview;

  @NonNull
  public final RoundedLayout rlHolder;

  /**
   * Same object as rootView: it is taken by casting the root, not found by id.
   */
  @NonNull
  public final RelativeLayout rlRow;

  @NonNull
  public final TextView tvFieldArea;

  @NonNull
  public final TextView tvFieldCulture;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvSplitter;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null before this runs.
   */
  private FieldRowBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbSelectFields,
      @NonNull AppCompatImageView ivFieldPreview, @NonNull AppCompatImageView ivPreview,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout ll,
      @NonNull LinearLayout llFieldPreview, @NonNull RoundedLayout rlHolder,
      @NonNull RelativeLayout rlRow, @NonNull TextView tvFieldArea, @NonNull TextView tvFieldCulture,
      @NonNull TextView tvFieldName, @NonNull TextView tvSplitter) {
    this.rootView = rootView;
    this.cbSelectFields = cbSelectFields;
    this.ivFieldPreview = ivFieldPreview;
    this.ivPreview = ivPreview;
    this.linearLayout = linearLayout;
    this.ll = ll;
    this.llFieldPreview = llFieldPreview;
    this.rlHolder = rlHolder;
    this.rlRow = rlRow;
    this.tvFieldArea = tvFieldArea;
    this.tvFieldCulture = tvFieldCulture;
    this.tvFieldName = tvFieldName;
    this.tvSplitter = tvSplitter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params for, so the
    // caller attaches and sizes the row later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit that parent, while false
    // keeps it from attaching, so attachment happens below at most once.
    View root = inflater.inflate(R.layout.field_row, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, and
    // reaching the return means all were found. Example: if iv_preview is absent, cb_select_fields
    // and iv_field_preview pass, id becomes R.id.iv_preview, and the exception below names it.
    missingId: {
      id = R.id.cb_select_fields;
      CheckBox cbSelectFields = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectFields == null) {
        break missingId;
      }

      id = R.id.iv_field_preview;
      AppCompatImageView ivFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreview == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll_field_preview;
      LinearLayout llFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (llFieldPreview == null) {
        break missingId;
      }

      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      // rlRow is the root view itself, not a child, so it is cast rather than looked up; the cast
      // throws ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout rlRow = (RelativeLayout) rootView;

      id = R.id.tv_field_area;
      TextView tvFieldArea = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldArea == null) {
        break missingId;
      }

      id = R.id.tv_field_culture;
      TextView tvFieldCulture = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCulture == null) {
        break missingId;
      }

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_splitter;
      TextView tvSplitter = ViewBindings.findChildViewById(rootView, id);
      if (tvSplitter == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, so rootView and rlRow hold one
      // object.
      return new FieldRowBinding((RelativeLayout) rootView, cbSelectFields, ivFieldPreview,
          ivPreview, linearLayout, ll, llFieldPreview, rlHolder, rlRow, tvFieldArea,
          tvFieldCulture, tvFieldName, tvSplitter);
    }
    // id is the value set just before the failing break. getResourceName turns it into a
    // package:type/name string for the message, and it throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals that the layout lacks a view this binding declares as
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
