/*
 * Binds the views of fragment_asb_child_diagram: a connection-diagram image that bind requires,
 * and four text views (title, controller, NTRIP, power wheel) that may be missing and stay null.
 * inflate builds the layout and hands its root to bind, which keeps it as a plain View with no
 * cast.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbChildDiagramBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The only required view; without it, bind throws a NullPointerException naming
   * im_connections_diagrams.
   */
  @NonNull
  public final AppCompatImageView imConnectionsDiagrams;

  /**
   * Null when absent; the same applies to tvNtrip, tvPowerWheel and tvTitle, so callers must check
   * each one before use.
   */
  @Nullable
  public final TextView tvController;

  @Nullable
  public final TextView tvNtrip;

  @Nullable
  public final TextView tvPowerWheel;

  @Nullable
  public final TextView tvTitle;

  private FragmentAsbChildDiagramBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imConnectionsDiagrams, @Nullable TextView tvController,
      @Nullable TextView tvNtrip, @Nullable TextView tvPowerWheel, @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.imConnectionsDiagrams = imConnectionsDiagrams;
    this.tvController = tvController;
    this.tvNtrip = tvNtrip;
    this.tvPowerWheel = tvPowerWheel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChildDiagramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChildDiagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, when asked for, is done by addView below rather than by the inflater.
    View root = inflater.inflate(R.layout.fragment_asb_child_diagram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbChildDiagramBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    missingId: {
      // This is the only lookup that can break out, so any failure of bind names this id.
      id = R.id.im_connections_diagrams;
      AppCompatImageView imConnectionsDiagrams = ViewBindings.findChildViewById(rootView, id);
      if (imConnectionsDiagrams == null) {
        break missingId;
      }

      // No lookup from here on breaks out, so once the image is found bind always builds the
      // binding.
      id = R.id.tv_controller;
      TextView tvController = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_ntrip;
      TextView tvNtrip = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_power_wheel;
      TextView tvPowerWheel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      // Optional text views are passed through as found, null included, and the root keeps its
      // inflated type.
      return new FragmentAsbChildDiagramBinding(rootView, imConnectionsDiagrams, tvController,
          tvNtrip, tvPowerWheel, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
