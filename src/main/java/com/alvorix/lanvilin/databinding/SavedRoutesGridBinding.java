/*
 * Binds the saved_routes_grid layout, whose root is a CardView containing a ConstraintLayout, four
 * ImageViews and three TextViews. inflate builds the view tree and hands it to bind. bind checks
 * each required child in order and throws on the first absent one, so a returned binding has every
 * field set. The card is exposed twice, as getRoot() and as cvRouteRow, both the same object,
 * because bind takes it from the root instead of looking it up. Field names and lookup order match
 * SavedRoutesListBinding except that this layout has no divider image.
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

public final class SavedRoutesGridBinding implements ViewBinding {
  /**
   * The CardView root; getRoot returns it with that narrower type, and cvRouteRow refers to the
   * very same instance.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clRouteCardRoot;

  /**
   * Not a separate child: bind assigns the root to it, so any change made through cvRouteRow shows
   * on getRoot() too.
   */
  @NonNull
  public final CardView cvRouteRow;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivRouteFavorite;

  @NonNull
  public final ImageView ivRouteFieldIndicator;

  @NonNull
  public final ImageView ivRoutePreview;

  @NonNull
  public final TextView tvRouteInfoDate;

  @NonNull
  public final TextView tvRouteInfoField;

  @NonNull
  public final TextView tvRouteName;

  private SavedRoutesGridBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clRouteCardRoot, @NonNull CardView cvRouteRow,
      @NonNull ImageView ivMenu, @NonNull ImageView ivRouteFavorite,
      @NonNull ImageView ivRouteFieldIndicator, @NonNull ImageView ivRoutePreview,
      @NonNull TextView tvRouteInfoDate, @NonNull TextView tvRouteInfoField,
      @NonNull TextView tvRouteName) {
    this.rootView = rootView;
    this.clRouteCardRoot = clRouteCardRoot;
    this.cvRouteRow = cvRouteRow;
    this.ivMenu = ivMenu;
    this.ivRouteFavorite = ivRouteFavorite;
    this.ivRouteFieldIndicator = ivRouteFieldIndicator;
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
  public static SavedRoutesGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without a parent; the root's layout attributes then take effect only
    // once the card is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavedRoutesGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the root's layout params here; the inflater is told not to
    // attach.
    View root = inflater.inflate(R.layout.saved_routes_grid, parent, false);
    // Attaching by hand requires a non-null parent; null with attachToParent true throws a
    // NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavedRoutesGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id before its null check, so leaving the block by break carries the
    // failing id to the error code after it. With seven lookups, the reported id is the first one
    // missing in the order written.
    missingId: {
      id = R.id.cl_route_card_root;
      ConstraintLayout clRouteCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRouteCardRoot == null) {
        break missingId;
      }

      // The root itself serves as cvRouteRow, so there is no lookup or null check and id keeps its
      // previous value. A root that is not a CardView fails on this cast with a
      // ClassCastException, after the ConstraintLayout lookup has already succeeded.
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

      // rootView is cast a second time for the root field, so the first two constructor arguments
      // are the same reference.
      return new SavedRoutesGridBinding((CardView) rootView, clRouteCardRoot, cvRouteRow, ivMenu,
          ivRouteFavorite, ivRouteFieldIndicator, ivRoutePreview, tvRouteInfoDate, tvRouteInfoField,
          tvRouteName);
    }
    // Builds the message from the resource name of the missing id, in package:id/name form, and
    // throws it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
