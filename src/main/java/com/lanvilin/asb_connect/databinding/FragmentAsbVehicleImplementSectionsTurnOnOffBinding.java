/*
 * Collects the views of the sections on/off fragment layout into one object. The layout has two
 * included rows with the ItemAsbImplementHitchTypeBinding structure, a message text and optional
 * containers. bind finds each included row's root by id and passes it to
 * ItemAsbImplementHitchTypeBinding.bind, so the outer binding holds nested bindings for those rows
 * rather than raw views. A missing required view ends bind with a NullPointerException naming its
 * id.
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

public final class FragmentAsbVehicleImplementSectionsTurnOnOffBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final ConstraintLayout clMainContainer;

  /**
   * Nested binding over the item_section_off subtree; reach that row's child views through this
   * object.
   */
  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemSectionOff;

  /**
   * Same binding type as itemSectionOff, but a separate instance over a different subtree.
   */
  @NonNull
  public final ItemAsbImplementHitchTypeBinding itemSectionsOn;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayout llHintHitchContainer;

  @NonNull
  public final TextView tvMessage;

  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementSectionsTurnOnOffBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable ConstraintLayout clMainContainer,
      @NonNull ItemAsbImplementHitchTypeBinding itemSectionOff,
      @NonNull ItemAsbImplementHitchTypeBinding itemSectionsOn,
      @Nullable LinearLayoutCompat llFaqContainer, @Nullable LinearLayout llHintHitchContainer,
      @NonNull TextView tvMessage, @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.clMainContainer = clMainContainer;
    this.itemSectionOff = itemSectionOff;
    this.itemSectionsOn = itemSectionsOn;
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
  public static FragmentAsbVehicleImplementSectionsTurnOnOffBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates unattached; the root's layout params then come only from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsTurnOnOffBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_sections_turn_on_off, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsTurnOnOffBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the exception below can name it.
    int id;
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_main_container;
      ConstraintLayout clMainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.item_section_off;
      // Looked up as a plain View because only the included row's root is needed; its children are
      // bound by the nested bind call.
      View itemSectionOff = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionOff == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      ItemAsbImplementHitchTypeBinding binditemSectionOff = ItemAsbImplementHitchTypeBinding.bind(itemSectionOff);

      id = R.id.item_sections_on;
      View itemSectionsOn = ViewBindings.findChildViewById(rootView, id);
      if (itemSectionsOn == null) {
        break missingId;
      }
      ItemAsbImplementHitchTypeBinding binditemSectionsOn = ItemAsbImplementHitchTypeBinding.bind(itemSectionsOn);

      // Optional views from here on keep a null result without stopping bind.
      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_hint_hitch_container;
      LinearLayout llHintHitchContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // Hands over the nested bindings built above, not the raw included views.
      return new FragmentAsbVehicleImplementSectionsTurnOnOffBinding(rootView, btnLearnMore,
          clMainContainer, binditemSectionOff, binditemSectionsOn, llFaqContainer,
          llHintHitchContainer, tvMessage, vSpreader);
    }
    // Example: if item_section_off is found but item_sections_on is not, id equals
    // R.id.item_sections_on and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
