/*
 * Binds the steering calibration layout, which has a plain View root, to typed fields. Either
 * inflate overload inflates the layout and calls bind. bind looks up each id in a fixed order and
 * stops at the first required view that is absent, throwing with that view's resource name. Five
 * of the ids point at included sub-layouts; for each, bind finds the include's root view and wraps
 * it in that layout's own binding class, so nested views are reached through the nested binding.
 * Only btnLearnMore, faqView and infoContainer may be null, and the root doubles as mainContainer.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentSteeringCalibrationBinding implements ViewBinding {
  /**
   * The root is kept as a plain View, so bind performs no cast on it and accepts whatever view
   * type the layout's root is.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * bind stores whatever the lookup returns, so this field, like faqView and infoContainer, is
   * null when the layout lacks it.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnProceed;

  @NonNull
  public final MaterialButton btnSkipCalibration;

  @NonNull
  public final MaterialCardView cvCriticalHintsCard;

  @Nullable
  public final FAQItemView faqView;

  /**
   * This is typed as View, so callers get only the base View API here.
   */
  @NonNull
  public final View flAnimationContainer;

  @NonNull
  public final ImageView imProfile;

  /**
   * This holds a binding object, not a view; it wraps the subtree whose root has the in_animation
   * id.
   */
  @NonNull
  public final ItemAccuracyAnimationBinding inAnimation;

  @NonNull
  public final ItemPreciseCalibrationBinding inCalibrationInProccess;

  @NonNull
  public final IncludeCalibrationWarningMessageBinding inWarningMessage;

  @Nullable
  public final LinearLayout infoContainer;

  @NonNull
  public final ImageView ivVehicle;

  /**
   * leftTurnsIndicator and rightTurnsIndicator share one binding class but are two separate
   * instances, each bound to its own subtree.
   */
  @NonNull
  public final ItemPreciseCalibrationStepProgressIndicatorBinding leftTurnsIndicator;

  @NonNull
  public final LinearLayout llCriticalHintsContainer;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayoutCompat llVehicleInfo;

  /**
   * This is the root view itself, not a child, and is the same object that getRoot returns.
   */
  @NonNull
  public final View mainContainer;

  @NonNull
  public final LinearLayoutCompat profileNamePowersteer;

  @NonNull
  public final ItemPreciseCalibrationStepProgressIndicatorBinding rightTurnsIndicator;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvProfileInfo;

  @NonNull
  public final TextView tvVehicleInfo;

  @NonNull
  public final MaterialTextView tvWarning1;

  @NonNull
  public final MaterialTextView tvWarning2;

  @NonNull
  public final MaterialTextView tvWarning3;

  @NonNull
  public final MaterialTextView tvWarning4;

  /**
   * Only bind calls this, once all 23 required lookups have succeeded, and it stores its arguments
   * without further checks.
   */
  private FragmentSteeringCalibrationBinding(@NonNull View rootView,
      @NonNull MaterialButton btnGetHelp, @Nullable MaterialButton btnLearnMore,
      @NonNull MaterialButton btnProceed, @NonNull MaterialButton btnSkipCalibration,
      @NonNull MaterialCardView cvCriticalHintsCard, @Nullable FAQItemView faqView,
      @NonNull View flAnimationContainer, @NonNull ImageView imProfile,
      @NonNull ItemAccuracyAnimationBinding inAnimation,
      @NonNull ItemPreciseCalibrationBinding inCalibrationInProccess,
      @NonNull IncludeCalibrationWarningMessageBinding inWarningMessage,
      @Nullable LinearLayout infoContainer, @NonNull ImageView ivVehicle,
      @NonNull ItemPreciseCalibrationStepProgressIndicatorBinding leftTurnsIndicator,
      @NonNull LinearLayout llCriticalHintsContainer, @NonNull LinearLayout llProgress,
      @NonNull LinearLayoutCompat llVehicleInfo, @NonNull View mainContainer,
      @NonNull LinearLayoutCompat profileNamePowersteer,
      @NonNull ItemPreciseCalibrationStepProgressIndicatorBinding rightTurnsIndicator,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvProfileInfo,
      @NonNull TextView tvVehicleInfo, @NonNull MaterialTextView tvWarning1,
      @NonNull MaterialTextView tvWarning2, @NonNull MaterialTextView tvWarning3,
      @NonNull MaterialTextView tvWarning4) {
    this.rootView = rootView;
    this.btnGetHelp = btnGetHelp;
    this.btnLearnMore = btnLearnMore;
    this.btnProceed = btnProceed;
    this.btnSkipCalibration = btnSkipCalibration;
    this.cvCriticalHintsCard = cvCriticalHintsCard;
    this.faqView = faqView;
    this.flAnimationContainer = flAnimationContainer;
    this.imProfile = imProfile;
    this.inAnimation = inAnimation;
    this.inCalibrationInProccess = inCalibrationInProccess;
    this.inWarningMessage = inWarningMessage;
    this.infoContainer = infoContainer;
    this.ivVehicle = ivVehicle;
    this.leftTurnsIndicator = leftTurnsIndicator;
    this.llCriticalHintsContainer = llCriticalHintsContainer;
    this.llProgress = llProgress;
    this.llVehicleInfo = llVehicleInfo;
    this.mainContainer = mainContainer;
    this.profileNamePowersteer = profileNamePowersteer;
    this.rightTurnsIndicator = rightTurnsIndicator;
    this.toolbar = toolbar;
    this.tvProfileInfo = tvProfileInfo;
    this.tvVehicleInfo = tvVehicleInfo;
    this.tvWarning1 = tvWarning1;
    this.tvWarning2 = tvWarning2;
    this.tvWarning3 = tvWarning3;
    this.tvWarning4 = tvWarning4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSteeringCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container LayoutParams until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSteeringCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters at this step. attachToParent true
    // then adds the root explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_steering_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSteeringCalibrationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each required view is checked right after its lookup. A failure therefore stops all further
    // lookups, and no nested binding past that point is created.
    missingId: {
      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // There is no null check here: an absent btn_learn_more leaves the field null and binding
      // continues.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_proceed;
      MaterialButton btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.btn_skip_calibration;
      MaterialButton btnSkipCalibration = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipCalibration == null) {
        break missingId;
      }

      id = R.id.cv_critical_hints_card;
      MaterialCardView cvCriticalHintsCard = ViewBindings.findChildViewById(rootView, id);
      if (cvCriticalHintsCard == null) {
        break missingId;
      }

      id = R.id.faq_view;
      FAQItemView faqView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fl_animation_container;
      View flAnimationContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAnimationContainer == null) {
        break missingId;
      }

      id = R.id.im_profile;
      ImageView imProfile = ViewBindings.findChildViewById(rootView, id);
      if (imProfile == null) {
        break missingId;
      }

      id = R.id.in_animation;
      // The include's root is checked before it is handed to ItemAccuracyAnimationBinding.bind, so
      // an absent include is reported under the in_animation name.
      View inAnimation = ViewBindings.findChildViewById(rootView, id);
      if (inAnimation == null) {
        break missingId;
      }
      // Only the wrapped binding, not the raw include view, is kept and passed to the constructor.
      ItemAccuracyAnimationBinding binding_inAnimation = ItemAccuracyAnimationBinding.bind(inAnimation);

      id = R.id.in_calibration_in_proccess;
      View inCalibrationInProccess = ViewBindings.findChildViewById(rootView, id);
      if (inCalibrationInProccess == null) {
        break missingId;
      }
      ItemPreciseCalibrationBinding binding_inCalibrationInProccess = ItemPreciseCalibrationBinding.bind(inCalibrationInProccess);

      id = R.id.in_warning_message;
      View inWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (inWarningMessage == null) {
        break missingId;
      }
      IncludeCalibrationWarningMessageBinding binding_inWarningMessage = IncludeCalibrationWarningMessageBinding.bind(inWarningMessage);

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_vehicle;
      ImageView ivVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.left_turns_indicator;
      View leftTurnsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (leftTurnsIndicator == null) {
        break missingId;
      }
      // The two turn indicators are bound from distinct roots found under different ids, which
      // gives two independent objects of the same binding type.
      ItemPreciseCalibrationStepProgressIndicatorBinding binding_leftTurnsIndicator = ItemPreciseCalibrationStepProgressIndicatorBinding.bind(leftTurnsIndicator);

      id = R.id.ll_critical_hints_container;
      LinearLayout llCriticalHintsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCriticalHintsContainer == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_vehicle_info;
      LinearLayoutCompat llVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleInfo == null) {
        break missingId;
      }

      // There is no lookup and no null check here: rootView is annotated non-null, so
      // mainContainer is set to the root on every successful bind.
      View mainContainer = rootView;

      id = R.id.profile_name_powersteer;
      LinearLayoutCompat profileNamePowersteer = ViewBindings.findChildViewById(rootView, id);
      if (profileNamePowersteer == null) {
        break missingId;
      }

      id = R.id.right_turns_indicator;
      View rightTurnsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightTurnsIndicator == null) {
        break missingId;
      }
      ItemPreciseCalibrationStepProgressIndicatorBinding binding_rightTurnsIndicator = ItemPreciseCalibrationStepProgressIndicatorBinding.bind(rightTurnsIndicator);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_profile_info;
      TextView tvProfileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileInfo == null) {
        break missingId;
      }

      id = R.id.tv_vehicle_info;
      TextView tvVehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVehicleInfo == null) {
        break missingId;
      }

      // The four warning text views are checked in numeric order. For example, with tv_warning_2
      // and tv_warning_4 both absent, the message names only tv_warning_2.
      id = R.id.tv_warning_1;
      MaterialTextView tvWarning1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning1 == null) {
        break missingId;
      }

      id = R.id.tv_warning_2;
      MaterialTextView tvWarning2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning2 == null) {
        break missingId;
      }

      id = R.id.tv_warning_3;
      MaterialTextView tvWarning3 = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning3 == null) {
        break missingId;
      }

      id = R.id.tv_warning_4;
      MaterialTextView tvWarning4 = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning4 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Included layouts are passed as their
      // bindings, and the three optional views may be null.
      return new FragmentSteeringCalibrationBinding(rootView, btnGetHelp, btnLearnMore, btnProceed,
          btnSkipCalibration, cvCriticalHintsCard, faqView, flAnimationContainer, imProfile,
          binding_inAnimation, binding_inCalibrationInProccess, binding_inWarningMessage,
          infoContainer, ivVehicle, binding_leftTurnsIndicator, llCriticalHintsContainer,
          llProgress, llVehicleInfo, mainContainer, profileNamePowersteer,
          binding_rightTurnsIndicator, toolbar, tvProfileInfo, tvVehicleInfo, tvWarning1, tvWarning2,
          tvWarning3, tvWarning4);
    }
    // This line is reached only through a break, so id holds the last value assigned, which is the
    // failing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
