/*
 * Binds the item_asb_implement_section layout, whose CardView root is also exposed as
 * cvMainContainer. bind casts the root first, then finds imDifferValue, the container, two text
 * views and the divider by id in that order. The first missing view ends binding with a
 * NullPointerException that names it. inflate builds the tree unattached and passes its root to
 * bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbImplementSectionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final CardView cvMainContainer;

  @NonNull
  public final AppCompatImageView imDifferValue;

  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final TextView tvNumberOfSection;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final View vDivider;

  private ItemAsbImplementSectionBinding(@NonNull CardView rootView,
      @NonNull CardView cvMainContainer, @NonNull AppCompatImageView imDifferValue,
      @NonNull LinearLayoutCompat llContainer, @NonNull TextView tvNumberOfSection,
      @NonNull TextView tvValue, @NonNull View vDivider) {
    this.rootView = rootView;
    this.cvMainContainer = cvMainContainer;
    this.imDifferValue = imDifferValue;
    this.llContainer = llContainer;
    this.tvNumberOfSection = tvNumberOfSection;
    this.tvValue = tvValue;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbImplementSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbImplementSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so bind sees the CardView root rather than parent.
    View root = inflater.inflate(R.layout.item_asb_implement_section, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbImplementSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any id is set, so a non-CardView root fails with ClassCastException, not the
      // missing-view message.
      CardView cvMainContainer = (CardView) rootView;

      id = R.id.im_differ_value;
      AppCompatImageView imDifferValue = ViewBindings.findChildViewById(rootView, id);
      if (imDifferValue == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_number_of_section;
      TextView tvNumberOfSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfSection == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The same CardView goes in twice, once as rootView and once as cvMainContainer.
      return new ItemAsbImplementSectionBinding((CardView) rootView, cvMainContainer,
          imDifferValue, llContainer, tvNumberOfSection, tvValue, vDivider);
    }
    // For example, if im_differ_value and ll_container are found but tv_number_of_section is not,
    // id is R.id.tv_number_of_section, and tv_value and v_divider are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
