/*
 * Binds the item_pattern_selection layout, a CardView root holding an info ImageButton, a
 * ConstraintLayout background, two ImageViews and two TextViews. Inflate and bind follow one path:
 * the layout is inflated detached, attached if asked, and then bind resolves the children in
 * order. A binding is built only when all of them are present. The LPattern field and getRoot
 * return the same CardView.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemPatternSelectionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView LPattern;

  @NonNull
  public final ImageButton btnInfo;

  @NonNull
  public final ConstraintLayout clSelectableBg;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivIsAvailable;

  @NonNull
  public final TextView title;

  private ItemPatternSelectionBinding(@NonNull CardView rootView, @NonNull CardView LPattern,
      @NonNull ImageButton btnInfo, @NonNull ConstraintLayout clSelectableBg,
      @NonNull TextView hint, @NonNull ImageView icon, @NonNull ImageView ivIsAvailable,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.LPattern = LPattern;
    this.btnInfo = btnInfo;
    this.clSelectableBg = clSelectableBg;
    this.hint = hint;
    this.icon = icon;
    this.ivIsAvailable = ivIsAvailable;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatternSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatternSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pattern_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatternSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by name.
    int id;
    missingId: {
      // Because this is a cast rather than a lookup, it cannot fail the null check. A root that is
      // not a CardView throws a ClassCastException before any child is searched.
      CardView LPattern = (CardView) rootView;

      // The six lookups run btn_info, cl_selectable_bg, hint, icon, iv_is_available, then title.
      // If icon were absent, for instance, the first three are found, id is left at R.id.icon, and
      // that name goes into the exception.
      id = R.id.btn_info;
      ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.cl_selectable_bg;
      ConstraintLayout clSelectableBg = ViewBindings.findChildViewById(rootView, id);
      if (clSelectableBg == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_is_available;
      ImageView ivIsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (ivIsAvailable == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same reference as LPattern, so the binding stores
      // one CardView in two fields.
      return new ItemPatternSelectionBinding((CardView) rootView, LPattern, btnInfo, clSelectableBg,
          hint, icon, ivIsAvailable, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
