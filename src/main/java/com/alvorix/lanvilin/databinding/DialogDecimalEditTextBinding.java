/*
 * Gives typed access to the dialog_decimal_edit_text layout: three TextViews and an
 * EditTextDecimalAdjust under a ConstraintLayout root. inflate produces the tree and passes it to
 * bind. bind finds each child by ID and throws, naming the ID, if any is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;

public final class DialogDecimalEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final EditTextDecimalAdjust etValue;

  @NonNull
  public final TextView tvTitle;

  private DialogDecimalEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnOk,
      @NonNull EditTextDecimalAdjust etValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etValue = etValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDecimalEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDecimalEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_decimal_edit_text, parent, false);
    // A true attachToParent with a null parent throws at addView, so a parent must be passed
    // whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDecimalEditTextBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // The IDs in this layout are camelCase (btnCancel, etValue), and the field names match them
      // as they are.
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.etValue;
      // The view found under etValue is cast on assignment, so it must be an EditTextDecimalAdjust
      // or this line throws ClassCastException.
      EditTextDecimalAdjust etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The holder is built only after all four lookups pass, and the same root object is then
      // reachable through getRoot.
      return new DialogDecimalEditTextBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          etValue, tvTitle);
    }
    // For example, a layout lacking only etValue produces a message ending in id/etValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
