/*
 * Gives typed access to the views of a subscription package dialog layout, built either by
 * inflating that layout or by binding an already inflated view. Both inflate overloads end in
 * bind, which looks up eleven children by id under the root and passes them to the private
 * constructor. Every one of these views is required: the first one missing stops binding with an
 * exception that names its resource id, so an instance never holds a null field.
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

import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class SubscriptionPackageDialogBinding implements ViewBinding {
  /**
   * Root of the dialog layout returned by getRoot; bind casts the given view to ConstraintLayout,
   * so any other root type fails there.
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
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGoBack;

  @NonNull
  public final FAQItemView faqPayment;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat6;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView tvPackageHeader;

  /**
   * Only bind calls this, after each view has been found, so no argument is null here.
   */
  private SubscriptionPackageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView billing1, @NonNull TextView billing2, @NonNull TextView billing3,
      @NonNull TextView billing4, @NonNull MaterialButton btnContinue,
      @NonNull MaterialButton btnGoBack, @NonNull FAQItemView faqPayment,
      @NonNull ImageView imageView3, @NonNull LinearLayoutCompat linearLayoutCompat6,
      @NonNull TextView textView10, @NonNull TextView tvPackageHeader) {
    this.rootView = rootView;
    this.billing1 = billing1;
    this.billing2 = billing2;
    this.billing3 = billing3;
    this.billing4 = billing4;
    this.btnContinue = btnContinue;
    this.btnGoBack = btnGoBack;
    this.faqPayment = faqPayment;
    this.imageView3 = imageView3;
    this.linearLayoutCompat6 = linearLayoutCompat6;
    this.textView10 = textView10;
    this.tvPackageHeader = tvPackageHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPackageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the view is inflated detached and its root layout_
    // attributes are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPackageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the root itself; the real attaching
    // happens on the next lines.
    View root = inflater.inflate(R.layout.subscription_package_dialog, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPackageDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Each lookup that returns null jumps past the return to the error path; id always holds the
    // id tried last, which after a break is the one that failed.
    missingId: {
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

      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // Same id names as views in the fragment layout, but lookups start at this rootView, so only
      // views inside this dialog's layout can match.
      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.faq_payment;
      FAQItemView faqPayment = ViewBindings.findChildViewById(rootView, id);
      if (faqPayment == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat6;
      LinearLayoutCompat linearLayoutCompat6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat6 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.tv_package_header;
      TextView tvPackageHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageHeader == null) {
        break missingId;
      }

      // All eleven lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException on this cast.
      return new SubscriptionPackageDialogBinding((ConstraintLayout) rootView, billing1, billing2,
          billing3, billing4, btnContinue, btnGoBack, faqPayment, imageView3, linearLayoutCompat6,
          textView10, tvPackageHeader);
    }
    // For example, if billing_1 through billing_3 are found but billing_4 is not, id is
    // R.id.billing_4 and the message reads Missing required view with ID: followed by that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
