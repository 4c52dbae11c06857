/*
 * Maps the fragment_select_track_param screen, rooted in a FrameLayout, onto typed fields. bind
 * takes the root as container and searches for seven descendants by ID, throwing on the first one
 * absent. One of them, v_empty_list, is an included layout: it is wrapped in its own
 * LetsStartFragmentBinding rather than stored as a raw view. Callers obtain an instance through
 * either inflate overload or by calling bind on an existing root, and all of these go through the
 * same lookups.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class FragmentSelectTrackParamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because the root FrameLayout carries this ID.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout llTrackParamFilter;

  @NonNull
  public final FloatingActionButton menuActionButton;

  @NonNull
  public final ProgressBar pbLoadTrackParam;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout shadowContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding for the included layout, not a view. Its own fields give access to the
   * included layout's children.
   */
  @NonNull
  public final LetsStartFragmentBinding vEmptyList;

  private FragmentSelectTrackParamBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull LinearLayout llTrackParamFilter,
      @NonNull FloatingActionButton menuActionButton, @NonNull ProgressBar pbLoadTrackParam,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout shadowContainer,
      @NonNull Toolbar toolbar, @NonNull LetsStartFragmentBinding vEmptyList) {
    this.rootView = rootView;
    this.container = container;
    this.llTrackParamFilter = llTrackParamFilter;
    this.menuActionButton = menuActionButton;
    this.pbLoadTrackParam = pbLoadTrackParam;
    this.recyclerView = recyclerView;
    this.shadowContainer = shadowContainer;
    this.toolbar = toolbar;
    this.vEmptyList = vEmptyList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectTrackParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectTrackParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done by hand when requested.
    View root = inflater.inflate(R.layout.fragment_select_track_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectTrackParamBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A break out of this block leaves id naming the lookup that failed, which the code after the
    // block turns into the exception message.
    missingId: {
      // The root is cast instead of searched, since findChildViewById looks only at descendants. A
      // root that is not a FrameLayout throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ll_track_param_filter;
      LinearLayout llTrackParamFilter = ViewBindings.findChildViewById(rootView, id);
      if (llTrackParamFilter == null) {
        break missingId;
      }

      id = R.id.menu_action_button;
      FloatingActionButton menuActionButton = ViewBindings.findChildViewById(rootView, id);
      if (menuActionButton == null) {
        break missingId;
      }

      id = R.id.pb_load_track_param;
      ProgressBar pbLoadTrackParam = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadTrackParam == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shadowContainer;
      FrameLayout shadowContainer = ViewBindings.findChildViewById(rootView, id);
      if (shadowContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.v_empty_list;
      // The view is fetched as a plain View because only its included layout knows its real type.
      // A null result still counts as missing.
      View vEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (vEmptyList == null) {
        break missingId;
      }
      // bind is called on the included root, so the nested binding wraps views inside this tree
      // rather than a fresh inflation.
      LetsStartFragmentBinding binding_vEmptyList = LetsStartFragmentBinding.bind(vEmptyList);

      // The stored object for v_empty_list is binding_vEmptyList, and not the raw view found
      // above.
      return new FragmentSelectTrackParamBinding((FrameLayout) rootView, container,
          llTrackParamFilter, menuActionButton, pbLoadTrackParam, recyclerView, shadowContainer,
          toolbar, binding_vEmptyList);
    }
    // Turns the integer id into a package:id/entry name for the message. For example, a missing
    // toolbar yields a name ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
