/*
 * Holds typed references to the views of the FAQ dialog: a title, an icon, a close button and two
 * FrameLayouts, flLayout and vgRoot, inside a LinearLayout root. inflate builds
 * R.layout.dialog_asb_faq_custom_layout and hands the root to bind. bind finds the five children
 * by id and throws on the first one that is absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvilin.asb_connect.R;

public final class DialogAsbFaqCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final ImageView ivFaqIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * vgRoot is a FrameLayout looked up by id among the children; it is a child view, not rootView,
   * which getRoot returns.
   */
  @NonNull
  public final FrameLayout vgRoot;

  private DialogAsbFaqCustomLayoutBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnClose, @NonNull FrameLayout flLayout, @NonNull ImageView ivFaqIcon, @NonNull TextView tvTitle, @NonNull FrameLayout vgRoot) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flLayout = flLayout;
    this.ivFaqIcon = ivFaqIcon;
    this.tvTitle = tvTitle;
    this.vgRoot = vgRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbFaqCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbFaqCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated layout root itself. When attachToParent is true, parent must be
    // non-null and receives the root before bind runs.
    View root = inflater.inflate(R.layout.dialog_asb_faq_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbFaqCustomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the labelled break carries the failing id out. For example, a
    // layout without fl_layout leaves id at R.id.fl_layout, and the message names it.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.fl_layout;
      FrameLayout flLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLayout == null) {
        break missingId;
      }

      id = R.id.iv_faq_icon;
      ImageView ivFaqIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFaqIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_root;
      FrameLayout vgRoot = ViewBindings.findChildViewById(rootView, id);
      if (vgRoot == null) {
        break missingId;
      }

      // Builds the holder only after all five lookups succeeded; rootView must be a LinearLayout.
      return new DialogAsbFaqCustomLayoutBinding((LinearLayout) rootView, btnClose, flLayout, ivFaqIcon, tvTitle, vgRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
