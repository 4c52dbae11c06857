/*
 * Wraps the new-track-params layout in an object that holds direct references to its views, so
 * callers reach them without repeated lookups. Callers get an instance from one of the two inflate
 * methods, which build the view tree and hand it to bind, or they call bind on a tree they already
 * have. bind resolves ten views by ID, wraps eight of them in WidgetTrackParamBinding instances
 * and passes everything to the private constructor. Every reference is final, so the object
 * reflects the tree as it stood when bind ran.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;

public final class FragmentNewTrackParamsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to CoordinatorLayout
   * so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View content;

  @NonNull
  public final FloatingActionButton fabConfirm;

  /**
   * This is one of eight sections of the same kind, and each holds the binding built from its own
   * view rather than the raw view.
   */
  @NonNull
  public final WidgetTrackParamBinding field;

  @NonNull
  public final WidgetTrackParamBinding fieldMapLayer;

  @NonNull
  public final WidgetTrackParamBinding headland;

  @NonNull
  public final WidgetTrackParamBinding implement;

  @NonNull
  public final WidgetTrackParamBinding pattern;

  @NonNull
  public final WidgetTrackParamBinding task;

  @NonNull
  public final WidgetTrackParamBinding uturnParameters;

  @NonNull
  public final WidgetTrackParamBinding vehicle;

  /**
   * Private, so instances only come from bind, which calls it only after every lookup has returned
   * a view.
   */
  private FragmentNewTrackParamsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View content, @NonNull FloatingActionButton fabConfirm,
      @NonNull WidgetTrackParamBinding field, @NonNull WidgetTrackParamBinding fieldMapLayer,
      @NonNull WidgetTrackParamBinding headland, @NonNull WidgetTrackParamBinding implement,
      @NonNull WidgetTrackParamBinding pattern, @NonNull WidgetTrackParamBinding task,
      @NonNull WidgetTrackParamBinding uturnParameters, @NonNull WidgetTrackParamBinding vehicle) {
    this.rootView = rootView;
    this.content = content;
    this.fabConfirm = fabConfirm;
    this.field = field;
    this.fieldMapLayer = fieldMapLayer;
    this.headland = headland;
    this.implement = implement;
    this.pattern = pattern;
    this.task = task;
    this.uturnParameters = uturnParameters;
    this.vehicle = vehicle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewTrackParamsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no layout params derived from a parent
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewTrackParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is always false here and is done by hand below, so when attachToParent is true the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_new_track_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewTrackParamsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. On the first null, the break leaves the
    // block with id still naming that view, and the code after the block reports it. Lookups run
    // in a fixed order, so if both content and fabConfirm are absent, only content is reported.
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fabConfirm;
      FloatingActionButton fabConfirm = ViewBindings.findChildViewById(rootView, id);
      if (fabConfirm == null) {
        break missingId;
      }

      id = R.id.field;
      View field = ViewBindings.findChildViewById(rootView, id);
      if (field == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup succeeds, so it runs before any later lookup
      // is tried.
      WidgetTrackParamBinding binding_field = WidgetTrackParamBinding.bind(field);

      id = R.id.field_map_layer;
      View fieldMapLayer = ViewBindings.findChildViewById(rootView, id);
      if (fieldMapLayer == null) {
        break missingId;
      }
      WidgetTrackParamBinding binding_fieldMapLayer = WidgetTrackParamBinding.bind(fieldMapLayer);

      id = R.id.headland;
      View headland = ViewBindings.findChildViewById(rootView, id);
      if (headland == null) {
        break missingId;
      }
      WidgetTrackParamBinding binding_headland = WidgetTrackParamBinding.bind(headland);

      id = R.id.implement;
      View implement = ViewBindings.findChildViewById(rootView, id);
      if (implement == null) {
        break missingId;
      }
      WidgetTrackParamBinding binding_implement = WidgetTrackParamBinding.bind(implement);

      id = R.id.pattern;
      View pattern = ViewBindings.findChildViewById(rootView, id);
      if (pattern == null) {
        break missingId;
      }
      WidgetTrackParamBinding binding_pattern = WidgetTrackParamBinding.bind(pattern);

      id = R.id.task;
      View task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }
      WidgetTrackParamBinding binding_task = WidgetTrackParamBinding.bind(task);

      id = R.id.uturnParameters;
      View uturnParameters = ViewBindings.findChildViewById(rootView, id);
      if (uturnParameters == null) {
        break missingId;
      }
      WidgetTrackParamBinding binding_uturnParameters = WidgetTrackParamBinding.bind(uturnParameters);

      id = R.id.vehicle;
      View vehicle = ViewBindings.findChildViewById(rootView, id);
      if (vehicle == null) {
        break missingId;
      }
      WidgetTrackParamBinding binding_vehicle = WidgetTrackParamBinding.bind(vehicle);

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type fails
      // here with a ClassCastException even when every child was found.
      return new FragmentNewTrackParamsBinding((CoordinatorLayout) rootView, content, fabConfirm,
          binding_field, binding_fieldMapLayer, binding_headland, binding_implement, binding_pattern,
          binding_task, binding_uturnParameters, binding_vehicle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into the resource's full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
