/*
 * Binds a card from the adapter_saved_track_grid layout: a CardView root plus three images and
 * three texts. bind exposes the root twice, as getRoot and as cvTrackRow, then checks the six
 * children in order and throws on the first missing one. inflate adds the card to a parent only
 * when asked, after inflating it unattached.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AdapterSavedTrackGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by lookup.
   */
  @NonNull
  public final CardView cvTrackRow;

  @NonNull
  public final ImageView ivTrackFavorite;

  @NonNull
  public final ImageView ivTrackMenu;

  @NonNull
  public final ImageView ivTrackPreview;

  @NonNull
  public final TextView tvTrackInfoDate;

  @NonNull
  public final TextView tvTrackInfoHeight;

  @NonNull
  public final TextView tvTrackName;

  private AdapterSavedTrackGridBinding(@NonNull CardView rootView, @NonNull CardView cvTrackRow,
      @NonNull ImageView ivTrackFavorite, @NonNull ImageView ivTrackMenu,
      @NonNull ImageView ivTrackPreview, @NonNull TextView tvTrackInfoDate,
      @NonNull TextView tvTrackInfoHeight, @NonNull TextView tvTrackName) {
    this.rootView = rootView;
    this.cvTrackRow = cvTrackRow;
    this.ivTrackFavorite = ivTrackFavorite;
    this.ivTrackMenu = ivTrackMenu;
    this.ivTrackPreview = ivTrackPreview;
    this.tvTrackInfoDate = tvTrackInfoDate;
    this.tvTrackInfoHeight = tvTrackInfoHeight;
    this.tvTrackName = tvTrackName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSavedTrackGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSavedTrackGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means the call returns the card itself, which bind
    // expects as its CardView root.
    View root = inflater.inflate(R.layout.adapter_saved_track_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSavedTrackGridBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The root serves as cv_track_row, so no lookup is made for it; this cast runs before any
      // child lookup, so a root that is not a CardView throws ClassCastException before the
      // missing-view checks.
      CardView cvTrackRow = (CardView) rootView;

      // From here id tracks the current lookup, and the message after a break names it, e.g.
      // "<package>:id/iv_track_menu" when iv_track_favorite exists but iv_track_menu does not.
      id = R.id.iv_track_favorite;
      ImageView ivTrackFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackFavorite == null) {
        break missingId;
      }

      id = R.id.iv_track_menu;
      ImageView ivTrackMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackMenu == null) {
        break missingId;
      }

      id = R.id.iv_track_preview;
      ImageView ivTrackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackPreview == null) {
        break missingId;
      }

      id = R.id.tv_track_info_date;
      TextView tvTrackInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackInfoDate == null) {
        break missingId;
      }

      id = R.id.tv_track_info_height;
      TextView tvTrackInfoHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackInfoHeight == null) {
        break missingId;
      }

      id = R.id.tv_track_name;
      TextView tvTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackName == null) {
        break missingId;
      }

      // This cast repeats the first one on the same object and cannot fail once that one has
      // passed.
      return new AdapterSavedTrackGridBinding((CardView) rootView, cvTrackRow, ivTrackFavorite,
          ivTrackMenu, ivTrackPreview, tvTrackInfoDate, tvTrackInfoHeight, tvTrackName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
