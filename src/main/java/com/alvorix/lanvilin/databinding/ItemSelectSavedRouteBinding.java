/*
 * Gives typed access to the views of the item_select_saved_route layout, whose root is a CardView.
 * Callers can inflate the layout through either inflate method, or pass an already inflated view
 * to bind; both paths end in bind. bind looks up each child by id, reuses the root as cvRouteRow,
 * and passes everything to the private constructor. A missing child ends in a NullPointerException
 * that names the first id not found.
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

public final class ItemSelectSavedRouteBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the same CardView object is also exposed publicly as cvRouteRow.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clRouteCardRoot;

  /**
   * Not a child lookup: bind casts the root itself to fill this field, so this field and getRoot()
   * hold the same object.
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
  public final ImageView ivRouteInfoDivider;

  @NonNull
  public final ImageView ivRoutePreview;

  @NonNull
  public final TextView tvRouteInfoDate;

  @NonNull
  public final TextView tvRouteInfoField;

  @NonNull
  public final TextView tvRouteName;

  /**
   * Private, so bind is the only way to build an instance; it stores the views as given and leaves
   * all null checks to bind.
   */
  private ItemSelectSavedRouteBinding(@NonNull CardView rootView,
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

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater does not turn the root element's layout_ attributes into
   * layout params; use the three-argument form when the parent is known.
   */
  @NonNull
  public static ItemSelectSavedRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectSavedRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the returned view is the layout's own CardView rather
    // than the parent, which bind relies on for its cast. The parent is still passed so the layout
    // params suit it. attachToParent true needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.item_select_saved_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectSavedRouteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id always holds the last id tried, so after a break it names the missing view; the labelled
    // block lets every failure reach the single throw after it.
    missingId: {
      id = R.id.cl_route_card_root;
      ConstraintLayout clRouteCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRouteCardRoot == null) {
        break missingId;
      }

      // Runs only after cl_route_card_root was found. A root that is not a CardView fails here
      // with ClassCastException instead of the missing-view message.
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

      return new ItemSelectSavedRouteBinding((CardView) rootView, clRouteCardRoot, cvRouteRow, ivMenu, ivRouteFavorite, ivRouteFieldIndicator, ivRouteInfoDivider, ivRoutePreview, tvRouteInfoDate, tvRouteInfoField, tvRouteName);
    }
    // Example: if only tv_route_name is absent, every earlier check passes, id ends as
    // R.id.tv_route_name, and the message reads "Missing required view with ID:
    // <package>:id/tv_route_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
