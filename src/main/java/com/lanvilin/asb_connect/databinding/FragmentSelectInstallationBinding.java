/*
 * Binds the installation-selection layout's views to typed fields. The inflate overloads create
 * the layout and call bind, which searches below the root for each id, stops with
 * NullPointerException at the first missing required view and otherwise builds the instance
 * through the private constructor. Seven fields are optional and stay null when the inflated
 * layout lacks them, so callers must check them before use. The root doubles as clMainContainer.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Implements ViewBinding so getRoot() gives generic code the layout's outer ConstraintLayout.
 */
public final class FragmentSelectInstallationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the next two buttons are optional: bind stores null for them when their ids are
   * missing.
   */
  @Nullable
  public final MaterialButton btnAddPortrait;

  @Nullable
  public final MaterialButton btnAddVehicle;

  @Nullable
  public final MaterialButton btnCreateProfile;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Same object as the private rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @NonNull
  public final CircularProgressIndicator cpiLoadingProfile;

  @NonNull
  public final CircularProgressIndicator cpiLoadingVehicle;

  /**
   * A ConstraintLayout Group ties the visibility of the views it references together; optional, so
   * it may be null.
   */
  @Nullable
  public final Group profilesGroup;

  /**
   * Optional: null when the layout has no rv_profile_title.
   */
  @Nullable
  public final TextView rvProfileTitle;

  @NonNull
  public final EpoxyRecyclerView rvProfiles;

  @NonNull
  public final EpoxyRecyclerView rvVehicles;

  /**
   * Optional wrapper around rvVehicles; rvVehicles itself is required and never null.
   */
  @Nullable
  public final FrameLayout rvVehiclesWrapper;

  @NonNull
  public final MaterialToolbar toolbar;

  @Nullable
  public final TextView tvSelectedVehicle;

  /**
   * Typed as a plain View because only its presence, not a specific widget class, is needed; it is
   * still required.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private so each instance comes from bind, with required arguments already checked.
   */
  private FragmentSelectInstallationBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialButton btnAddPortrait, @Nullable MaterialButton btnAddVehicle,
      @Nullable MaterialButton btnCreateProfile, @NonNull MaterialButton btnGetHelp,
      @NonNull ConstraintLayout clMainContainer,
      @NonNull CircularProgressIndicator cpiLoadingProfile,
      @NonNull CircularProgressIndicator cpiLoadingVehicle, @Nullable Group profilesGroup,
      @Nullable TextView rvProfileTitle, @NonNull EpoxyRecyclerView rvProfiles,
      @NonNull EpoxyRecyclerView rvVehicles, @Nullable FrameLayout rvVehiclesWrapper,
      @NonNull MaterialToolbar toolbar, @Nullable TextView tvSelectedVehicle,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnAddPortrait = btnAddPortrait;
    this.btnAddVehicle = btnAddVehicle;
    this.btnCreateProfile = btnCreateProfile;
    this.btnGetHelp = btnGetHelp;
    this.clMainContainer = clMainContainer;
    this.cpiLoadingProfile = cpiLoadingProfile;
    this.cpiLoadingVehicle = cpiLoadingVehicle;
    this.profilesGroup = profilesGroup;
    this.rvProfileTitle = rvProfileTitle;
    this.rvProfiles = rvProfiles;
    this.rvVehicles = rvVehicles;
    this.rvVehiclesWrapper = rvVehiclesWrapper;
    this.toolbar = toolbar;
    this.tvSelectedVehicle = tvSelectedVehicle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only supplies layout params, and the attach
    // happens below.
    View root = inflater.inflate(R.layout.fragment_select_installation, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectInstallationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null required view breaks out of this labeled block to the throw below; optional lookups
    // never break, so they can be missing in any combination.
    missingId: {
      // The first three lookups are optional, so a layout lacking all three buttons still binds.
      id = R.id.btn_add_portrait;
      MaterialButton btnAddPortrait = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_add_vehicle;
      MaterialButton btnAddVehicle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_create_profile;
      MaterialButton btnCreateProfile = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // Casts the root instead of searching, so this field can never be missing, but a
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.cpi_loading_profile;
      CircularProgressIndicator cpiLoadingProfile = ViewBindings.findChildViewById(rootView, id);
      if (cpiLoadingProfile == null) {
        break missingId;
      }

      id = R.id.cpi_loading_vehicle;
      CircularProgressIndicator cpiLoadingVehicle = ViewBindings.findChildViewById(rootView, id);
      if (cpiLoadingVehicle == null) {
        break missingId;
      }

      id = R.id.profiles_group;
      // Optional: a null Group is stored as is.
      Group profilesGroup = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rv_profile_title;
      TextView rvProfileTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rv_profiles;
      EpoxyRecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.rv_vehicles;
      EpoxyRecyclerView rvVehicles = ViewBindings.findChildViewById(rootView, id);
      if (rvVehicles == null) {
        break missingId;
      }

      id = R.id.rv_vehicles_wrapper;
      FrameLayout rvVehiclesWrapper = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_selected_vehicle;
      TextView tvSelectedVehicle = ViewBindings.findChildViewById(rootView, id);

      // Last required check; reaching the return means every required id was found.
      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new FragmentSelectInstallationBinding((ConstraintLayout) rootView, btnAddPortrait,
          btnAddVehicle, btnCreateProfile, btnGetHelp, clMainContainer, cpiLoadingProfile,
          cpiLoadingVehicle, profilesGroup, rvProfileTitle, rvProfiles, rvVehicles, rvVehiclesWrapper,
          toolbar, tvSelectedVehicle, viewDivider);
    }
    // id holds the identifier whose lookup failed, e.g. cpi_loading_vehicle if the earlier
    // required views were present but that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
