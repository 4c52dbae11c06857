/*
 * Binds the item_asb_test_drive_overview layout, whose root is a MaterialCardView, to typed
 * fields: a main icon, five text views and a divider view. inflate builds the card from that
 * layout and calls bind. bind looks up the seven child ids in order and returns a binding holding
 * them, or throws a NullPointerException naming the first missing id.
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

import com.google.android.material.card.MaterialCardView;
import com.lanvilin.asb_connect.R;

public final class ItemAsbTestDriveOverviewBinding implements ViewBinding {
  /**
   * The root is a card, not a LinearLayout. getRoot returns it with that type, so callers can use
   * card methods without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView imMainIcon;

  @NonNull
  public final TextView tvFirstItem;

  @NonNull
  public final TextView tvSecondItem;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvThirdItem;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so bind checks only that a view with this id exists, not its widget
   * type.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private; bind is the only caller. The five TextView parameters share a type, so reordering
   * them in that call would compile and mislabel the text fields.
   */
  private ItemAsbTestDriveOverviewBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatImageView imMainIcon, @NonNull TextView tvFirstItem, @NonNull TextView tvSecondItem, @NonNull TextView tvSubtitle, @NonNull TextView tvThirdItem, @NonNull TextView tvTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imMainIcon = imMainIcon;
    this.tvFirstItem = tvFirstItem;
    this.tvSecondItem = tvSecondItem;
    this.tvSubtitle = tvSubtitle;
    this.tvThirdItem = tvThirdItem;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbTestDriveOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the card gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbTestDriveOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. With attachToParent false, a parent still shapes the card's
    // layout params; true requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_asb_test_drive_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbTestDriveOverviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps out of this block with id naming the view that was missing.
    missingId: {
      id = R.id.im_main_icon;
      AppCompatImageView imMainIcon = ViewBindings.findChildViewById(rootView, id);
      if (imMainIcon == null) {
        break missingId;
      }

      id = R.id.tv_first_item;
      TextView tvFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstItem == null) {
        break missingId;
      }

      id = R.id.tv_second_item;
      TextView tvSecondItem = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondItem == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_third_item;
      TextView tvThirdItem = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdItem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast requires the top view to be a MaterialCardView; any other type throws
      // ClassCastException.
      return new ItemAsbTestDriveOverviewBinding((MaterialCardView) rootView, imMainIcon, tvFirstItem, tvSecondItem, tvSubtitle, tvThirdItem, tvTitle, viewDivider);
    }
    // If only view_divider is absent, six checks pass, id is R.id.view_divider, and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
