/*
 * Binds the edit_text_dialog_fragment layout: a LinearLayout root with an EditText and a TextView.
 * bind looks up the two children by id. The llCommonEditEntity field is not looked up but is the
 * root itself, so it and getRoot() return the same view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EditTextDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText et;

  @NonNull
  public final LinearLayout llCommonEditEntity;

  @NonNull
  public final TextView tvHint;

  private EditTextDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditText et,
      @NonNull LinearLayout llCommonEditEntity, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.et = et;
    this.llCommonEditEntity = llCommonEditEntity;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the root is inflated detached and added afterwards, attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.edit_text_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      // The root is reused instead of searched for, so no id is set here and this step cannot
      // trigger the missing-view path. A root that is not a LinearLayout throws ClassCastException
      // instead.
      LinearLayout llCommonEditEntity = (LinearLayout) rootView;

      // If tv_hint is absent, id now holds it, so the message names tv_hint rather than et.
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new EditTextDialogFragmentBinding((LinearLayout) rootView, et, llCommonEditEntity,
          tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
