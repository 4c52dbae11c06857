/*
 * Binds the item_track_select layout: a ConstraintLayout row with a track icon and two text views.
 * inflate creates the tree and passes it to bind. bind requires the three child ids in order and
 * throws a NullPointerException that names the first one absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemTrackSelectBinding implements ViewBinding {
  /**
   * No field holds the root under another name here, so getRoot() is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTrackIcon;

  @NonNull
  public final TextView tvTrackInfo;

  @NonNull
  public final TextView tvTrackName;

  private ItemTrackSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTrackIcon, @NonNull TextView tvTrackInfo,
      @NonNull TextView tvTrackName) {
    this.rootView = rootView;
    this.ivTrackIcon = ivTrackIcon;
    this.tvTrackInfo = tvTrackInfo;
    this.tvTrackName = tvTrackName;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root element's layout_ attributes are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the ConstraintLayout itself is returned for bind to cast;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_track_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Example: with iv_track_icon present but tv_track_info absent, the block breaks after the
    // second lookup, and tv_track_name is never checked.
    missingId: {
      id = R.id.iv_track_icon;
      ImageView ivTrackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackIcon == null) {
        break missingId;
      }

      id = R.id.tv_track_info;
      TextView tvTrackInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackInfo == null) {
        break missingId;
      }

      id = R.id.tv_track_name;
      TextView tvTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackName == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a ConstraintLayout but has all
      // three children fails here with ClassCastException.
      return new ItemTrackSelectBinding((ConstraintLayout) rootView, ivTrackIcon, tvTrackInfo, tvTrackName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
