/*
 * Wraps the view tree inflated from R.layout.task_material_machinery in an object whose public
 * final fields point straight at its material and vehicle sections, so callers don't search by id
 * themselves. Either inflate overload ends in bind. bind looks up each required child once and
 * wraps the material and vehicle children in nested TmGroupRowBinding objects. It stops with a
 * NullPointerException naming the first id it cannot find. The references are fixed at
 * construction and stay tied to the one root view they were found under.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskMaterialMachineryBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot. It is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddMaterials;

  @NonNull
  public final AppCompatImageView ivAddVehicle;

  @NonNull
  public final LinearLayout llAddMaterial;

  @NonNull
  public final LinearLayout llAddVehicle;

  @NonNull
  public final LinearLayout llMaterialHolder;

  @NonNull
  public final LinearLayout llTaskMachineryData;

  @NonNull
  public final LinearLayout llTaskMaterialsData;

  @NonNull
  public final LinearLayout llVehicleHolder;

  /**
   * This is not a raw view but a nested binding built by TmGroupRowBinding.bind from the child
   * with id material, so the inner views of that row are reached through it.
   */
  @NonNull
  public final TmGroupRowBinding material;

  @NonNull
  public final TextView tvAddMaterialsProducts;

  @NonNull
  public final TextView tvSelectedMachinery;

  /**
   * A second nested binding of the same row type, built from the child with id vehicle. material
   * and vehicle are separate instances over separate views.
   */
  @NonNull
  public final TmGroupRowBinding vehicle;

  /**
   * Private, so instances come only from bind after every reference has been found. It stores its
   * arguments without further checks.
   */
  private TaskMaterialMachineryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAddMaterials, @NonNull AppCompatImageView ivAddVehicle,
      @NonNull LinearLayout llAddMaterial, @NonNull LinearLayout llAddVehicle,
      @NonNull LinearLayout llMaterialHolder, @NonNull LinearLayout llTaskMachineryData,
      @NonNull LinearLayout llTaskMaterialsData, @NonNull LinearLayout llVehicleHolder,
      @NonNull TmGroupRowBinding material, @NonNull TextView tvAddMaterialsProducts,
      @NonNull TextView tvSelectedMachinery, @NonNull TmGroupRowBinding vehicle) {
    this.rootView = rootView;
    this.ivAddMaterials = ivAddMaterials;
    this.ivAddVehicle = ivAddVehicle;
    this.llAddMaterial = llAddMaterial;
    this.llAddVehicle = llAddVehicle;
    this.llMaterialHolder = llMaterialHolder;
    this.llTaskMachineryData = llTaskMachineryData;
    this.llTaskMaterialsData = llTaskMaterialsData;
    this.llVehicleHolder = llVehicleHolder;
    this.material = material;
    this.tvAddMaterialsProducts = tvAddMaterialsProducts;
    this.tvSelectedMachinery = tvSelectedMachinery;
    this.vehicle = vehicle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_* attributes get no
   * LayoutParams from a container and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TaskMaterialMachineryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMaterialMachineryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach so the inflater returns the layout's own root, which bind
    // needs; parent only supplies LayoutParams. When attachToParent is true the view is added here
    // instead, so parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.task_material_machinery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every listed view is required, and the first lookup that returns null ends the search. Lookup
   * order is fixed, so if both iv_add_materials and iv_add_vehicle are absent, the error names
   * iv_add_materials.
   */
  @NonNull
  public static TaskMaterialMachineryBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_add_materials;
      // findChildViewById searches the children below rootView, so an id set on rootView itself
      // would not be matched here.
      AppCompatImageView ivAddMaterials = ViewBindings.findChildViewById(rootView, id);
      if (ivAddMaterials == null) {
        break missingId;
      }

      id = R.id.iv_add_vehicle;
      AppCompatImageView ivAddVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivAddVehicle == null) {
        break missingId;
      }

      id = R.id.ll_add_material;
      LinearLayout llAddMaterial = ViewBindings.findChildViewById(rootView, id);
      if (llAddMaterial == null) {
        break missingId;
      }

      id = R.id.ll_add_vehicle;
      LinearLayout llAddVehicle = ViewBindings.findChildViewById(rootView, id);
      if (llAddVehicle == null) {
        break missingId;
      }

      id = R.id.ll_material_holder;
      LinearLayout llMaterialHolder = ViewBindings.findChildViewById(rootView, id);
      if (llMaterialHolder == null) {
        break missingId;
      }

      id = R.id.ll_task_machinery_data;
      LinearLayout llTaskMachineryData = ViewBindings.findChildViewById(rootView, id);
      if (llTaskMachineryData == null) {
        break missingId;
      }

      id = R.id.ll_task_materials_data;
      LinearLayout llTaskMaterialsData = ViewBindings.findChildViewById(rootView, id);
      if (llTaskMaterialsData == null) {
        break missingId;
      }

      id = R.id.ll_vehicle_holder;
      LinearLayout llVehicleHolder = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleHolder == null) {
        break missingId;
      }

      id = R.id.material;
      View material = ViewBindings.findChildViewById(rootView, id);
      if (material == null) {
        break missingId;
      }
      // Bound at once, before the later ids are checked, so binding_material exists only when the
      // material view was found.
      TmGroupRowBinding binding_material = TmGroupRowBinding.bind(material);

      id = R.id.tv_add_materials_products;
      TextView tvAddMaterialsProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMaterialsProducts == null) {
        break missingId;
      }

      id = R.id.tv_selected_machinery;
      TextView tvSelectedMachinery = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMachinery == null) {
        break missingId;
      }

      id = R.id.vehicle;
      View vehicle = ViewBindings.findChildViewById(rootView, id);
      if (vehicle == null) {
        break missingId;
      }
      TmGroupRowBinding binding_vehicle = TmGroupRowBinding.bind(vehicle);

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new TaskMaterialMachineryBinding((LinearLayout) rootView, ivAddMaterials, ivAddVehicle,
          llAddMaterial, llAddVehicle, llMaterialHolder, llTaskMachineryData, llTaskMaterialsData,
          llVehicleHolder, binding_material, tvAddMaterialsProducts, tvSelectedMachinery,
          binding_vehicle);
    }
    // id still holds the last id tried, which is the one that came back null. getResourceName
    // turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
