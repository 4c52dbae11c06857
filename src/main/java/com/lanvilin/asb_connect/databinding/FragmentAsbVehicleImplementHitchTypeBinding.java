/*
 * Binds the hitch type selection layout: two hitch option rows of one binding type, an
 * other-option row of a second binding type, a message text, and optional containers. inflate
 * creates the views from the layout resource and bind resolves them by id, wrapping each included
 * row in its nested binding before calling the private constructor. Unlike the summary bindings,
 * the root is kept as a plain View, so no cast can fail. A required view that is absent makes bind
 * throw naming that view's id, so any binding that is returned has all @NonNull fields set.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbVehicleImplementHitchTypeBinding implements ViewBinding {
  /**
   * Kept as a plain View because the root type is never cast, so any top element works for this
   * layout.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * This container and the two optional layouts below may be null; only the hitch rows and the
   * message are guaranteed.
   */
  @Nullable
  public final ConstraintLayout clMainHitchContainer;

  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemDrawbar;

  /**
   * Uses a different nested binding from the drawbar and three-point rows, so its child views
   * differ from theirs.
   */
  @NonNull
  public final ItemAsbImplementHitchTypeOtherBinding itemOther;

  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemThreePoint;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayout llHintHitchContainer;

  @NonNull
  public final TextView tvMessage;

  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementHitchTypeBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable ConstraintLayout clMainHitchContainer,
      @NonNull ItemAsbImplementHitchTypeBinding itemDrawbar,
      @NonNull ItemAsbImplementHitchTypeOtherBinding itemOther,
      @NonNull ItemAsbImplementHitchTypeBinding itemThreePoint,
      @Nullable LinearLayoutCompat llFaqContainer, @Nullable LinearLayout llHintHitchContainer,
      @NonNull TextView tvMessage, @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.clMainHitchContainer = clMainHitchContainer;
    this.itemDrawbar = itemDrawbar;
    this.itemOther = itemOther;
    this.itemThreePoint = itemThreePoint;
    this.llFaqContainer = llFaqContainer;
    this.llHintHitchContainer = llHintHitchContainer;
    this.tvMessage = tvMessage;
    this.vSpreader = vSpreader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementHitchTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementHitchTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root, then attaches by hand below if
    // asked.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_hitch_type, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementHitchTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed required lookup breaks out of this block, leaving id set to the view that was
    // not found.
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_main_hitch_container;
      // Optional lookups are made without a check, so a missing view just leaves its field null.
      ConstraintLayout clMainHitchContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_drawbar;
      View itemDrawbar = ViewBindings.findChildViewById(rootView, id);
      if (itemDrawbar == null) {
        break missingId;
      }
      // Bound only after the null check, because the nested bind needs the actual included view
      // and may itself throw.
      ItemAsbImplementHitchTypeBinding binding_itemDrawbar = ItemAsbImplementHitchTypeBinding.bind(itemDrawbar);

      id = R.id.item_other;
      View itemOther = ViewBindings.findChildViewById(rootView, id);
      if (itemOther == null) {
        break missingId;
      }
      // The other-option row is bound with its own binding class, which resolves a different set
      // of children from the drawbar row.
      ItemAsbImplementHitchTypeOtherBinding binding_itemOther = ItemAsbImplementHitchTypeOtherBinding.bind(itemOther);

      id = R.id.item_three_point;
      View itemThreePoint = ViewBindings.findChildViewById(rootView, id);
      if (itemThreePoint == null) {
        break missingId;
      }
      ItemAsbImplementHitchTypeBinding binding_itemThreePoint = ItemAsbImplementHitchTypeBinding.bind(itemThreePoint);

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_hint_hitch_container;
      LinearLayout llHintHitchContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      // Last required check; if the rows exist but this text is missing, the error names
      // tv_message.
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // rootView is passed unchanged, with no cast, since the field type is View.
      return new FragmentAsbVehicleImplementHitchTypeBinding(rootView, btnLearnMore,
          clMainHitchContainer, binding_itemDrawbar, binding_itemOther, binding_itemThreePoint,
          llFaqContainer, llHintHitchContainer, tvMessage, vSpreader);
    }
    // Example: if item_three_point is missing, id holds R.id.item_three_point and getResourceName
    // yields a name of the form package:id/item_three_point for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
