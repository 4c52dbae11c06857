/*
 * Gives typed access to the field_task_info_fragment layout: an expandable list, a view pager, a
 * recycler view, two linear containers and an included crop row, which is wrapped in a
 * CropRowBinding. inflate builds the tree and bind resolves each required child in a fixed order,
 * throwing with the name of the first id it cannot find. The root LinearLayout is returned by
 * getRoot and is never looked up by id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alvorix.lanvilin.R;

public final class FieldTaskInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView elvTaskInfo;

  @NonNull
  public final LinearLayout llCropInfo;

  @NonNull
  public final LinearLayout llTaskInfo;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RecyclerView rvCropInfo;

  /**
   * Holds the binding of the included crop row, not its raw View, so callers reach that row
   * through CropRowBinding.
   */
  @NonNull
  public final CropRowBinding vAddCropHistory;

  private FieldTaskInfoFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView elvTaskInfo, @NonNull LinearLayout llCropInfo,
      @NonNull LinearLayout llTaskInfo, @NonNull ViewPager pager,
      @NonNull RecyclerView rvCropInfo, @NonNull CropRowBinding vAddCropHistory) {
    this.rootView = rootView;
    this.elvTaskInfo = elvTaskInfo;
    this.llCropInfo = llCropInfo;
    this.llTaskInfo = llTaskInfo;
    this.pager = pager;
    this.rvCropInfo = rvCropInfo;
    this.vAddCropHistory = vAddCropHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldTaskInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldTaskInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.field_task_info_fragment, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldTaskInfoFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run in the listed order and the first null ends the block, so only one missing id is
    // reported even when several are absent.
    missingId: {
      id = R.id.elv_task_info;
      ExpandableListView elvTaskInfo = ViewBindings.findChildViewById(rootView, id);
      if (elvTaskInfo == null) {
        break missingId;
      }

      id = R.id.ll_crop_info;
      LinearLayout llCropInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCropInfo == null) {
        break missingId;
      }

      id = R.id.ll_task_info;
      LinearLayout llTaskInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTaskInfo == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rv_crop_info;
      RecyclerView rvCropInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvCropInfo == null) {
        break missingId;
      }

      id = R.id.v_add_crop_history;
      // Found as a plain View because the next step wraps it in its own binding instead of storing
      // it directly.
      View vAddCropHistory = ViewBindings.findChildViewById(rootView, id);
      if (vAddCropHistory == null) {
        break missingId;
      }
      // Runs only after the included row was found, so this call never passes null to
      // CropRowBinding.bind.
      CropRowBinding binding_vAddCropHistory = CropRowBinding.bind(vAddCropHistory);

      return new FieldTaskInfoFragmentBinding((LinearLayout) rootView, elvTaskInfo, llCropInfo,
          llTaskInfo, pager, rvCropInfo, binding_vAddCropHistory);
    }
    // Builds the error text from the id left by the failing break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
