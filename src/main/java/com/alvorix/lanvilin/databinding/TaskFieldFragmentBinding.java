/*
 * Binds task_field_fragment, a LinearLayout root with a scroll container, five LinearLayout
 * sections, three text views and three included rows. For each included row bind first finds the
 * row's root view by its id, then passes it to TmGroupRowBinding.bind, so the result nests three
 * child bindings. Lookups run in field order, and the first absent view ends binding with its
 * resource name; a successful result has every field set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskFieldFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMachinery;

  @NonNull
  public final LinearLayout llMaterials;

  @NonNull
  public final LinearLayout llMaterialsData;

  @NonNull
  public final LinearLayout llTaskProgress;

  @NonNull
  public final LinearLayout llTaskProgressData;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * Holds the binding built from the view found under task_progress_1, not that view itself.
   */
  @NonNull
  public final TmGroupRowBinding taskProgress1;

  @NonNull
  public final TmGroupRowBinding taskProgress2;

  @NonNull
  public final TmGroupRowBinding taskProgress3;

  @NonNull
  public final TextView tvSelectedMachinery;

  @NonNull
  public final TextView tvTaskFieldProgress;

  @NonNull
  public final TextView tvTaskName;

  /**
   * Thirteen arguments must follow the field order; swapping two of the same type, such as the
   * three row bindings, still compiles but mixes them up.
   */
  private TaskFieldFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMachinery, @NonNull LinearLayout llMaterials,
      @NonNull LinearLayout llMaterialsData, @NonNull LinearLayout llTaskProgress,
      @NonNull LinearLayout llTaskProgressData, @NonNull ScrollView scrollContainer,
      @NonNull TmGroupRowBinding taskProgress1, @NonNull TmGroupRowBinding taskProgress2,
      @NonNull TmGroupRowBinding taskProgress3, @NonNull TextView tvSelectedMachinery,
      @NonNull TextView tvTaskFieldProgress, @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.llMachinery = llMachinery;
    this.llMaterials = llMaterials;
    this.llMaterialsData = llMaterialsData;
    this.llTaskProgress = llTaskProgress;
    this.llTaskProgressData = llTaskProgressData;
    this.scrollContainer = scrollContainer;
    this.taskProgress1 = taskProgress1;
    this.taskProgress2 = taskProgress2;
    this.taskProgress3 = taskProgress3;
    this.tvSelectedMachinery = tvSelectedMachinery;
    this.tvTaskFieldProgress = tvTaskFieldProgress;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskFieldFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached and without parent layout params; the caller attaches getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskFieldFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false this returns the layout's own root, which bind needs to cast to
    // LinearLayout.
    View root = inflater.inflate(R.layout.task_field_fragment, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFieldFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The five LinearLayout sections are checked first, so if one of them and a later view are
      // both absent, the section's id is reported.
      id = R.id.ll_machinery;
      LinearLayout llMachinery = ViewBindings.findChildViewById(rootView, id);
      if (llMachinery == null) {
        break missingId;
      }

      id = R.id.ll_materials;
      LinearLayout llMaterials = ViewBindings.findChildViewById(rootView, id);
      if (llMaterials == null) {
        break missingId;
      }

      id = R.id.ll_materials_data;
      LinearLayout llMaterialsData = ViewBindings.findChildViewById(rootView, id);
      if (llMaterialsData == null) {
        break missingId;
      }

      id = R.id.ll_task_progress;
      LinearLayout llTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (llTaskProgress == null) {
        break missingId;
      }

      id = R.id.ll_task_progress_data;
      LinearLayout llTaskProgressData = ViewBindings.findChildViewById(rootView, id);
      if (llTaskProgressData == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      // scroll_container must be a ScrollView or a subclass, or the assignment throws
      // ClassCastException.
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.task_progress_1;
      // The include's root is matched by task_progress_1 and held as plain View until it is bound
      // below.
      View taskProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress1 == null) {
        break missingId;
      }
      // Each row is bound right after it is found, so its inner views are resolved before the next
      // lookup; anything thrown by that nested bind leaves this method directly, not through the
      // label below.
      TmGroupRowBinding binding_taskProgress1 = TmGroupRowBinding.bind(taskProgress1);

      id = R.id.task_progress_2;
      View taskProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress2 == null) {
        break missingId;
      }
      // Same find-then-bind step for the second row; it runs only if the first row bound.
      TmGroupRowBinding binding_taskProgress2 = TmGroupRowBinding.bind(taskProgress2);

      id = R.id.task_progress_3;
      View taskProgress3 = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress3 == null) {
        break missingId;
      }
      // Third row follows the same step; a row bound here has passed both earlier rows.
      TmGroupRowBinding binding_taskProgress3 = TmGroupRowBinding.bind(taskProgress3);

      id = R.id.tv_selected_machinery;
      TextView tvSelectedMachinery = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMachinery == null) {
        break missingId;
      }

      // The text views are checked after all three rows, so a row failure is reported before any
      // of them.
      id = R.id.tv_task_field_progress;
      TextView tvTaskFieldProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFieldProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // Row bindings are passed, not the row views, so callers reach the rows' inner views through
      // taskProgress1 to taskProgress3.
      return new TaskFieldFragmentBinding((LinearLayout) rootView, llMachinery, llMaterials,
          llMaterialsData, llTaskProgress, llTaskProgressData, scrollContainer,
          binding_taskProgress1, binding_taskProgress2, binding_taskProgress3, tvSelectedMachinery,
          tvTaskFieldProgress, tvTaskName);
    }
    // id holds the last id assigned before the break, so if task_progress_2 is absent it is named
    // even when every later view exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
