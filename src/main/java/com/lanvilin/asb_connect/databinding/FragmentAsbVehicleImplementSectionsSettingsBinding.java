/*
 * Collects the views of the sections-settings fragment layout into one object. That layout holds
 * the etDisengageDistance and etDisengagePercatage text inputs with their TextInputLayout
 * wrappers, a hint title and optional help views. The inflate overloads build the layout and send
 * its root to bind. bind looks up each id in order and either builds the binding or throws, naming
 * the first required view it could not find. The root is kept as a plain View with no cast.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAsbVehicleImplementSectionsSettingsBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts any root type and getRoot returns it without a cast.
   */
  @NonNull
  private final View rootView;

  /**
   * Null whenever the layout lacks btn_learn_more; bind never checks this lookup.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final TextInputEditText etDisengageDistance;

  @NonNull
  public final TextInputEditText etDisengagePercatage;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayoutCompat llMainContainer;

  @NonNull
  public final TextInputLayout tilDisengageDistance;

  @NonNull
  public final TextInputLayout tilDisengagePercatage;

  @NonNull
  public final TextView tvHintTitle;

  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementSectionsSettingsBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull TextInputEditText etDisengageDistance,
      @NonNull TextInputEditText etDisengagePercatage,
      @Nullable LinearLayoutCompat llFaqContainer, @Nullable LinearLayoutCompat llMainContainer,
      @NonNull TextInputLayout tilDisengageDistance,
      @NonNull TextInputLayout tilDisengagePercatage, @NonNull TextView tvHintTitle,
      @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.etDisengageDistance = etDisengageDistance;
    this.etDisengagePercatage = etDisengagePercatage;
    this.llFaqContainer = llFaqContainer;
    this.llMainContainer = llMainContainer;
    this.tilDisengageDistance = tilDisengageDistance;
    this.tilDisengagePercatage = tilDisengagePercatage;
    this.tvHintTitle = tvHintTitle;
    this.vSpreader = vSpreader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params come only from the layout
    // file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_sections_settings, parent, false);
    // Attaching needs a non-null parent; with null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsSettingsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was missing.
    int id;
    // Any required lookup that returns null leaves this block, and control reaches the exception
    // at the end of bind.
    missingId: {
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.et_disengage_distance;
      TextInputEditText etDisengageDistance = ViewBindings.findChildViewById(rootView, id);
      if (etDisengageDistance == null) {
        break missingId;
      }

      // Required checks run in this order, so when several views are missing, the exception names
      // the first of them.
      id = R.id.et_disengage_percatage;
      TextInputEditText etDisengagePercatage = ViewBindings.findChildViewById(rootView, id);
      if (etDisengagePercatage == null) {
        break missingId;
      }

      // Optional containers keep a null result rather than ending the bind.
      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_main_container;
      LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_disengage_distance;
      TextInputLayout tilDisengageDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilDisengageDistance == null) {
        break missingId;
      }

      id = R.id.til_disengage_percatage;
      TextInputLayout tilDisengagePercatage = ViewBindings.findChildViewById(rootView, id);
      if (tilDisengagePercatage == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTitle == null) {
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // Every required view was found by this point; rootView is passed in unchanged, with no
      // cast.
      return new FragmentAsbVehicleImplementSectionsSettingsBinding(rootView, btnLearnMore,
          etDisengageDistance, etDisengagePercatage, llFaqContainer, llMainContainer,
          tilDisengageDistance, tilDisengagePercatage, tvHintTitle, vSpreader);
    }
    // Example: with both edit texts present but til_disengage_distance absent, id equals
    // R.id.til_disengage_distance, and getResourceName turns it into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
