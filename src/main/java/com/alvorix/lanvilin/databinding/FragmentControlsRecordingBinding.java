/*
 * Wraps the inflated recording-controls layout, whose root is a ConstraintLayout, in an object
 * that holds direct references to its child views so callers skip repeated id lookups. Both
 * inflate overloads end in bind, which finds each child by id beneath the root, checks that every
 * required view is present and passes them all to the private constructor in one call. The
 * instance keeps no other state and only stores what bind found, and each public field stays fixed
 * for the life of the binding. Fields marked Nullable may be null and must be checked before use.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.widget.SteerButton;
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot without knowing
 * the concrete field set; instances come only from bind, since the constructor is private.
 */
public final class FragmentControlsRecordingBinding implements ViewBinding {
  /**
   * Holds the same view object as clRecordFragment, because bind passes the cast root for both; it
   * stays private and is exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnCancelBackwardMovement;

  /**
   * May be null: bind looks this view up without the presence check applied to required views, so
   * callers must test it before touching it.
   */
  @Nullable
  public final ImageButton btnCrash;

  @NonNull
  public final Button btnFunc;

  @NonNull
  public final Button btnFuncInvalid;

  @NonNull
  public final ToggleImageButton btnHeadlandInner;

  @NonNull
  public final ToggleImageButton btnImplement;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlayPauseRecording;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ComposeView btnSection;

  @NonNull
  public final ImageButton btnSectionControlEditor;

  @NonNull
  public final Button btnSet;

  @NonNull
  public final ImageButton btnShiftToCurrent;

  @NonNull
  public final SteerButton btnSteer;

  @NonNull
  public final ImageButton btnSteerAdjust;

  @NonNull
  public final ImageButton btnSwitchImplement;

  /**
   * Not found by a child lookup: bind assigns the root view itself here, so this field and
   * getRoot() return the same instance.
   */
  @NonNull
  public final ConstraintLayout clRecordFragment;

  @NonNull
  public final ConstraintLayout clSteer;

  @NonNull
  public final ComposeView cvSectionControl;

  @NonNull
  public final ComposeView cvSectionControlModeWarning;

  @NonNull
  public final CardView flLocationBtnContainerMessage;

  /**
   * Like the other Nullable fields after it, bind stores whatever findChildViewById returned,
   * including null, so every use needs a null check.
   */
  @Nullable
  public final Guideline glBottom;

  @Nullable
  public final Guideline glCenterVertical;

  @Nullable
  public final LinearLayout llBottom;

  @Nullable
  public final LinearLayout llBottomFragment;

  @NonNull
  public final LinearLayoutCompat llPassBuilding;

  @NonNull
  public final LinearLayout llWarningShiftMessage;

  @NonNull
  public final View sectionControlDisclaimerLayoutPosition;

  @NonNull
  public final Group sectionControlGroup;

  @NonNull
  public final View sectionControlLayoutPosition;

  @NonNull
  public final TextView tvCurrentPassIndex;

  @NonNull
  public final TextView tvLocationBtnMessage;

  @NonNull
  public final TextView tvShiftErrorMessage;

