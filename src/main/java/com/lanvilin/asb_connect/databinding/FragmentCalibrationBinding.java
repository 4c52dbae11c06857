/*
 * Holds typed references to the views of the calibration layout so callers skip repeated id
 * lookups. Either inflate overload builds the layout and hands its root to bind, which searches
 * beneath the root for each id, wraps two included sub-layouts in their own binding objects and
 * passes everything to the private constructor. bind throws NullPointerException naming the first
 * required id it cannot find, while fields marked @Nullable may be absent and stay null. Apart
 * from these final references the object keeps no state.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Implements ViewBinding so code that handles bindings generically can reach the layout root
 * through getRoot().
 */
public final class FragmentCalibrationBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind casts the same object to fill clMainContainer too, so both
   * fields refer to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnGetHelp;

  @NonNull
  public final MaterialButton btnGoBack;

  /**
   * Nullable because bind never checks btn_learn_more; it is null whenever the inflated layout
   * lacks that id, so check before use.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final ConstraintLayout clMainContainer;

  /**
   * Optional like btnLearnMore: null when the layout has no gl_separator.
   */
  @Nullable
  public final Guideline glSeparator;

  /**
   * A binding for the included warning-message sub-layout rather than a raw view; reach the views
   * inside the include through its own fields.
   */
  @NonNull
  public final IncludeCalibrationWarningMessageBinding inWarningMessage;

  @NonNull
  public final LinearLayoutCompat indicatorInProcess;

  @NonNull
  public final ImageView ivSuccessCalibrated;

  @NonNull
  public final ImageView ivTractorPositionContainer;

  /**
   * Optional: null when the layout has no ll_faq_container.
   */
  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final LottieAnimationView ltAnimation;

  /**
   * A binding for the included indicator sub-layout, built by bind only after the included view
   * was found.
   */
  @NonNull
  public final IncludeCalibrationIndicatorBinding profileNameIndicatorView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView progressBarText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCalibrationDoneSuccessfullyTitle;

  @NonNull
  public final TextView tvInfoMessageForRestart;

  private FragmentCalibrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnGetHelp,
      @NonNull MaterialButton btnGoBack, @Nullable MaterialButton btnLearnMore,
      @NonNull ConstraintLayout clMainContainer, @Nullable Guideline glSeparator,
      @NonNull IncludeCalibrationWarningMessageBinding inWarningMessage,
      @NonNull LinearLayoutCompat indicatorInProcess, @NonNull ImageView ivSuccessCalibrated,
      @NonNull ImageView ivTractorPositionContainer, @Nullable LinearLayoutCompat llFaqContainer,
      @NonNull LottieAnimationView ltAnimation,
      @NonNull IncludeCalibrationIndicatorBinding profileNameIndicatorView,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView progressBarText,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCalibrationDoneSuccessfullyTitle,
      @NonNull TextView tvInfoMessageForRestart) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnGetHelp = btnGetHelp;
    this.btnGoBack = btnGoBack;
    this.btnLearnMore = btnLearnMore;
    this.clMainContainer = clMainContainer;
    this.glSeparator = glSeparator;
    this.inWarningMessage = inWarningMessage;
    this.indicatorInProcess = indicatorInProcess;
    this.ivSuccessCalibrated = ivSuccessCalibrated;
    this.ivTractorPositionContainer = ivTractorPositionContainer;
    this.llFaqContainer = llFaqContainer;
    this.ltAnimation = ltAnimation;
    this.profileNameIndicatorView = profileNameIndicatorView;
    this.progressBar = progressBar;
    this.progressBarText = progressBarText;
    this.toolbar = toolbar;
    this.tvCalibrationDoneSuccessfullyTitle = tvCalibrationDoneSuccessfullyTitle;
    this.tvInfoMessageForRestart = tvInfoMessageForRestart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout given at construction, the same object as clMainContainer.
    return rootView;
  }

  @NonNull
  public static FragmentCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent only supplies layout params for the root;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_calibration, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A required view missing from the inflated layout surfaces here as the exception thrown by
    // bind.
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree for this layout; rootView must be a ConstraintLayout, or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentCalibrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup that returns null breaks out of this labeled block, skipping the return
    // and landing on the throw; id is assigned before each lookup so it still holds the id that
    // failed.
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

      // Optional view: there is no null check, so a null result is kept and stored in the field.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      // No lookup here: the root itself serves as clMainContainer, so this step cannot miss a
      // view.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.gl_separator;
      Guideline glSeparator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.in_warning_message;
      View inWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (inWarningMessage == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives an existing view.
      IncludeCalibrationWarningMessageBinding binding_inWarningMessage = IncludeCalibrationWarningMessageBinding.bind(inWarningMessage);

      id = R.id.indicator_in_process;
      LinearLayoutCompat indicatorInProcess = ViewBindings.findChildViewById(rootView, id);
      if (indicatorInProcess == null) {
        break missingId;
      }

      id = R.id.iv_success_calibrated;
      ImageView ivSuccessCalibrated = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccessCalibrated == null) {
        break missingId;
      }

      id = R.id.iv_tractor_position_container;
      ImageView ivTractorPositionContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivTractorPositionContainer == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.lt_animation;
      LottieAnimationView ltAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ltAnimation == null) {
        break missingId;
      }

      id = R.id.profile_name_indicator_view;
      View profileNameIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameIndicatorView == null) {
        break missingId;
      }
      IncludeCalibrationIndicatorBinding binding_profileNameIndicatorView = IncludeCalibrationIndicatorBinding.bind(profileNameIndicatorView);

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_text;
      TextView progressBarText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_calibration_done_successfully_title;
      TextView tvCalibrationDoneSuccessfullyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrationDoneSuccessfullyTitle == null) {
        break missingId;
      }

      id = R.id.tv_info_message_for_restart;
      TextView tvInfoMessageForRestart = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMessageForRestart == null) {
        break missingId;
      }

      return new FragmentCalibrationBinding((ConstraintLayout) rootView, btnContinue, btnGetHelp,
          btnGoBack, btnLearnMore, clMainContainer, glSeparator, binding_inWarningMessage,
          indicatorInProcess, ivSuccessCalibrated, ivTractorPositionContainer, llFaqContainer,
          ltAnimation, binding_profileNameIndicatorView, progressBar, progressBarText, toolbar,
          tvCalibrationDoneSuccessfullyTitle, tvInfoMessageForRestart);
    }
    // id holds the last identifier assigned, which is the one just found missing; for example, if
    // btn_continue exists but btn_get_help does not, the message names btn_get_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
