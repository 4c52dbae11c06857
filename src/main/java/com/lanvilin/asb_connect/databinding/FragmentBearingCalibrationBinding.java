/*
 * Binds the bearing calibration screen to typed fields: a toolbar, action buttons, a hints card,
 * an animation area, a status icon, text views, and a nested binding for an included warning
 * message. Unlike a binding whose root is cast to a layout class, this one keeps its root as a
 * plain View, and mainContainer points to that same object. bind checks views in declaration order
 * and throws on the first required one it cannot find. It allows btn_learn_more, faq and
 * info_container to be absent and leaves those fields null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentBearingCalibrationBinding implements ViewBinding {
  /**
   * Declared as View, so getRoot returns View and bind accepts a root of any type without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Nullable with faq and infoContainer; bind stores null for these three when their IDs are not
   * found.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnProceed;

  @NonNull
  public final MaterialButton btnSkipCalibration;

  @NonNull
  public final MaterialCardView cvCriticalHintsCard;

  /**
   * Null when the layout holds no view with ID faq, so callers must check before using it.
   */
  @Nullable
  public final FAQItemView faq;

  @NonNull
  public final FrameLayout flAnimationContainer;

  /**
   * Built from the included view found under in_warning_message; its inner views are reached
   * through this nested binding.
   */
  @NonNull
  public final IncludeCalibrationWarningMessageBinding inWarningMessage;

  @Nullable
  public final LinearLayout infoContainer;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final LinearLayout llCriticalHintsContainer;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LottieAnimationView lvCalibration;

  /**
   * Same object as rootView, so a change made through one, such as visibility, shows through the
   * other.
   */
  @NonNull
  public final View mainContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvProfileInfo;

  @NonNull
  public final TextView tvVehicleInfo;

  /**
   * Parameter order must match the call in bind exactly: four MaterialButtons, three
   * LinearLayouts, three TextViews and two Views sit in this list, so swapping same-typed
   * arguments would compile and bind the wrong view.
   */
  private FragmentBearingCalibrationBinding(@NonNull View rootView,
      @NonNull MaterialButton btnGetHelp, @Nullable MaterialButton btnLearnMore,
      @NonNull MaterialButton btnProceed, @NonNull MaterialButton btnSkipCalibration,
      @NonNull MaterialCardView cvCriticalHintsCard, @Nullable FAQItemView faq,
      @NonNull FrameLayout flAnimationContainer,
      @NonNull IncludeCalibrationWarningMessageBinding inWarningMessage,
      @Nullable LinearLayout infoContainer, @NonNull ImageView ivStatusIcon,
      @NonNull LinearLayout llCriticalHintsContainer, @NonNull LinearLayout llProgress,
      @NonNull LottieAnimationView lvCalibration, @NonNull View mainContainer,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvError, @NonNull TextView tvProfileInfo,
      @NonNull TextView tvVehicleInfo) {
    this.rootView = rootView;
    this.btnGetHelp = btnGetHelp;
    this.btnLearnMore = btnLearnMore;
    this.btnProceed = btnProceed;
    this.btnSkipCalibration = btnSkipCalibration;
    this.cvCriticalHintsCard = cvCriticalHintsCard;
    this.faq = faq;
    this.flAnimationContainer = flAnimationContainer;
    this.inWarningMessage = inWarningMessage;
    this.infoContainer = infoContainer;
    this.ivStatusIcon = ivStatusIcon;
    this.llCriticalHintsContainer = llCriticalHintsContainer;
    this.llProgress = llProgress;
    this.lvCalibration = lvCalibration;
    this.mainContainer = mainContainer;
    this.toolbar = toolbar;
    this.tvError = tvError;
    this.tvProfileInfo = tvProfileInfo;
    this.tvVehicleInfo = tvVehicleInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBearingCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBearingCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; with attachToParent true the parent
    // must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_bearing_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBearingCalibrationBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Seventeen IDs are looked up here: fourteen are null-checked and break to the error path, and
    // three are optional. For example, if every view up to lv_calibration is found but the toolbar
    // is not, id equals R.id.toolbar at the break and the message names it.
    missingId: {
      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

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

      // No null check, so faq may be null in the binding.
      id = R.id.faq;
      FAQItemView faq = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fl_animation_container;
      FrameLayout flAnimationContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAnimationContainer == null) {
        break missingId;
      }

      id = R.id.in_warning_message;
      View inWarningMessage = ViewBindings.findChildViewById(rootView, id);
      // Checked before nesting so the included layout's bind is never passed null, and a missing
      // include is reported as in_warning_message.
      if (inWarningMessage == null) {
        break missingId;
      }
      IncludeCalibrationWarningMessageBinding binding_inWarningMessage = IncludeCalibrationWarningMessageBinding.bind(inWarningMessage);

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_status_icon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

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

      id = R.id.lv_calibration;
      LottieAnimationView lvCalibration = ViewBindings.findChildViewById(rootView, id);
      if (lvCalibration == null) {
        break missingId;
      }

      // The main container is the root view itself.
      View mainContainer = rootView;

      // mainContainer needs no lookup, so id is not changed for it and the toolbar check follows
      // the lottie view directly.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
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

      // rootView is passed uncast, so this succeeds for any root type once all required children
      // are found.
      return new FragmentBearingCalibrationBinding(rootView, btnGetHelp, btnLearnMore, btnProceed,
          btnSkipCalibration, cvCriticalHintsCard, faq, flAnimationContainer,
          binding_inWarningMessage, infoContainer, ivStatusIcon, llCriticalHintsContainer,
          llProgress, lvCalibration, mainContainer, toolbar, tvError, tvProfileInfo, tvVehicleInfo);
    }
    // The resource name of the last assigned id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