  /**
   * Only stores references and does no validation, because bind has already rejected any missing
   * required view before calling it. The argument list in bind must match this parameter order
   * exactly, since many neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentControlsRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnCancelBackwardMovement, @Nullable ImageButton btnCrash,
      @NonNull Button btnFunc, @NonNull Button btnFuncInvalid,
      @NonNull ToggleImageButton btnHeadlandInner, @NonNull ToggleImageButton btnImplement,
      @NonNull ImageButton btnLocation, @NonNull ImageButton btnMinus,
      @NonNull ImageButton btnPlayPauseRecording, @NonNull ImageButton btnPlus,
      @NonNull ComposeView btnSection, @NonNull ImageButton btnSectionControlEditor,
      @NonNull Button btnSet,
      @NonNull ImageButton btnShiftToCurrent, @NonNull SteerButton btnSteer,
      @NonNull ImageButton btnSteerAdjust, @NonNull ImageButton btnSwitchImplement,
      @NonNull ConstraintLayout clRecordFragment, @NonNull ConstraintLayout clSteer,
      @NonNull ComposeView cvSectionControl,
      @NonNull ComposeView cvSectionControlModeWarning,
      @NonNull CardView flLocationBtnContainerMessage, @Nullable Guideline glBottom,
      @Nullable Guideline glCenterVertical, @Nullable LinearLayout llBottom,
      @Nullable LinearLayout llBottomFragment, @NonNull LinearLayoutCompat llPassBuilding,
      @NonNull LinearLayout llWarningShiftMessage,
      @NonNull View sectionControlDisclaimerLayoutPosition, @NonNull Group sectionControlGroup,
      @NonNull View sectionControlLayoutPosition, @NonNull TextView tvCurrentPassIndex,
      @NonNull TextView tvLocationBtnMessage, @NonNull TextView tvShiftErrorMessage) {
    this.rootView = rootView;
    this.btnCancelBackwardMovement = btnCancelBackwardMovement;
    this.btnCrash = btnCrash;
    this.btnFunc = btnFunc;
    this.btnFuncInvalid = btnFuncInvalid;
    this.btnHeadlandInner = btnHeadlandInner;
    this.btnImplement = btnImplement;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPlayPauseRecording = btnPlayPauseRecording;
    this.btnPlus = btnPlus;
    this.btnSection = btnSection;
    this.btnSectionControlEditor = btnSectionControlEditor;
    this.btnSet = btnSet;
    this.btnShiftToCurrent = btnShiftToCurrent;
    this.btnSteer = btnSteer;
    this.btnSteerAdjust = btnSteerAdjust;
    this.btnSwitchImplement = btnSwitchImplement;
    this.clRecordFragment = clRecordFragment;
    this.clSteer = clSteer;
    this.cvSectionControl = cvSectionControl;
    this.cvSectionControlModeWarning = cvSectionControlModeWarning;
    this.flLocationBtnContainerMessage = flLocationBtnContainerMessage;
    this.glBottom = glBottom;
    this.glCenterVertical = glCenterVertical;
    this.llBottom = llBottom;
    this.llBottomFragment = llBottomFragment;
    this.llPassBuilding = llPassBuilding;
    this.llWarningShiftMessage = llWarningShiftMessage;
    this.sectionControlDisclaimerLayoutPosition = sectionControlDisclaimerLayoutPosition;
    this.sectionControlGroup = sectionControlGroup;
    this.sectionControlLayoutPosition = sectionControlLayoutPosition;
    this.tvCurrentPassIndex = tvCurrentPassIndex;
    this.tvLocationBtnMessage = tvLocationBtnMessage;
    this.tvShiftErrorMessage = tvShiftErrorMessage;
  }

  /**
   * Satisfies ViewBinding; the return type is narrowed from View to ConstraintLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are not resolved against any
   * container and the view is left detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentControlsRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater.inflate so the root gets layout params generated by that
   * parent, then attaches it separately with addView only when attachToParent is true. Parent must
   * be non-null in that case, or addView throws NullPointerException. Either way the result goes
   * through bind, so a missing required view fails here too.
   */
  @NonNull
  public static FragmentControlsRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent, and bind
    // needs that root as its rootView.
    View root = inflater.inflate(R.layout.fragment_controls_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an already-inflated view. rootView must be a ConstraintLayout, else the
   * casts below throw ClassCastException. Required views are checked in source order, so if
   * several are absent the exception names only the first: a layout lacking both btn_func and
   * btn_set reports btn_func.
   */
  @NonNull
  public static FragmentControlsRecordingBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; a missing required view leaves the block with its id set.
    int id;
    missingId: {
      // findChildViewById searches beneath rootView's children, not rootView itself, and yields
      // null when nothing carries the id.
      id = R.id.btn_cancel_backward_movement;
      ImageButton btnCancelBackwardMovement = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelBackwardMovement == null) {
        break missingId;
      }

      // No null check because btnCrash is optional; id is overwritten by the next lookup, so its
      // absence never reaches the error path.
      id = R.id.btn_crash;
      ImageButton btnCrash = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_func;
      Button btnFunc = ViewBindings.findChildViewById(rootView, id);
      if (btnFunc == null) {
        break missingId;
      }

      id = R.id.btn_func_invalid;
      Button btnFuncInvalid = ViewBindings.findChildViewById(rootView, id);
      if (btnFuncInvalid == null) {
        break missingId;
      }

      id = R.id.btn_headland_inner;
      ToggleImageButton btnHeadlandInner = ViewBindings.findChildViewById(rootView, id);
      if (btnHeadlandInner == null) {
        break missingId;
      }

      id = R.id.btn_implement;
      ToggleImageButton btnImplement = ViewBindings.findChildViewById(rootView, id);
      if (btnImplement == null) {
        break missingId;
      }

      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_play_pause_recording;
      ImageButton btnPlayPauseRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPauseRecording == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_section;
      ComposeView btnSection = ViewBindings.findChildViewById(rootView, id);
      if (btnSection == null) {
        break missingId;
      }

      id = R.id.btn_section_control_editor;
      ImageButton btnSectionControlEditor = ViewBindings.findChildViewById(rootView, id);
      if (btnSectionControlEditor == null) {
        break missingId;
      }

      id = R.id.btn_set;
      Button btnSet = ViewBindings.findChildViewById(rootView, id);
      if (btnSet == null) {
        break missingId;
      }

      id = R.id.btn_shift_to_current;
      ImageButton btnShiftToCurrent = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftToCurrent == null) {
        break missingId;
      }

