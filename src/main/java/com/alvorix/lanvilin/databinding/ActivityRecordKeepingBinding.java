/*
 * Binds the activity_record_keeping layout, whose ScrollView root holds nine RecordKeepingControl
 * children named cvCrops through cvWorkers. Callers use inflate to build and bind a fresh tree, or
 * bind for a view tree that already exists. Both paths end in the private constructor, which
 * stores the nine lookups. All fields are final, so the binding keeps exactly the views found at
 * bind time.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.recordkeeping.item.RecordKeepingControl;
import com.alvorix.lanvilin.R;

public final class ActivityRecordKeepingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Like the other eight cv fields, this is typed as RecordKeepingControl; the generic lookup in
   * bind casts on assignment, so a view of another class under this id fails with
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final RecordKeepingControl cvCrops;

  @NonNull
  public final RecordKeepingControl cvFields;

  @NonNull
  public final RecordKeepingControl cvImplements;

  @NonNull
  public final RecordKeepingControl cvMaterials;

  @NonNull
  public final RecordKeepingControl cvNotes;

  @NonNull
  public final RecordKeepingControl cvPatterns;

  @NonNull
  public final RecordKeepingControl cvTasks;

  @NonNull
  public final RecordKeepingControl cvVehicles;

  @NonNull
  public final RecordKeepingControl cvWorkers;

  private ActivityRecordKeepingBinding(@NonNull ScrollView rootView,
      @NonNull RecordKeepingControl cvCrops, @NonNull RecordKeepingControl cvFields,
      @NonNull RecordKeepingControl cvImplements, @NonNull RecordKeepingControl cvMaterials,
      @NonNull RecordKeepingControl cvNotes, @NonNull RecordKeepingControl cvPatterns,
      @NonNull RecordKeepingControl cvTasks, @NonNull RecordKeepingControl cvVehicles,
      @NonNull RecordKeepingControl cvWorkers) {
    this.rootView = rootView;
    this.cvCrops = cvCrops;
    this.cvFields = cvFields;
    this.cvImplements = cvImplements;
    this.cvMaterials = cvMaterials;
    this.cvNotes = cvNotes;
    this.cvPatterns = cvPatterns;
    this.cvTasks = cvTasks;
    this.cvVehicles = cvVehicles;
    this.cvWorkers = cvWorkers;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordKeepingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordKeepingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind requires; passing
    // parent still lets the inflater build layout params from it.
    View root = inflater.inflate(R.layout.activity_record_keeping, parent, false);
    if (attachToParent) {
      // parent must not be null here, as addView is called on it unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordKeepingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run from cvCrops to cvWorkers, and id is overwritten before each one. On a
    // break, id therefore holds the first view that was not found: if cvNotes is missing, id
    // equals R.id.cvNotes, and cvPatterns onward are never searched.
    missingId: {
      id = R.id.cvCrops;
      RecordKeepingControl cvCrops = ViewBindings.findChildViewById(rootView, id);
      if (cvCrops == null) {
        break missingId;
      }

      id = R.id.cvFields;
      RecordKeepingControl cvFields = ViewBindings.findChildViewById(rootView, id);
      if (cvFields == null) {
        break missingId;
      }

      id = R.id.cvImplements;
      RecordKeepingControl cvImplements = ViewBindings.findChildViewById(rootView, id);
      if (cvImplements == null) {
        break missingId;
      }

      id = R.id.cvMaterials;
      RecordKeepingControl cvMaterials = ViewBindings.findChildViewById(rootView, id);
      if (cvMaterials == null) {
        break missingId;
      }

      id = R.id.cvNotes;
      RecordKeepingControl cvNotes = ViewBindings.findChildViewById(rootView, id);
      if (cvNotes == null) {
        break missingId;
      }

      id = R.id.cvPatterns;
      RecordKeepingControl cvPatterns = ViewBindings.findChildViewById(rootView, id);
      if (cvPatterns == null) {
        break missingId;
      }

      id = R.id.cvTasks;
      RecordKeepingControl cvTasks = ViewBindings.findChildViewById(rootView, id);
      if (cvTasks == null) {
        break missingId;
      }

      id = R.id.cvVehicles;
      RecordKeepingControl cvVehicles = ViewBindings.findChildViewById(rootView, id);
      if (cvVehicles == null) {
        break missingId;
      }

      id = R.id.cvWorkers;
      RecordKeepingControl cvWorkers = ViewBindings.findChildViewById(rootView, id);
      if (cvWorkers == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ScrollView.
      return new ActivityRecordKeepingBinding((ScrollView) rootView, cvCrops, cvFields,
          cvImplements, cvMaterials, cvNotes, cvPatterns, cvTasks, cvVehicles, cvWorkers);
    }
    // getResourceName gives the readable name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
