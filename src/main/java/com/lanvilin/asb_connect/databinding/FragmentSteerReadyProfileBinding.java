/*
 * Gives typed access to the views of the steer-ready profile layout, so a screen can reach them
 * without repeated id lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind walks a fixed list of ids, collects each view and passes them all to the private
 * constructor. Four children must exist or bind throws: the progress bar, both recycler views and
 * the divider. The six buttons, the two frame layouts, the hint container and the group are stored
 * as found and may be null. The root itself must be a ConstraintLayout and also serves as
 * clMainContainer.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentSteerReadyProfileBinding implements ViewBinding {
  /**
   * This is the same object as clMainContainer, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final MaterialButton btnAddPortrait;

  @Nullable
  public final MaterialButton btnAddVehicle;

  @Nullable
  public final MaterialButton btnContinue;

  @Nullable
  public final MaterialButton btnContinuePortrait;

  @Nullable
  public final MaterialButton btnCreateProfile;

  @Nullable
  public final MaterialButton btnGoBack;

  /**
   * bind does not look this up by id; it casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout clMainContainer;

  @Nullable
  public final FrameLayout flContainer;

  @Nullable
  public final LinearLayoutCompat llHintContainer;

  @Nullable
  public final Group profilesGroup;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final EpoxyRecyclerView rvProfiles;

  @NonNull
  public final EpoxyRecyclerView rvVehicles;

  @Nullable
  public final FrameLayout rvVehiclesWrapper;

  @NonNull
  public final View viewDivider;

  private FragmentSteerReadyProfileBinding(@NonNull ConstraintLayout rootView,
      @Nullable MaterialButton btnAddPortrait, @Nullable MaterialButton btnAddVehicle,
      @Nullable MaterialButton btnContinue, @Nullable MaterialButton btnContinuePortrait,
      @Nullable MaterialButton btnCreateProfile, @Nullable MaterialButton btnGoBack,
      @NonNull ConstraintLayout clMainContainer, @Nullable FrameLayout flContainer,
      @Nullable LinearLayoutCompat llHintContainer, @Nullable Group profilesGroup,
      @NonNull CircularProgressIndicator progressBar, @NonNull EpoxyRecyclerView rvProfiles,
      @NonNull EpoxyRecyclerView rvVehicles, @Nullable FrameLayout rvVehiclesWrapper,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnAddPortrait = btnAddPortrait;
    this.btnAddVehicle = btnAddVehicle;
    this.btnContinue = btnContinue;
    this.btnContinuePortrait = btnContinuePortrait;
    this.btnCreateProfile = btnCreateProfile;
    this.btnGoBack = btnGoBack;
    this.clMainContainer = clMainContainer;
    this.flContainer = flContainer;
    this.llHintContainer = llHintContainer;
    this.profilesGroup = profilesGroup;
    this.progressBar = progressBar;
    this.rvProfiles = rvProfiles;
    this.rvVehicles = rvVehicles;
    this.rvVehiclesWrapper = rvVehiclesWrapper;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSteerReadyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSteerReadyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply LayoutParams for the root,
    // and the view is then added by hand only on request. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_steer_ready_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSteerReadyProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_add_portrait;
      MaterialButton btnAddPortrait = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_add_vehicle;
      MaterialButton btnAddVehicle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_continue_portrait;
      MaterialButton btnContinuePortrait = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_create_profile;
      MaterialButton btnCreateProfile = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_go_back;
      MaterialButton btnGoBack = ViewBindings.findChildViewById(rootView, id);

      // The root is reused rather than searched for. If the layout's root is not a
      // ConstraintLayout, this cast throws ClassCastException before any required-view check below
      // runs.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_hint_container;
      LinearLayoutCompat llHintContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.profiles_group;
      Group profilesGroup = ViewBindings.findChildViewById(rootView, id);

      // Checks run in declaration order, so the first absent required view wins. For example, if
      // progressBar is present but rv_profiles and view_divider are both absent, id still holds
      // rv_profiles when the block is left, and only that name is reported.
      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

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

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // This line is reached only when all four required lookups succeeded. The root is passed
      // both as rootView and as clMainContainer.
      return new FragmentSteerReadyProfileBinding((ConstraintLayout) rootView, btnAddPortrait,
          btnAddVehicle, btnContinue, btnContinuePortrait, btnCreateProfile, btnGoBack,
          clMainContainer, flContainer, llHintContainer, profilesGroup, progressBar, rvProfiles,
          rvVehicles, rvVehiclesWrapper, viewDivider);
    }
    // getResourceName turns the int id into its package:type/entry name, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
