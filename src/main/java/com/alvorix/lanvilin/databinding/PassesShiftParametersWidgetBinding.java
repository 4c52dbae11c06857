/*
 * Binds the passes_shift_parameters_widget layout, a CardView root holding the btnPsdwReset,
 * btnPsdwSideLeft and btnPsdwSideRight buttons and an EditTextDecimalAdjustSimple view. inflate
 * builds the tree and delegates to bind, which looks up the four child views by id in that order
 * and returns an instance only when all exist; the public final fields then expose them to callers
 * unchanged for the life of the binding.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjustSimple;
import com.alvorix.lanvilin.R;

public final class PassesShiftParametersWidgetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnPsdwReset;

  @NonNull
  public final Button btnPsdwSideLeft;

  @NonNull
  public final Button btnPsdwSideRight;

  @NonNull
  public final EditTextDecimalAdjustSimple etdasPsdwDistance;

  /**
   * Private so that instances exist only through bind, which has already checked every argument
   * against null.
   */
  private PassesShiftParametersWidgetBinding(@NonNull CardView rootView,
      @NonNull Button btnPsdwReset, @NonNull Button btnPsdwSideLeft,
      @NonNull Button btnPsdwSideRight,
      @NonNull EditTextDecimalAdjustSimple etdasPsdwDistance) {
    this.rootView = rootView;
    this.btnPsdwReset = btnPsdwReset;
    this.btnPsdwSideLeft = btnPsdwSideLeft;
    this.btnPsdwSideRight = btnPsdwSideRight;
    this.etdasPsdwDistance = etdasPsdwDistance;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PassesShiftParametersWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PassesShiftParametersWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent only contributes layout params; attaching is done
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.passes_shift_parameters_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PassesShiftParametersWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_psdw_reset;
      Button btnPsdwReset = ViewBindings.findChildViewById(rootView, id);
      if (btnPsdwReset == null) {
        break missingId;
      }

      id = R.id.btn_psdw_side_left;
      Button btnPsdwSideLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnPsdwSideLeft == null) {
        break missingId;
      }

      id = R.id.btn_psdw_side_right;
      Button btnPsdwSideRight = ViewBindings.findChildViewById(rootView, id);
      if (btnPsdwSideRight == null) {
        break missingId;
      }

      id = R.id.etdas_psdw_distance;
      // The lookup is generic, so the result is cast to EditTextDecimalAdjustSimple here; a view
      // with this id of another type throws ClassCastException on this line rather than taking the
      // break.
      EditTextDecimalAdjustSimple etdasPsdwDistance = ViewBindings.findChildViewById(rootView, id);
      if (etdasPsdwDistance == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView.
      return new PassesShiftParametersWidgetBinding((CardView) rootView, btnPsdwReset,
          btnPsdwSideLeft, btnPsdwSideRight, etdasPsdwDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
