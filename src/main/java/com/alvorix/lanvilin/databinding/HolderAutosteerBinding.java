/*
 * Binds the holder_autosteer layout, a LinearLayout root holding an image and a text view, to
 * typed fields. inflate builds the view tree and bind resolves the two children, throwing a
 * NullPointerException that names the first one missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class HolderAutosteerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAutosteer;

  /**
   * Same object as rootView, since bind casts the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvAutosteerSsid;

  private HolderAutosteerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAutosteer,
      @NonNull LinearLayout llRoot, @NonNull TextView tvAutosteerSsid) {
    this.rootView = rootView;
    this.ivAutosteer = ivAutosteer;
    this.llRoot = llRoot;
    this.tvAutosteerSsid = tvAutosteerSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAutosteerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderAutosteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params. Attaching is done by addView, which needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.holder_autosteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAutosteerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.iv_autosteer;
      ImageView ivAutosteer = ViewBindings.findChildViewById(rootView, id);
      if (ivAutosteer == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing iv_autosteer is reported first, while a
      // wrong root type fails here before tv_autosteer_ssid is checked.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_autosteer_ssid;
      TextView tvAutosteerSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvAutosteerSsid == null) {
        break missingId;
      }

      return new HolderAutosteerBinding((LinearLayout) rootView, ivAutosteer, llRoot,
          tvAutosteerSsid);
    }
    // Reached only by a break. id is iv_autosteer or tv_autosteer_ssid, whichever lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
