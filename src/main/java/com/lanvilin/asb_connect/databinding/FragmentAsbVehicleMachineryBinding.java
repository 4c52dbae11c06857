/*
 * Binds the views of the fragment_asb_vehicle_machinery layout to typed fields so callers can
 * reach them without repeated lookups. Both inflate methods end in bind, and a caller may also
 * pass an already inflated root straight to bind. bind looks up ten child views by id in a fixed
 * order. It builds the object only when every one is found; otherwise it throws with the name of
 * the first missing id.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbVehicleMachineryBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given view to
   * ConstraintLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnCreate;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final ConstraintLayout clEmptyList;

  @NonNull
  public final EpoxyRecyclerView epoxyRecycleView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final ImageView imEmptyList;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvEmptyListTitle;

  private FragmentAsbVehicleMachineryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnCreate, @NonNull MaterialButton btnSave,
      @NonNull ConstraintLayout clEmptyList, @NonNull EpoxyRecyclerView epoxyRecycleView,
      @NonNull FrameLayout flLoading, @NonNull ImageView imEmptyList,
      @NonNull CircularProgressIndicator progress, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvEmptyListTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnSave = btnSave;
    this.clEmptyList = clEmptyList;
    this.epoxyRecycleView = epoxyRecycleView;
    this.flLoading = flLoading;
    this.imEmptyList = imEmptyList;
    this.progress = progress;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvEmptyListTitle = tvEmptyListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleMachineryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout params from the XML are not resolved against
    // any container, and nothing is attached; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleMachineryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent is passed only so the root's layout params are
    // built for it, and attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_machinery, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleMachineryBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error below.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found. Reaching the return means all ten required views were present.
    missingId: {
      id = R.id.btn_create;
      FloatingActionButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cl_empty_list;
      ConstraintLayout clEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyList == null) {
        break missingId;
      }

      id = R.id.epoxy_recycle_view;
      EpoxyRecyclerView epoxyRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (epoxyRecycleView == null) {
        break missingId;
      }

      id = R.id.fl_loading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.im_empty_list;
      ImageView imEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (imEmptyList == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_empty_list_title;
      TextView tvEmptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException even after every child lookup succeeds.
      return new FragmentAsbVehicleMachineryBinding((ConstraintLayout) rootView, btnCreate, btnSave,
          clEmptyList, epoxyRecycleView, flLoading, imEmptyList, progress, swipeRefreshLayout,
          toolbar, tvEmptyListTitle);
    }
    // For example, if btn_save is absent, the block exits after btnCreate was found. id still
    // holds R.id.btn_save, and the message ends with the resource name id/btn_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
