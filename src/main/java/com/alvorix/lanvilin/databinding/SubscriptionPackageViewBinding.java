/*
 * Binds the views of one subscription package card layout to typed fields, from a fresh inflation
 * or from a view inflated elsewhere. Both inflate overloads end in bind, which looks up thirteen
 * children by id under the root. Eleven are required and stop binding with a named-id exception
 * when absent. The remaining two, a linear layout and a plain view, are optional and come through
 * as null when missing. The private constructor only stores what bind found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SubscriptionPackageViewBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires the passed view to be a ConstraintLayout because it
   * casts it before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView billing1;

  @NonNull
  public final TextView billing2;

  @NonNull
  public final TextView billing3;

  @NonNull
  public final TextView billing4;

  @NonNull
  public final ConstraintLayout clBillingMain;

  @NonNull
  public final ImageView ivCrown;

  /**
   * Optional: bind stores the lookup result without a check, so this is null when the layout lacks
   * the id.
   */
  @Nullable
  public final LinearLayoutCompat linearLayoutCompat5;

  @NonNull
  public final LinearLayoutCompat llBillingHeader;

  @NonNull
  public final TextView tvBillingDiscount;

  @NonNull
  public final TextView tvBillingPeriod;

  @NonNull
  public final TextView tvBillingPrice;

  @NonNull
  public final TextView tvBillingPriceInfo;

  /**
   * Typed as plain View, so callers can only use View methods on it, and may be null because bind
   * does not require it.
   */
  @Nullable
  public final View view9;

  private SubscriptionPackageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView billing1, @NonNull TextView billing2, @NonNull TextView billing3,
      @NonNull TextView billing4, @NonNull ConstraintLayout clBillingMain,
      @NonNull ImageView ivCrown, @Nullable LinearLayoutCompat linearLayoutCompat5,
      @NonNull LinearLayoutCompat llBillingHeader, @NonNull TextView tvBillingDiscount,
      @NonNull TextView tvBillingPeriod, @NonNull TextView tvBillingPrice,
      @NonNull TextView tvBillingPriceInfo, @Nullable View view9) {
    // Stores references only; no view is inflated, changed or checked during construction.
    this.rootView = rootView;
    this.billing1 = billing1;
    this.billing2 = billing2;
    this.billing3 = billing3;
    this.billing4 = billing4;
    this.clBillingMain = clBillingMain;
    this.ivCrown = ivCrown;
    this.linearLayoutCompat5 = linearLayoutCompat5;
    this.llBillingHeader = llBillingHeader;
    this.tvBillingDiscount = tvBillingDiscount;
    this.tvBillingPeriod = tvBillingPeriod;
    this.tvBillingPrice = tvBillingPrice;
    this.tvBillingPriceInfo = tvBillingPriceInfo;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPackageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes have no parent
    // to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPackageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the root itself comes back; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.subscription_package_view, parent, false);
    // Attaching is a separate addView call; attachToParent true with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPackageViewBinding bind(@NonNull View rootView) {
    // Required views break out to the error below; optional ones may stay null.
    int id;
    // Each required lookup that returns null breaks to the error code after this block, while the
    // two optional lookups have no break and pass null through.
    missingId: {
      // id is set before every lookup so that after a break it names the view that was missing.
      id = R.id.billing_1;
      TextView billing1 = ViewBindings.findChildViewById(rootView, id);
      if (billing1 == null) {
        break missingId;
      }

      id = R.id.billing_2;
      TextView billing2 = ViewBindings.findChildViewById(rootView, id);
      if (billing2 == null) {
        break missingId;
      }

      id = R.id.billing_3;
      TextView billing3 = ViewBindings.findChildViewById(rootView, id);
      if (billing3 == null) {
        break missingId;
      }

      id = R.id.billing_4;
      TextView billing4 = ViewBindings.findChildViewById(rootView, id);
      if (billing4 == null) {
        break missingId;
      }

      id = R.id.cl_billing_main;
      ConstraintLayout clBillingMain = ViewBindings.findChildViewById(rootView, id);
      if (clBillingMain == null) {
        break missingId;
      }

      id = R.id.iv_crown;
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat5;
      // No null check follows, so a missing linearLayoutCompat5 is allowed and becomes a null
      // field.
      LinearLayoutCompat linearLayoutCompat5 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_billing_header;
      LinearLayoutCompat llBillingHeader = ViewBindings.findChildViewById(rootView, id);
      if (llBillingHeader == null) {
        break missingId;
      }

      id = R.id.tv_billing_discount;
      TextView tvBillingDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingDiscount == null) {
        break missingId;
      }

      id = R.id.tv_billing_period;
      TextView tvBillingPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingPeriod == null) {
        break missingId;
      }

      id = R.id.tv_billing_price;
      TextView tvBillingPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingPrice == null) {
        break missingId;
      }

      id = R.id.tv_billing_price_info;
      TextView tvBillingPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingPriceInfo == null) {
        break missingId;
      }

      id = R.id.view9;
      // Last lookup, optional like linearLayoutCompat5; it overwrites id but cannot break, so the
      // error path never reports this id.
      View view9 = ViewBindings.findChildViewById(rootView, id);

      // Only reached when all eleven required views were found; the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new SubscriptionPackageViewBinding((ConstraintLayout) rootView, billing1, billing2,
          billing3, billing4, clBillingMain, ivCrown, linearLayoutCompat5, llBillingHeader,
          tvBillingDiscount, tvBillingPeriod, tvBillingPrice, tvBillingPriceInfo, view9);
    }
    // For example, with tv_billing_price present but tv_billing_price_info absent, id is
    // R.id.tv_billing_price_info and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
