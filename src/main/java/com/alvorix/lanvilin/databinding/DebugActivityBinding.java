/*
 * Binds the debug screen layout: a reset-state button, a preview image, a debug text view and two
 * edit fields for test input data and a test track ID, all under a ConstraintLayout root. Both
 * inflate methods route into bind, which looks up each of the five views in order. It throws a
 * NullPointerException naming the first one missing. A returned instance therefore always holds
 * five non-null views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DebugActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnResetState;

  @NonNull
  public final ImageView ivMultypoligonPreview;

  @NonNull
  public final TextView tvDebugText;

  /**
   * bind assigns the lookup result to EditText, so a view of another class at this ID fails with a
   * ClassCastException instead of being reported as missing.
   */
  @NonNull
  public final EditText tvTestInputData;

  @NonNull
  public final EditText tvTestTrackId;

  private DebugActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnResetState,
      @NonNull ImageView ivMultypoligonPreview, @NonNull TextView tvDebugText,
      @NonNull EditText tvTestInputData, @NonNull EditText tvTestTrackId) {
    this.rootView = rootView;
    this.btnResetState = btnResetState;
    this.ivMultypoligonPreview = ivMultypoligonPreview;
    this.tvDebugText = tvDebugText;
    this.tvTestInputData = tvTestInputData;
    this.tvTestTrackId = tvTestTrackId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching happens below only when asked, and
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.debug_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugActivityBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to that view's resource ID, which lets the single throw below
    // report whichever check broke out.
    missingId: {
      id = R.id.btn_reset_state;
      Button btnResetState = ViewBindings.findChildViewById(rootView, id);
      if (btnResetState == null) {
        break missingId;
      }

      id = R.id.iv_multypoligon_preview;
      ImageView ivMultypoligonPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMultypoligonPreview == null) {
        break missingId;
      }

      id = R.id.tv_debug_text;
      TextView tvDebugText = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugText == null) {
        break missingId;
      }

      id = R.id.tv_test_input_data;
      EditText tvTestInputData = ViewBindings.findChildViewById(rootView, id);
      if (tvTestInputData == null) {
        break missingId;
      }

      id = R.id.tv_test_track_id;
      EditText tvTestTrackId = ViewBindings.findChildViewById(rootView, id);
      if (tvTestTrackId == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DebugActivityBinding((ConstraintLayout) rootView, btnResetState,
          ivMultypoligonPreview, tvDebugText, tvTestInputData, tvTestTrackId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
