/*
 * Wraps an inflated subscription screen layout and exposes its child views as typed fields so the
 * screen code can reach them without repeated lookups. A caller either inflates the layout through
 * one of the two inflate overloads or passes an existing view to bind, and both paths end in bind.
 * bind looks up each child by resource id under the root and hands the results to the private
 * constructor, which only stores them. Twenty-four lookups must succeed, and the first that fails
 * raises an exception naming its id. Four views are optional and may come back null: the trial
 * button, the content container, the trial info frame and the button row.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.lanvilin.task_manager.billing.ui.SubscriptionPackageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class SubscriptionFragmentNewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the passed view to
   * ConstraintLayout, so the layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnBuyLicense;

  @NonNull
  public final MaterialButton btnCancelSubscription;

  @NonNull
  public final MaterialButton btnGoBack;

  /**
   * Nested binding over the trial button's subtree, built only when a view with that id exists
   * under the root; null otherwise, so callers must check it before use.
   */
  @Nullable
  public final SubscriptionTrialViewBinding btnTryTrial;

  @NonNull
  public final ConstraintLayout clCommercial;

  @NonNull
  public final MaterialCardView cvPremiumContainer;

  /**
   * Optional: bind stores whatever the lookup returns without checking it, so this is null when
   * the layout has no view with this id.
   */
  @Nullable
  public final LinearLayoutCompat ervContent;

  @NonNull
  public final TextInputEditText etLicenseKey;

  @NonNull
  public final FAQItemView faqPayment;

  /**
   * Optional like the content container: set only if the id is found under the root, otherwise
   * null.
   */
  @Nullable
  public final FrameLayout flTrialInfo;

  @NonNull
  public final AppCompatImageView ivPremium;

  /**
   * Optional: bind passes this through without a null check, so code touching the button row must
   * handle null.
   */
  @Nullable
  public final LinearLayoutCompat llButtons;

  @NonNull
  public final LottieAnimationView lottieCommercial;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final SubscriptionPackageView spv1;

  @NonNull
  public final SubscriptionPackageView spv12;

  @NonNull
  public final SubscriptionPackageView spv60;

  @NonNull
  public final SubscriptionPackageView spvBase;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextInputLayout tilEnterKey;

  @NonNull
  public final TextView tvDaysLeft;

  @NonNull
  public final TextView tvLicenseKey;

  @NonNull
  public final TextView tvTrackYourPlan;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final TextView tvYourPremiumTitle;

  private SubscriptionFragmentNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnApply, @NonNull MaterialButton btnBuyLicense,
      @NonNull MaterialButton btnCancelSubscription, @NonNull MaterialButton btnGoBack,
      @Nullable SubscriptionTrialViewBinding btnTryTrial,
      @NonNull ConstraintLayout clCommercial, @NonNull MaterialCardView cvPremiumContainer,
      @Nullable LinearLayoutCompat ervContent, @NonNull TextInputEditText etLicenseKey,
      @NonNull FAQItemView faqPayment, @Nullable FrameLayout flTrialInfo,
      @NonNull AppCompatImageView ivPremium, @Nullable LinearLayoutCompat llButtons,
      @NonNull LottieAnimationView lottieCommercial, @NonNull CircularProgressIndicator progressBar,
      @NonNull SubscriptionPackageView spv1, @NonNull SubscriptionPackageView spv12,
      @NonNull SubscriptionPackageView spv60, @NonNull SubscriptionPackageView spvBase,
      @NonNull TextView textView14, @NonNull TextView textView2, @NonNull TextView textView7,
      @NonNull TextInputLayout tilEnterKey, @NonNull TextView tvDaysLeft,
      @NonNull TextView tvLicenseKey, @NonNull TextView tvTrackYourPlan,
      @NonNull TextView tvWebsite, @NonNull TextView tvYourPremiumTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBuyLicense = btnBuyLicense;
    this.btnCancelSubscription = btnCancelSubscription;
    this.btnGoBack = btnGoBack;
    this.btnTryTrial = btnTryTrial;
    this.clCommercial = clCommercial;
    this.cvPremiumContainer = cvPremiumContainer;
    this.ervContent = ervContent;
    this.etLicenseKey = etLicenseKey;
    this.faqPayment = faqPayment;
    this.flTrialInfo = flTrialInfo;
    this.ivPremium = ivPremium;
    this.llButtons = llButtons;
    this.lottieCommercial = lottieCommercial;
    this.progressBar = progressBar;
    this.spv1 = spv1;
    this.spv12 = spv12;
    this.spv60 = spv60;
    this.spvBase = spvBase;
    this.textView14 = textView14;
    this.textView2 = textView2;
    this.textView7 = textView7;
    this.tilEnterKey = tilEnterKey;
    this.tvDaysLeft = tvDaysLeft;
    this.tvLicenseKey = tvLicenseKey;
    this.tvTrackYourPlan = tvTrackYourPlan;
    this.tvWebsite = tvWebsite;
    this.tvYourPremiumTitle = tvYourPremiumTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that bind received, so a fragment can return it as its content
    // view.
    return rootView;
  }

  @NonNull
  public static SubscriptionFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes have no parent to be resolved
    // against, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionFragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachment is wanted, so the root view
    // itself is returned rather than the parent; the parent is still passed so it can supply
    // layout params.
    View root = inflater.inflate(R.layout.subscription_fragment_new, parent, false);
    // Attaching is done by hand after inflation; calling with attachToParent true and a null
    // parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionFragmentNewBinding bind(@NonNull View rootView) {
    // Required views break out to the error below; optional ones may stay null.
    int id;
    // Labeled block: every required lookup that returns null breaks out to the error code after
    // the block, and only the path where all required views are found reaches the return inside
    // it.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed;
      // optional lookups also overwrite it but never break, so the error always names a required
      // view.
      id = R.id.btn_apply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_buy_license;
      MaterialButton btnBuyLicense = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyLicense == null) {
        break missingId;
      }

      id = R.id.btn_cancel_subscription;
      MaterialButton btnCancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSubscription == null) {
        break missingId;
      }

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.btn_try_trial;
      // Looked up as a plain View because it is wrapped in its own binding below rather than
      // stored directly.
      View btnTryTrial = ViewBindings.findChildViewById(rootView, id);
      SubscriptionTrialViewBinding binding_btnTryTrial;
      // Missing trial button is not an error: only when the view exists is it passed to the nested
      // binding's bind, otherwise the field is set to null.
      if (btnTryTrial != null) {
        binding_btnTryTrial = SubscriptionTrialViewBinding.bind(btnTryTrial);
      }
      else {
        binding_btnTryTrial = null;
      }

      id = R.id.cl_commercial;
      ConstraintLayout clCommercial = ViewBindings.findChildViewById(rootView, id);
      if (clCommercial == null) {
        break missingId;
      }

      id = R.id.cv_premium_container;
      MaterialCardView cvPremiumContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvPremiumContainer == null) {
        break missingId;
      }

      id = R.id.erv_content;
      // No null check follows, unlike the required views, so a missing content container simply
      // yields a null field.
      LinearLayoutCompat ervContent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_license_key;
      TextInputEditText etLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (etLicenseKey == null) {
        break missingId;
      }

      id = R.id.faq_payment;
      FAQItemView faqPayment = ViewBindings.findChildViewById(rootView, id);
      if (faqPayment == null) {
        break missingId;
      }

      id = R.id.fl_trial_info;
      // Optional lookup with no break; a missing trial info frame leaves flTrialInfo null.
      FrameLayout flTrialInfo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_premium;
      AppCompatImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      // Optional lookup with no break; a missing button row leaves llButtons null.
      LinearLayoutCompat llButtons = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lottie_commercial;
      LottieAnimationView lottieCommercial = ViewBindings.findChildViewById(rootView, id);
      if (lottieCommercial == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The id here is R.id.progressBar, camel-cased unlike most ids in this layout; a renamed id
      // in the layout would make this lookup fail and raise the missing-view error.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spv_1;
      SubscriptionPackageView spv1 = ViewBindings.findChildViewById(rootView, id);
      if (spv1 == null) {
        break missingId;
      }

      id = R.id.spv_12;
      SubscriptionPackageView spv12 = ViewBindings.findChildViewById(rootView, id);
      if (spv12 == null) {
        break missingId;
      }

      id = R.id.spv_60;
      SubscriptionPackageView spv60 = ViewBindings.findChildViewById(rootView, id);
      if (spv60 == null) {
        break missingId;
      }

      id = R.id.spv_base;
      SubscriptionPackageView spvBase = ViewBindings.findChildViewById(rootView, id);
      if (spvBase == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.til_enter_key;
      TextInputLayout tilEnterKey = ViewBindings.findChildViewById(rootView, id);
      if (tilEnterKey == null) {
        break missingId;
      }

      id = R.id.tv_days_left;
      TextView tvDaysLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysLeft == null) {
        break missingId;
      }

      id = R.id.tv_license_key;
      TextView tvLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseKey == null) {
        break missingId;
      }

      id = R.id.tv_track_your_plan;
      TextView tvTrackYourPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackYourPlan == null) {
        break missingId;
      }

      id = R.id.tv_website;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      id = R.id.tv_your_premium_title;
      TextView tvYourPremiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYourPremiumTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-four required views were found; the cast throws
      // ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new SubscriptionFragmentNewBinding((ConstraintLayout) rootView, btnApply,
          btnBuyLicense, btnCancelSubscription, btnGoBack, binding_btnTryTrial, clCommercial,
          cvPremiumContainer, ervContent, etLicenseKey, faqPayment, flTrialInfo, ivPremium,
          llButtons, lottieCommercial, progressBar, spv1, spv12, spv60, spvBase, textView14,
          textView2, textView7, tilEnterKey, tvDaysLeft, tvLicenseKey, tvTrackYourPlan, tvWebsite,
          tvYourPremiumTitle);
    }
    // id holds the first required id whose lookup returned null; for example, if every view up to
    // tv_website is present but tv_website is not, id is R.id.tv_website and getResourceName
    // yields a name of the form package:id/tv_website for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
