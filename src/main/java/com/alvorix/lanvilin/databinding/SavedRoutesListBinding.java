/*
 * Binds the saved_routes_list layout, a CardView root holding a ConstraintLayout, five ImageViews
 * and three TextViews. The inflate overloads inflate the tree and delegate to bind. bind resolves
 * each child in a fixed order and either returns a binding with all fields set or throws, naming
 * the first missing id. As in SavedRoutesGridBinding, cvRouteRow is the root rather than a child,
 * so getRoot() and cvRouteRow return one object. The extra iv_route_info_divider image is the only
 * child the grid binding lacks.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SavedRoutesListBinding implements ViewBinding {
  /**
   * The CardView root shared with cvRouteRow; getRoot returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clRouteCardRoot;

  /**
   * Assigned from the root in bind, not looked up, so it is the same reference as rootView.
   */
  @NonNull
  public final CardView cvRouteRow;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivRouteFavorite;

  @NonNull
  public final ImageView ivRouteFieldIndicator;

  /**
   * Required like every other child: a layout without iv_route_info_divider cannot be bound, and
   * bind throws naming it.
   */
  @NonNull
  public final ImageView ivRouteInfoDivider;

  @NonNull
  public final ImageView ivRoutePreview;

  @NonNull
  public final TextView tvRouteInfoDate;

  @NonNull
  public final TextView tvRouteInfoField;

  @NonNull
  public final TextView tvRouteName;

  private SavedRoutesListBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clRouteCardRoot, @NonNull CardView cvRouteRow,
      @NonNull ImageView ivMenu, @NonNull ImageView ivRouteFavorite,
      @NonNull ImageView ivRouteFieldIndicator, @NonNull ImageView ivRouteInfoDivider,
      @NonNull ImageView ivRoutePreview, @NonNull TextView tvRouteInfoDate,
      @NonNull TextView tvRouteInfoField, @NonNull TextView tvRouteName) {
    this.rootView = rootView;
    this.clRouteCardRoot = clRouteCardRoot;
    this.cvRouteRow = cvRouteRow;
    this.ivMenu = ivMenu;
    this.ivRouteFavorite = ivRouteFavorite;
    this.ivRouteFieldIndicator = ivRouteFieldIndicator;
    this.ivRouteInfoDivider = ivRouteInfoDivider;
    this.ivRoutePreview = ivRoutePreview;
    this.tvRouteInfoDate = tvRouteInfoDate;
    this.tvRouteInfoField = tvRouteInfoField;
    this.tvRouteName = tvRouteName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SavedRoutesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the card without a parent, leaving it unattached; root layout params are not
    // resolved until it is placed somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavedRoutesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only lends its LayoutParams type to the root.
    View root = inflater.inflate(R.layout.saved_routes_list, parent, false);
    // attachToParent true with a null parent fails on addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavedRoutesListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each of the eight lookups, so after a break it names the view that
    // came back null. Reaching the code below the block is possible only through such a break,
    // since the block ends in a return.
    missingId: {
      id = R.id.cl_route_card_root;
      ConstraintLayout clRouteCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRouteCardRoot == null) {
        break missingId;
      }

      // No lookup: the root is taken as the row card, and a non-CardView root throws
      // ClassCastException here instead of the missing-view error.
      CardView cvRouteRow = (CardView) rootView;

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_route_favorite;
      ImageView ivRouteFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteFavorite == null) {
        break missingId;
      }

      id = R.id.iv_route_field_indicator;
      ImageView ivRouteFieldIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteFieldIndicator == null) {
        break missingId;
      }

      id = R.id.iv_route_info_divider;
      ImageView ivRouteInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteInfoDivider == null) {
        break missingId;
      }

      id = R.id.iv_route_preview;
      ImageView ivRoutePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivRoutePreview == null) {
        break missingId;
      }

      id = R.id.tv_route_info_date;
      TextView tvRouteInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteInfoDate == null) {
        break missingId;
      }

      id = R.id.tv_route_info_field;
      TextView tvRouteInfoField = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteInfoField == null) {
        break missingId;
      }

      id = R.id.tv_route_name;
      TextView tvRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteName == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as cvRouteRow.
      return new SavedRoutesListBinding((CardView) rootView, clRouteCardRoot, cvRouteRow, ivMenu,
          ivRouteFavorite, ivRouteFieldIndicator, ivRouteInfoDivider, ivRoutePreview, tvRouteInfoDate,
          tvRouteInfoField, tvRouteName);
    }
    // Converts the failing id to its resource name, so a missing divider yields a message ending
    // in id/iv_route_info_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
