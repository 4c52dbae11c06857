/*
 * Binds the new task layout, a LinearLayout root, to nineteen typed fields. Sixteen are plain
 * views; the other three are sub-views wrapped in their own bindings, GroupRowBinding for fields
 * and TmGroupRowBinding for taskNotes and taskProgress. Both inflate overloads funnel into bind,
 * which checks every id in a fixed order and builds each nested binding as soon as its view is
 * found. When an id is missing, the search stops at the first miss, no instance is created, and a
 * NullPointerException names that id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Instances come only from bind through the private constructor; all public fields are final, so a
 * binding keeps the views it was created with.
 */
public final class NewTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView actTaskName;

  @NonNull
  public final ImageButton btnChoseOperation;

  @NonNull
  public final EditText etTaskNotes;

  /**
   * Unlike taskNotes and taskProgress, this field holds a GroupRowBinding, so code reaching into
   * it uses that type's members, not TmGroupRowBinding's.
   */
  @NonNull
  public final GroupRowBinding fields;

  @NonNull
  public final AppCompatImageView ivTrackAutomaticallyInfo;

  @NonNull
  public final LinearLayout llMaterialsMachinery;

  @NonNull
  public final LinearLayout llNotes;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llProgressGroup;

  @NonNull
  public final LinearLayout llTaskProgressData;

  @NonNull
  public final LinearLayout llTaskProgressHolder;

  @NonNull
  public final LinearLayout llTrackAutomatically;

  @NonNull
  public final LinearLayout llWorkerAdd;

  /**
   * bind only finds this RecyclerView; it sets no adapter or layout manager, so the caller must
   * configure it before it shows anything.
   */
  @NonNull
  public final RecyclerView rvSelectedFields;

  @NonNull
  public final ScrollView scroll;

  /**
   * taskNotes and taskProgress share the TmGroupRowBinding type but are built from different ids,
   * task_notes and task_progress.
   */
  @NonNull
  public final TmGroupRowBinding taskNotes;

  @NonNull
  public final TmGroupRowBinding taskProgress;

  @NonNull
  public final TextView tvProgressTask;

  @NonNull
  public final TextView tvTrackAutomatically;

  /**
   * Stores already-checked references without lookups of its own; the argument order must match
   * the call at the end of bind.
   */
  private NewTaskBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView actTaskName, @NonNull ImageButton btnChoseOperation,
      @NonNull EditText etTaskNotes, @NonNull GroupRowBinding fields,
      @NonNull AppCompatImageView ivTrackAutomaticallyInfo,
      @NonNull LinearLayout llMaterialsMachinery, @NonNull LinearLayout llNotes,
      @NonNull LinearLayout llProgress, @NonNull LinearLayout llProgressGroup,
      @NonNull LinearLayout llTaskProgressData, @NonNull LinearLayout llTaskProgressHolder,
      @NonNull LinearLayout llTrackAutomatically, @NonNull LinearLayout llWorkerAdd,
      @NonNull RecyclerView rvSelectedFields, @NonNull ScrollView scroll,
      @NonNull TmGroupRowBinding taskNotes, @NonNull TmGroupRowBinding taskProgress,
      @NonNull TextView tvProgressTask, @NonNull TextView tvTrackAutomatically) {
    this.rootView = rootView;
    this.actTaskName = actTaskName;
    this.btnChoseOperation = btnChoseOperation;
    this.etTaskNotes = etTaskNotes;
    this.fields = fields;
    this.ivTrackAutomaticallyInfo = ivTrackAutomaticallyInfo;
    this.llMaterialsMachinery = llMaterialsMachinery;
    this.llNotes = llNotes;
    this.llProgress = llProgress;
    this.llProgressGroup = llProgressGroup;
    this.llTaskProgressData = llTaskProgressData;
    this.llTaskProgressHolder = llTaskProgressHolder;
    this.llTrackAutomatically = llTrackAutomatically;
    this.llWorkerAdd = llWorkerAdd;
    this.rvSelectedFields = rvSelectedFields;
    this.scroll = scroll;
    this.taskNotes = taskNotes;
    this.taskProgress = taskProgress;
    this.tvProgressTask = tvProgressTask;
    this.tvTrackAutomatically = tvTrackAutomatically;
  }

  /**
   * Returns the same view bind received, narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root gets layout params; attaching happens below so bind
    // receives the layout root, not parent.
    View root = inflater.inflate(R.layout.new_task, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are tried in the order below and the first miss ends the search. Example: if
   * act_task_name, btn_chose_operation and et_task_notes are found but fields is absent, the
   * exception names fields; GroupRowBinding.bind is never called and the fifteen later ids go
   * unchecked.
   */
  @NonNull
  public static NewTaskBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.act_task_name;
      AutoCompleteTextView actTaskName = ViewBindings.findChildViewById(rootView, id);
      if (actTaskName == null) {
        break missingId;
      }

      id = R.id.btn_chose_operation;
      ImageButton btnChoseOperation = ViewBindings.findChildViewById(rootView, id);
      if (btnChoseOperation == null) {
        break missingId;
      }

      id = R.id.et_task_notes;
      EditText etTaskNotes = ViewBindings.findChildViewById(rootView, id);
      if (etTaskNotes == null) {
        break missingId;
      }

      id = R.id.fields;
      View fields = ViewBindings.findChildViewById(rootView, id);
      if (fields == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, so anything
      // GroupRowBinding.bind raises surfaces before the remaining ids are looked up.
      GroupRowBinding binding_fields = GroupRowBinding.bind(fields);

      id = R.id.iv_track_automatically_info;
      AppCompatImageView ivTrackAutomaticallyInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackAutomaticallyInfo == null) {
        break missingId;
      }

      id = R.id.ll_materials_machinery;
      LinearLayout llMaterialsMachinery = ViewBindings.findChildViewById(rootView, id);
      if (llMaterialsMachinery == null) {
        break missingId;
      }

      id = R.id.ll_notes;
      LinearLayout llNotes = ViewBindings.findChildViewById(rootView, id);
      if (llNotes == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_progress_group;
      LinearLayout llProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (llProgressGroup == null) {
        break missingId;
      }

      id = R.id.ll_task_progress_data;
      LinearLayout llTaskProgressData = ViewBindings.findChildViewById(rootView, id);
      if (llTaskProgressData == null) {
        break missingId;
      }

      id = R.id.ll_task_progress_holder;
      LinearLayout llTaskProgressHolder = ViewBindings.findChildViewById(rootView, id);
      if (llTaskProgressHolder == null) {
        break missingId;
      }

      id = R.id.ll_track_automatically;
      LinearLayout llTrackAutomatically = ViewBindings.findChildViewById(rootView, id);
      if (llTrackAutomatically == null) {
        break missingId;
      }

      id = R.id.ll_worker_add;
      LinearLayout llWorkerAdd = ViewBindings.findChildViewById(rootView, id);
      if (llWorkerAdd == null) {
        break missingId;
      }

      id = R.id.rv_selected_fields;
      RecyclerView rvSelectedFields = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedFields == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.task_notes;
      // taskNotes and etTaskNotes come from separate lookups on rootView, so bind does not check
      // how the two are nested.
      View taskNotes = ViewBindings.findChildViewById(rootView, id);
      if (taskNotes == null) {
        break missingId;
      }
      // Wrapped at once, like fields, before task_progress is looked up.
      TmGroupRowBinding binding_taskNotes = TmGroupRowBinding.bind(taskNotes);

      id = R.id.task_progress;
      View taskProgress = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress == null) {
        break missingId;
      }
      // A second TmGroupRowBinding, built from a different sub-view than taskNotes.
      TmGroupRowBinding binding_taskProgress = TmGroupRowBinding.bind(taskProgress);

      id = R.id.tv_progress_task;
      TextView tvProgressTask = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTask == null) {
        break missingId;
      }

      id = R.id.tv_track_automatically;
      TextView tvTrackAutomatically = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackAutomatically == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout; any other root throws ClassCastException
      // after all nineteen lookups have succeeded.
      return new NewTaskBinding((LinearLayout) rootView, actTaskName, btnChoseOperation,
          etTaskNotes, binding_fields, ivTrackAutomaticallyInfo, llMaterialsMachinery, llNotes,
          llProgress, llProgressGroup, llTaskProgressData, llTaskProgressHolder,
          llTrackAutomatically, llWorkerAdd, rvSelectedFields, scroll, binding_taskNotes,
          binding_taskProgress, tvProgressTask, tvTrackAutomatically);
    }
    // id still holds whichever lookup failed, and getResourceName renders it as package:id/entry
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
