/*
 * Binds the reverse type selection layout, which offers two choice rows, standard and reversible,
 * sharing one row binding type, plus a message text and optional containers. inflate creates the
 * view tree and bind resolves each view by id in a fixed order. Each row is wrapped in its nested
 * binding, and the results go to the private constructor. The first required view that is absent
 * stops bind with an exception naming its id. Optional views may be null in the returned binding.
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

public final class FragmentAsbVehicleImplementReverseTypeBinding implements ViewBinding {
  /**
   * Plain View with no cast in bind, so the layout may use any top element.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final ConstraintLayout clMainHitchContainer;

  /**
   * Reuses the hitch type row binding, so both choice rows expose the same child views as the
   * hitch options.
   */
  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemReversible;

  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemStandard;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayout llHintHitchContainer;

  @NonNull
  public final TextView tvMessage;

  @Nullable
  public final View vSpreader;

  /**
   * Private; instances come only from bind after its required checks.
   */
  private FragmentAsbVehicleImplementReverseTypeBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable ConstraintLayout clMainHitchContainer,
      @NonNull ItemAsbImplementHitchTypeBinding itemReversible,
      @NonNull ItemAsbImplementHitchTypeBinding itemStandard,
      @Nullable LinearLayoutCompat llFaqContainer, @Nullable LinearLayout llHintHitchContainer,
      @NonNull TextView tvMessage, @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.clMainHitchContainer = clMainHitchContainer;
    this.itemReversible = itemReversible;
    this.itemStandard = itemStandard;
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
  public static FragmentAsbVehicleImplementReverseTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementReverseTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root while still letting a given parent
    // supply layout params.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_reverse_type, parent, false);
    if (attachToParent) {
      // A non-null parent is required here; the root is added before bind, so it stays attached
      // even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementReverseTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any missing required view jumps out of this block to the throw below; id records which
    // lookup failed.
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_main_hitch_container;
      // Optional container; no break, so its absence leaves the field null.
      ConstraintLayout clMainHitchContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_reversible;
      View itemReversible = ViewBindings.findChildViewById(rootView, id);
      if (itemReversible == null) {
        break missingId;
      }
      // Row binding happens only after the null check because the nested bind takes the included
      // view itself.
      ItemAsbImplementHitchTypeBinding binding_itemReversible = ItemAsbImplementHitchTypeBinding.bind(itemReversible);

      id = R.id.item_standard;
      View itemStandard = ViewBindings.findChildViewById(rootView, id);
      if (itemStandard == null) {
        break missingId;
      }
      ItemAsbImplementHitchTypeBinding binding_itemStandard = ItemAsbImplementHitchTypeBinding.bind(itemStandard);

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_hint_hitch_container;
      LinearLayout llHintHitchContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        // If both rows are found but the message is not, id is R.id.tv_message and the error names
        // it.
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // Reached only when every required lookup succeeded; optional views are passed through even
      // if null.
      return new FragmentAsbVehicleImplementReverseTypeBinding(rootView, btnLearnMore,
          clMainHitchContainer, binding_itemReversible, binding_itemStandard, llFaqContainer,
          llHintHitchContainer, tvMessage, vSpreader);
    }
    // getResourceName turns the failing id into a readable name; for a missing item_standard row
    // it has the form package:id/item_standard.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException even though nothing was dereferenced; callers handling a
    // missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
