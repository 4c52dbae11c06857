/*
 * Gives typed access to the form inside the field_info_dialog_fragment layout, whose root is a
 * ScrollView. The form holds two EditTexts, two Spinners, three TextViews, two LinearLayouts and a
 * plain View. inflate creates the hierarchy, optionally attaches it, and then calls bind. bind
 * resolves each of the ten children by id and constructs the instance only after all are found, so
 * a returned binding never holds a null field.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FieldInfoDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View cropColor;

  @NonNull
  public final EditText description;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout llAreaInfo;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final Spinner sCrop;

  @NonNull
  public final Spinner sGroup;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvCrop;

  @NonNull
  public final TextView tvGroup;

  private FieldInfoDialogFragmentBinding(@NonNull ScrollView rootView, @NonNull View cropColor,
      @NonNull EditText description, @NonNull EditText etName, @NonNull LinearLayout llAreaInfo,
      @NonNull LinearLayout llColor, @NonNull Spinner sCrop, @NonNull Spinner sGroup,
      @NonNull TextView tvArea, @NonNull TextView tvCrop, @NonNull TextView tvGroup) {
    this.rootView = rootView;
    this.cropColor = cropColor;
    this.description = description;
    this.etName = etName;
    this.llAreaInfo = llAreaInfo;
    this.llColor = llColor;
    this.sCrop = sCrop;
    this.sGroup = sGroup;
    this.tvArea = tvArea;
    this.tvCrop = tvCrop;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root is returned detached, without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true, the addView below adds the root
    // to parent.
    View root = inflater.inflate(R.layout.field_info_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldInfoDialogFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // Lookups proceed in the order written, and the first failure exits the block. For example, if
    // every view up to ll_color exists but s_crop is missing, the block breaks with id equal to
    // R.id.s_crop, and the Spinner for groups is never looked up.
    missingId: {
      id = R.id.crop_color;
      View cropColor = ViewBindings.findChildViewById(rootView, id);
      if (cropColor == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ll_area_info;
      LinearLayout llAreaInfo = ViewBindings.findChildViewById(rootView, id);
      if (llAreaInfo == null) {
        break missingId;
      }

      id = R.id.ll_color;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.s_crop;
      Spinner sCrop = ViewBindings.findChildViewById(rootView, id);
      if (sCrop == null) {
        break missingId;
      }

      id = R.id.s_group;
      Spinner sGroup = ViewBindings.findChildViewById(rootView, id);
      if (sGroup == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_crop;
      TextView tvCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException if bind was given a root of another type.
      return new FieldInfoDialogFragmentBinding((ScrollView) rootView, cropColor, description,
          etName, llAreaInfo, llColor, sCrop, sGroup, tvArea, tvCrop, tvGroup);
    }
    // getResourceName turns the integer id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