      id = R.id.btn_steer;
      SteerButton btnSteer = ViewBindings.findChildViewById(rootView, id);
      if (btnSteer == null) {
        break missingId;
      }

      id = R.id.btn_steer_adjust;
      ImageButton btnSteerAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnSteerAdjust == null) {
        break missingId;
      }

      id = R.id.btn_switch_implement;
      ImageButton btnSwitchImplement = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchImplement == null) {
        break missingId;
      }

      // Reuses rootView rather than searching for it, since a child lookup would not find the
      // root. id is left unchanged here, so a later failure still reports its own id.
      ConstraintLayout clRecordFragment = (ConstraintLayout) rootView;

      id = R.id.cl_steer;
      ConstraintLayout clSteer = ViewBindings.findChildViewById(rootView, id);
      if (clSteer == null) {
        break missingId;
      }

      id = R.id.cv_section_control;
      ComposeView cvSectionControl = ViewBindings.findChildViewById(rootView, id);
      if (cvSectionControl == null) {
        break missingId;
      }

      id = R.id.cv_section_control_mode_warning;
      ComposeView cvSectionControlModeWarning = ViewBindings.findChildViewById(rootView, id);
      if (cvSectionControlModeWarning == null) {
        break missingId;
      }

      id = R.id.fl_location_btn_container_message;
      CardView flLocationBtnContainerMessage = ViewBindings.findChildViewById(rootView, id);
      if (flLocationBtnContainerMessage == null) {
        break missingId;
      }

      // Four optional lookups follow, from gl_bottom through ll_bottom_fragment. Each may yield
      // null without leaving the block, and id ends on ll_bottom_fragment until the next required
      // lookup replaces it.
      id = R.id.gl_bottom;
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.gl_center_vertical;
      Guideline glCenterVertical = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_bottom_fragment;
      LinearLayout llBottomFragment = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_pass_building;
      LinearLayoutCompat llPassBuilding = ViewBindings.findChildViewById(rootView, id);
      if (llPassBuilding == null) {
        break missingId;
      }

      id = R.id.ll_warning_shift_message;
      LinearLayout llWarningShiftMessage = ViewBindings.findChildViewById(rootView, id);
      if (llWarningShiftMessage == null) {
        break missingId;
      }

      id = R.id.section_control_disclaimer_layout_position;
      View sectionControlDisclaimerLayoutPosition = ViewBindings.findChildViewById(rootView, id);
      if (sectionControlDisclaimerLayoutPosition == null) {
        break missingId;
      }

      id = R.id.section_control_group;
      Group sectionControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (sectionControlGroup == null) {
        break missingId;
      }

      id = R.id.section_control_layout_position;
      View sectionControlLayoutPosition = ViewBindings.findChildViewById(rootView, id);
      if (sectionControlLayoutPosition == null) {
        break missingId;
      }

      id = R.id.tv_current_pass_index;
      TextView tvCurrentPassIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPassIndex == null) {
        break missingId;
      }

      id = R.id.tv_location_btn_message;
      TextView tvLocationBtnMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationBtnMessage == null) {
        break missingId;
      }

      id = R.id.tv_shift_error_message;
      TextView tvShiftErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvShiftErrorMessage == null) {
        break missingId;
      }

      // Reached only when every required view was found. The root is cast again for the rootView
      // parameter, so rootView and clRecordFragment are the same object.
      return new FragmentControlsRecordingBinding((ConstraintLayout) rootView,
          btnCancelBackwardMovement, btnCrash, btnFunc, btnFuncInvalid, btnHeadlandInner,
          btnImplement, btnLocation, btnMinus, btnPlayPauseRecording, btnPlus, btnSection,
          btnSectionControlEditor, btnSet, btnShiftToCurrent, btnSteer, btnSteerAdjust, btnSwitchImplement, clRecordFragment,
          clSteer, cvSectionControl, cvSectionControlModeWarning, flLocationBtnContainerMessage,
          glBottom, glCenterVertical, llBottom, llBottomFragment, llPassBuilding,
          llWarningShiftMessage, sectionControlDisclaimerLayoutPosition, sectionControlGroup,
          sectionControlLayoutPosition, tvCurrentPassIndex, tvLocationBtnMessage, tvShiftErrorMessage);
    }
    // Only reached through a break, so id holds the first required id that was not found;
    // getResourceName turns that integer into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never returned partially filled: a missing required view always ends in this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
