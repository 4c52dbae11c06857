/*
 * Wraps lets_start_fragment, whose LinearLayout root also serves as the main container, and
 * exposes an image view and two text views found beneath it. Inflation delegates to bind. bind
 * looks the three children up in a fixed order and throws an exception naming the first one that
 * is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class LetsStartFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object that getRoot returns, not to a separate child view.
   */
  @NonNull
  public final LinearLayout clMainContainer;

  @NonNull
  public final AppCompatImageView ivTypeIcon;

  @NonNull
  public final TextView tvJustTap;

  @NonNull
  public final TextView tvLetsStartText;

  private LetsStartFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clMainContainer, @NonNull AppCompatImageView ivTypeIcon,
      @NonNull TextView tvJustTap, @NonNull TextView tvLetsStartText) {
    this.rootView = rootView;
    this.clMainContainer = clMainContainer;
    this.ivTypeIcon = ivTypeIcon;
    this.tvJustTap = tvJustTap;
    this.tvLetsStartText = tvLetsStartText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LetsStartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LetsStartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lets_start_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LetsStartFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The container is not looked up by id; the root itself is cast and used. A root that is not
      // a LinearLayout therefore throws ClassCastException here, before any child is checked.
      LinearLayout clMainContainer = (LinearLayout) rootView;

      // The lookup order is icon, tap hint, then start text. For example, if both text views are
      // absent, the message names tv_just_tap.
      id = R.id.iv_type_icon;
      AppCompatImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.tv_just_tap;
      TextView tvJustTap = ViewBindings.findChildViewById(rootView, id);
      if (tvJustTap == null) {
        break missingId;
      }

      id = R.id.tv_lets_start_text;
      TextView tvLetsStartText = ViewBindings.findChildViewById(rootView, id);
      if (tvLetsStartText == null) {
        break missingId;
      }

      // rootView and clMainContainer are passed as the same object, so getRoot and clMainContainer
      // always agree.
      return new LetsStartFragmentBinding((LinearLayout) rootView, clMainContainer, ivTypeIcon,
          tvJustTap, tvLetsStartText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
