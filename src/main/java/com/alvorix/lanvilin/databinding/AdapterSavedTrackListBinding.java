/*
 * Binds the adapter_saved_track_list layout: a CardView root that is also exposed as cvTrackRow,
 * plus a divider, three images and four texts. bind aliases the root, looks up eight children in
 * order and builds the instance only if none is missing; otherwise it names the first missing ID
 * in a NullPointerException. The inflate overloads differ only in whether a parent is supplied for
 * layout params and attachment.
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

public final class AdapterSavedTrackListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvTrackRow;

  /**
   * Typed as plain View, so any view class under the divider ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivTrackFavorite;

  @NonNull
  public final ImageView ivTrackMenu;

  @NonNull
  public final ImageView ivTrackPreview;

  @NonNull
  public final TextView tvTrackComma;

  @NonNull
  public final TextView tvTrackInfoDate;

  @NonNull
  public final TextView tvTrackInfoHeight;

  @NonNull
  public final TextView tvTrackName;

  private AdapterSavedTrackListBinding(@NonNull CardView rootView, @NonNull CardView cvTrackRow,
      @NonNull View divider, @NonNull ImageView ivTrackFavorite, @NonNull ImageView ivTrackMenu,
      @NonNull ImageView ivTrackPreview, @NonNull TextView tvTrackComma,
      @NonNull TextView tvTrackInfoDate, @NonNull TextView tvTrackInfoHeight,
      @NonNull TextView tvTrackName) {
    this.rootView = rootView;
    this.cvTrackRow = cvTrackRow;
    this.divider = divider;
    this.ivTrackFavorite = ivTrackFavorite;
    this.ivTrackMenu = ivTrackMenu;
    this.ivTrackPreview = ivTrackPreview;
    this.tvTrackComma = tvTrackComma;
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
  public static AdapterSavedTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSavedTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the CardView root that bind casts; attachment, if
    // requested, happens next via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_saved_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSavedTrackListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Aliasing the root first means a root of the wrong type fails with ClassCastException
      // before any child is searched.
      CardView cvTrackRow = (CardView) rootView;

      // Lookups run in field order, so with both divider and tv_track_name missing the error names
      // divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      // Each lookup searches the root's descendants and returns the first view carrying the ID, so
      // duplicate IDs deeper in the tree resolve to whichever is found first.
      id = R.id.tv_track_comma;
      TextView tvTrackComma = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackComma == null) {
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

      // cvTrackRow and the cast root are the same object, so getRoot() and cvTrackRow are
      // interchangeable.
      return new AdapterSavedTrackListBinding((CardView) rootView, cvTrackRow, divider,
          ivTrackFavorite, ivTrackMenu, ivTrackPreview, tvTrackComma, tvTrackInfoDate,
          tvTrackInfoHeight, tvTrackName);
    }
    // id is read only here after a break, when it holds the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
