/*
 * Binds the as_logs_activity layout, a FrameLayout root holding an OK button and header and data
 * text views, to typed fields. inflate creates the view tree and passes its root to bind. bind
 * resolves all three views or throws before any instance exists, so a returned binding never
 * carries null fields.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AsLogsActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvHeader;

  private AsLogsActivityBinding(@NonNull FrameLayout rootView, @NonNull Button btnOk,
      @NonNull TextView tvData, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvData = tvData;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsLogsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsLogsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params that match parent, without adding it
    // to parent yet.
    View root = inflater.inflate(R.layout.as_logs_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsLogsActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Lookup order is btn_ok, tv_data, tv_header. For example, with only tv_header absent, the
    // first two lookups succeed and id ends as R.id.tv_header.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout, which matches the return type of
      // getRoot.
      return new AsLogsActivityBinding((FrameLayout) rootView, btnOk, tvData, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
