/*
 * Holds typed references to the views of the asymmetricity dialog: a title, two text input fields,
 * back and save buttons, and a circular progress indicator. inflate builds the layout and hands
 * its root to bind. bind looks up all six children by id and builds the holder only when every one
 * is found; otherwise it throws. The fields are final, so a binding stays tied to the views found
 * at bind time.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.lanvilin.asb_connect.R;

public final class DialogAsbAsymmetricityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnSaveCoeffs;

  /**
   * Progress indicator from the same layout as the save button; the binding only exposes it and
   * sets none of its state.
   */
  @NonNull
  public final CircularProgressIndicator cpiSaveProgress;

  @NonNull
  public final TextInputEditText etAsymmetricity;

  @NonNull
  public final TextInputEditText etSteerScale;

  @NonNull
  public final TextView tvTitle;

  private DialogAsbAsymmetricityBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnBack, @NonNull MaterialButton btnSaveCoeffs, @NonNull CircularProgressIndicator cpiSaveProgress, @NonNull TextInputEditText etAsymmetricity, @NonNull TextInputEditText etSteerScale, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSaveCoeffs = btnSaveCoeffs;
    this.cpiSaveProgress = cpiSaveProgress;
    this.etAsymmetricity = etAsymmetricity;
    this.etSteerScale = etSteerScale;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbAsymmetricityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbAsymmetricityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the layout root comes back and is then
    // added by hand. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_asb_asymmetricity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbAsymmetricityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first missing view breaks out of this block with id still
    // set to its resource id.
    missingId: {
      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_save_coeffs;
      MaterialButton btnSaveCoeffs = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCoeffs == null) {
        break missingId;
      }

      id = R.id.cpi_save_progress;
      CircularProgressIndicator cpiSaveProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpiSaveProgress == null) {
        break missingId;
      }

      id = R.id.et_asymmetricity;
      TextInputEditText etAsymmetricity = ViewBindings.findChildViewById(rootView, id);
      if (etAsymmetricity == null) {
        break missingId;
      }

      id = R.id.et_steer_scale;
      TextInputEditText etSteerScale = ViewBindings.findChildViewById(rootView, id);
      if (etSteerScale == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout whose root is another view type fails here with a
      // ClassCastException.
      return new DialogAsbAsymmetricityBinding((LinearLayout) rootView, btnBack, btnSaveCoeffs, cpiSaveProgress, etAsymmetricity, etSteerScale, tvTitle);
    }
    // Turns the id of the missing view into its resource name, of the form
    // package:id/et_steer_scale, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
