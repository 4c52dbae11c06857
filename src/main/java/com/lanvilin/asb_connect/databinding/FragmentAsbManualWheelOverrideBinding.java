/*
 * Holds typed references to the views of the fragment_asb_manual_wheel_override layout, so callers
 * do not need their own findViewById calls. Both inflate overloads end in bind. bind looks up each
 * child by id and throws an exception naming the first required view it cannot find; otherwise it
 * passes all references to the private constructor. The instance keeps no other state: its fields
 * are final and set once, and getRoot returns the same ConstraintLayout that clMainContainer
 * points to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;
import com.lanvilin.asb_connect.presentation.common.view.LabelSlider;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentAsbManualWheelOverrideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGetHelp;

  @NonNull
  public final MaterialButton btnSet;

  @Nullable
  public final ConstraintLayout clConrollers;

  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final FloatingActionButton fabAdjustMinus;

  @NonNull
  public final FloatingActionButton fabAdjustPlus;

  @NonNull
  public final FAQItemView faqFirst;

  @NonNull
  public final LinearLayoutCompat flHintLayout;

  @NonNull
  public final LinearLayoutCompat flMainLayout;

  @NonNull
  public final AppCompatImageView imWheelOverride;

  @NonNull
  public final LabelSlider sliderAdjust;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tv25;

  @NonNull
  public final TextView tv50;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvSensitive;

  @NonNull
  public final TextView tvStrong;

  /**
   * Private, so instances come only from bind after each required view has been found; the
   * constructor only stores what it is given and checks nothing.
   */
  private FragmentAsbManualWheelOverrideBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGetHelp, @NonNull MaterialButton btnSet,
      @Nullable ConstraintLayout clConrollers, @NonNull ConstraintLayout clMainContainer,
      @NonNull FloatingActionButton fabAdjustMinus, @NonNull FloatingActionButton fabAdjustPlus,
      @NonNull FAQItemView faqFirst, @NonNull LinearLayoutCompat flHintLayout,
      @NonNull LinearLayoutCompat flMainLayout, @NonNull AppCompatImageView imWheelOverride,
      @NonNull LabelSlider sliderAdjust, @NonNull MaterialToolbar toolbar, @NonNull TextView tv25,
      @NonNull TextView tv50, @NonNull TextView tvMax, @NonNull TextView tvMessage,
      @NonNull TextView tvMin, @NonNull TextView tvSensitive, @NonNull TextView tvStrong) {
    this.rootView = rootView;
    this.btnGetHelp = btnGetHelp;
    this.btnSet = btnSet;
    this.clConrollers = clConrollers;
    this.clMainContainer = clMainContainer;
    this.fabAdjustMinus = fabAdjustMinus;
    this.fabAdjustPlus = fabAdjustPlus;
    this.faqFirst = faqFirst;
    this.flHintLayout = flHintLayout;
    this.flMainLayout = flMainLayout;
    this.imWheelOverride = imWheelOverride;
    this.sliderAdjust = sliderAdjust;
    this.toolbar = toolbar;
    this.tv25 = tv25;
    this.tv50 = tv50;
    this.tvMax = tvMax;
    this.tvMessage = tvMessage;
    this.tvMin = tvMin;
    this.tvSensitive = tvSensitive;
    this.tvStrong = tvStrong;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbManualWheelOverrideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbManualWheelOverrideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build layout params for the root. Attaching
    // is always done below rather than by the inflater, so inflate returns the layout root itself,
    // not the parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.fragment_asb_manual_wheel_override, parent, false);
    // When attachToParent is true the parent is dereferenced, so a caller passing true must also
    // pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbManualWheelOverrideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup jumps out of this labeled block on null. Reaching the end of the block
    // means every required view was found and the return runs. A break falls through to the throw
    // below, with id still holding the id that failed. Example: if both btn_set and toolbar are
    // absent, btn_set is checked first, so the message names btn_set.
    missingId: {
      id = R.id.btn_get_help;
      // Searches the views below rootView for this id; a null result means the layout has no such
      // child.
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      id = R.id.btn_set;
      MaterialButton btnSet = ViewBindings.findChildViewById(rootView, id);
      if (btnSet == null) {
        break missingId;
      }

      id = R.id.cl_conrollers;
      // Unlike the lookups around it, this one has no null check, so a missing view is stored as
      // null.
      ConstraintLayout clConrollers = ViewBindings.findChildViewById(rootView, id);

      // A cast, not a lookup: it throws ClassCastException if the view handed to bind is not a
      // ConstraintLayout.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fab_adjust_minus;
      FloatingActionButton fabAdjustMinus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustMinus == null) {
        break missingId;
      }

      id = R.id.fab_adjust_plus;
      FloatingActionButton fabAdjustPlus = ViewBindings.findChildViewById(rootView, id);
      if (fabAdjustPlus == null) {
        break missingId;
      }

      id = R.id.faq_first;
      FAQItemView faqFirst = ViewBindings.findChildViewById(rootView, id);
      if (faqFirst == null) {
        break missingId;
      }

      id = R.id.fl_hint_layout;
      LinearLayoutCompat flHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (flHintLayout == null) {
        break missingId;
      }

      id = R.id.fl_main_layout;
      LinearLayoutCompat flMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (flMainLayout == null) {
        break missingId;
      }

      id = R.id.im_wheel_override;
      AppCompatImageView imWheelOverride = ViewBindings.findChildViewById(rootView, id);
      if (imWheelOverride == null) {
        break missingId;
      }

      id = R.id.slider_adjust;
      LabelSlider sliderAdjust = ViewBindings.findChildViewById(rootView, id);
      if (sliderAdjust == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_25;
      TextView tv25 = ViewBindings.findChildViewById(rootView, id);
      if (tv25 == null) {
        break missingId;
      }

      id = R.id.tv_50;
      TextView tv50 = ViewBindings.findChildViewById(rootView, id);
      if (tv50 == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_sensitive;
      TextView tvSensitive = ViewBindings.findChildViewById(rootView, id);
      if (tvSensitive == null) {
        break missingId;
      }

      id = R.id.tv_strong;
      TextView tvStrong = ViewBindings.findChildViewById(rootView, id);
      if (tvStrong == null) {
        break missingId;
      }

      // Reached only when every checked lookup succeeded; clConrollers is the only argument that
      // may still be null.
      return new FragmentAsbManualWheelOverrideBinding((ConstraintLayout) rootView, btnGetHelp,
          btnSet, clConrollers, clMainContainer, fabAdjustMinus, fabAdjustPlus, faqFirst,
          flHintLayout, flMainLayout, imWheelOverride, sliderAdjust, toolbar, tv25, tv50, tvMax,
          tvMessage, tvMin, tvSensitive, tvStrong);
    }
    // getResourceName turns the int id back into its package:type/entry name, such as one ending
    // in id/tv_strong, so the message says which view is missing. This runs only on the failure
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of a null return, so bind never
    // hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
