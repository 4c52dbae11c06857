/*
 * Binds the views of fragment_asb_calibration_angle, whose ConstraintLayout root holds navigation
 * buttons, a toolbar, an image, a Lottie animation, optional FAQ and guideline views, and an
 * included turn-angle indicator layout. bind looks up each child under the root and throws a
 * NullPointerException naming the first required id it cannot find. It wraps the included layout
 * in its own IncludeCalibrationTurnAngleIndicatorBinding, so callers reach that layout's views
 * through profileNameIndicatorView. The root is exposed twice, through getRoot and through
 * clMainContainer.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbCalibrationAngleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @NonNull
  public final MaterialButton btnGoBack;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * The same object as rootView; bind takes it from the root instead of looking it up by id.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  /**
   * Null when bind finds no faq_container; glSeparator and btnLearnMore may likewise be null, so
   * callers must check them.
   */
  @Nullable
  public final FAQItemView faqContainer;

  @Nullable
  public final Guideline glSeparator;

  @NonNull
  public final ImageView ivTractorPositionContainer;

  @NonNull
  public final LottieAnimationView ltAnimation;

  /**
   * A nested binding rather than a raw view; its own bind runs on the included layout's root while
   * this class is being bound.
   */
  @NonNull
  public final IncludeCalibrationTurnAngleIndicatorBinding profileNameIndicatorView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAsbCalibrationAngleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @NonNull MaterialButton btnGoBack, @Nullable MaterialButton btnLearnMore,
      @NonNull ConstraintLayout clMainContainer, @Nullable FAQItemView faqContainer,
      @Nullable Guideline glSeparator, @NonNull ImageView ivTractorPositionContainer,
      @NonNull LottieAnimationView ltAnimation,
      @NonNull IncludeCalibrationTurnAngleIndicatorBinding profileNameIndicatorView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.btnLearnMore = btnLearnMore;
    this.clMainContainer = clMainContainer;
    this.faqContainer = faqContainer;
    this.glSeparator = glSeparator;
    this.ivTractorPositionContainer = ivTractorPositionContainer;
    this.ltAnimation = ltAnimation;
    this.profileNameIndicatorView = profileNameIndicatorView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbCalibrationAngleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbCalibrationAngleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView does it when asked, and bind then resolves every view
    // from the new root.
    View root = inflater.inflate(R.layout.fragment_asb_calibration_angle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbCalibrationAngleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      // Taken from the root itself rather than looked up, because findChildViewById only searches
      // the root's children and never matches the root. A root that is not a ConstraintLayout
      // fails here with ClassCastException, before the remaining required views are checked.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.faq_container;
      // faq_container and gl_separator may be absent; no break follows either one, and the nulls
      // go straight into the constructor.
      FAQItemView faqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.gl_separator;
      Guideline glSeparator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_tractor_position_container;
      ImageView ivTractorPositionContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivTractorPositionContainer == null) {
        break missingId;
      }

      id = R.id.lt_animation;
      LottieAnimationView ltAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ltAnimation == null) {
        break missingId;
      }

      id = R.id.profile_name_indicator_view;
      // Looked up as a plain View because the included layout is bound separately below; if it is
      // absent, the error names profile_name_indicator_view.
      View profileNameIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameIndicatorView == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind always gets a real view. Any
      // exception it throws is not caught and leaves this bind unchanged.
      IncludeCalibrationTurnAngleIndicatorBinding profileNameIndicatorBinding = IncludeCalibrationTurnAngleIndicatorBinding.bind(profileNameIndicatorView);

      id = R.id.toolbar;
      // The toolbar is checked last, so a layout missing both the animation and the toolbar
      // reports lt_animation.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again here; the root and clMainContainer end up holding the same
      // ConstraintLayout.
      return new FragmentAsbCalibrationAngleBinding((ConstraintLayout) rootView, btnContinue,
          btnGetHelp, btnGoBack, btnLearnMore, clMainContainer, faqContainer, glSeparator,
          ivTractorPositionContainer, ltAnimation, profileNameIndicatorBinding, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
