/*
 * Binds the top navigation widget layout: a root of a custom AnimatorLinearLayout type with
 * sixteen required views below it. Among them are two ViewAnimators, a LightBar, three ImageViews,
 * seven text views and two ConstraintLayouts, with uturn-prefixed counterparts for the sound
 * toggle image, the distance text and the main text. inflate creates the tree and passes it to
 * bind, which looks up each view by id and breaks out on the first null, so the exception names
 * exactly one missing id. Only after all sixteen lookups succeed does the private constructor
 * store them, so every public field is non-null for the life of the object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.map.LightBar;
import com.lanvilin.gps_guidance.view.custom.AnimatorLinearLayout;
import com.alvorix.lanvilin.R;

public final class TopNavWidgetBinding implements ViewBinding {
  /**
   * The root is a custom class from another package, so getRoot() returns that type and bind must
   * be able to cast the inflated root to it.
   */
  @NonNull
  private final AnimatorLinearLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ConstraintLayout clDistanceToBound;

  @NonNull
  public final ConstraintLayout clUturnSpeedLimitation;

  @NonNull
  public final ImageView ivBoundIcon;

  @NonNull
  public final ImageView ivSoundOnOff;

  @NonNull
  public final ImageView ivUturnSoundOnOff;

  /**
   * LightBar is fetched through the same generic lookup, so a view with this id but of another
   * class fails with ClassCastException at its assignment.
   */
  @NonNull
  public final LightBar lightbar;

  /**
   * The two ViewAnimators are only held by reference; nothing here chooses which child they show.
   */
  @NonNull
  public final ViewAnimator navContent;

  @NonNull
  public final ViewAnimator navHelpIcon;

  @NonNull
  public final TextView tvDistanceToBound;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final AppCompatTextView tvSpeedLimitation;

  @NonNull
  public final TextView tvSteeringStatus;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvUturnDistanceToBound;

  @NonNull
  public final TextView tvUturnText;

  /**
   * Seventeen parameters in a fixed order; the call in bind must match it exactly, because several
   * share the TextView type and a swapped argument would compile but put the wrong view in a
   * field.
   */
  private TopNavWidgetBinding(@NonNull AnimatorLinearLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull ConstraintLayout clDistanceToBound,
      @NonNull ConstraintLayout clUturnSpeedLimitation, @NonNull ImageView ivBoundIcon,
      @NonNull ImageView ivSoundOnOff, @NonNull ImageView ivUturnSoundOnOff,
      @NonNull LightBar lightbar, @NonNull ViewAnimator navContent,
      @NonNull ViewAnimator navHelpIcon, @NonNull TextView tvDistanceToBound,
      @NonNull TextView tvHelp, @NonNull AppCompatTextView tvSpeedLimitation,
      @NonNull TextView tvSteeringStatus, @NonNull TextView tvText,
      @NonNull TextView tvUturnDistanceToBound, @NonNull TextView tvUturnText) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.clDistanceToBound = clDistanceToBound;
    this.clUturnSpeedLimitation = clUturnSpeedLimitation;
    this.ivBoundIcon = ivBoundIcon;
    this.ivSoundOnOff = ivSoundOnOff;
    this.ivUturnSoundOnOff = ivUturnSoundOnOff;
    this.lightbar = lightbar;
    this.navContent = navContent;
    this.navHelpIcon = navHelpIcon;
    this.tvDistanceToBound = tvDistanceToBound;
    this.tvHelp = tvHelp;
    this.tvSpeedLimitation = tvSpeedLimitation;
    this.tvSteeringStatus = tvSteeringStatus;
    this.tvText = tvText;
    this.tvUturnDistanceToBound = tvUturnDistanceToBound;
    this.tvUturnText = tvUturnText;
  }

  @Override
  @NonNull
  public AnimatorLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopNavWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopNavWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the flag below decides whether addView runs, and it needs a
    // non-null parent when true.
    View root = inflater.inflate(R.layout.top_nav_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopNavWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in alphabetical field order; when several views are missing, only the earliest
      // in this sequence is reported.
      id = R.id.action_container;
      // On a null result, the break skips every later lookup; id keeps this value, which the
      // message at the end turns into a resource name.
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.cl_distance_to_bound;
      ConstraintLayout clDistanceToBound = ViewBindings.findChildViewById(rootView, id);
      if (clDistanceToBound == null) {
        break missingId;
      }

      id = R.id.cl_uturn_speed_limitation;
      ConstraintLayout clUturnSpeedLimitation = ViewBindings.findChildViewById(rootView, id);
      if (clUturnSpeedLimitation == null) {
        break missingId;
      }

      id = R.id.iv_bound_icon;
      ImageView ivBoundIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBoundIcon == null) {
        break missingId;
      }

      id = R.id.iv_sound_on_off;
      ImageView ivSoundOnOff = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundOnOff == null) {
        break missingId;
      }

      id = R.id.iv_uturn_sound_on_off;
      ImageView ivUturnSoundOnOff = ViewBindings.findChildViewById(rootView, id);
      if (ivUturnSoundOnOff == null) {
        break missingId;
      }

      id = R.id.lightbar;
      LightBar lightbar = ViewBindings.findChildViewById(rootView, id);
      if (lightbar == null) {
        break missingId;
      }

      id = R.id.nav_content;
      ViewAnimator navContent = ViewBindings.findChildViewById(rootView, id);
      if (navContent == null) {
        break missingId;
      }

      id = R.id.nav_help_icon;
      ViewAnimator navHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (navHelpIcon == null) {
        break missingId;
      }

      id = R.id.tv_distance_to_bound;
      TextView tvDistanceToBound = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceToBound == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_speed_limitation;
      // Declared as AppCompatTextView, narrower than the other text fields, so a plain TextView
      // with this id fails the cast at this line.
      AppCompatTextView tvSpeedLimitation = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimitation == null) {
        break missingId;
      }

      id = R.id.tv_steering_status;
      TextView tvSteeringStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSteeringStatus == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_uturn_distance_to_bound;
      TextView tvUturnDistanceToBound = ViewBindings.findChildViewById(rootView, id);
      if (tvUturnDistanceToBound == null) {
        break missingId;
      }

      id = R.id.tv_uturn_text;
      // This is the last lookup; passing it means all sixteen views exist.
      TextView tvUturnText = ViewBindings.findChildViewById(rootView, id);
      if (tvUturnText == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups; a wrong root type therefore shows up only
      // when every view below it was found.
      return new TopNavWidgetBinding((AnimatorLinearLayout) rootView, actionContainer,
          clDistanceToBound, clUturnSpeedLimitation, ivBoundIcon, ivSoundOnOff, ivUturnSoundOnOff,
          lightbar, navContent, navHelpIcon, tvDistanceToBound, tvHelp, tvSpeedLimitation,
          tvSteeringStatus, tvText, tvUturnDistanceToBound, tvUturnText);
    }
    // Only a break reaches this point; getResourceName gives the readable name of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
