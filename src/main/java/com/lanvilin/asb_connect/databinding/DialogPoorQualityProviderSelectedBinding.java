/*
 * Binds the dialog_poor_quality_provider_selected layout to four buttons, a message text view and
 * a LinearLayoutCompat tips container, plus the LinearLayout root. inflate builds the view tree
 * and passes it to bind, which looks up all six children before calling the private constructor,
 * so a constructed instance holds no null field. The fields appear in lookup order, which also
 * decides which missing view is reported when several are absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.lanvilin.asb_connect.R;

public final class DialogPoorQualityProviderSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChangeCredentials;

  @NonNull
  public final MaterialButton btnDismiss;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final LinearLayoutCompat llTipsContainer;

  @NonNull
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialButton btnContinue;

  private DialogPoorQualityProviderSelectedBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnChangeCredentials, @NonNull MaterialButton btnDismiss, @NonNull TextView tvMessage, @NonNull LinearLayoutCompat llTipsContainer, @NonNull MaterialButton btnLearnMore, @NonNull MaterialButton btnContinue) {
    this.rootView = rootView;
    this.btnChangeCredentials = btnChangeCredentials;
    this.btnDismiss = btnDismiss;
    this.tvMessage = tvMessage;
    this.llTipsContainer = llTipsContainer;
    this.btnLearnMore = btnLearnMore;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPoorQualityProviderSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root inflated with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPoorQualityProviderSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not given to the inflater. The addView below attaches the root, and it
    // needs parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.dialog_poor_quality_provider_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPoorQualityProviderSelectedBinding bind(@NonNull View rootView) {
    int id;
    // Each of the six lookups assigns id first, so a break leaves id on the first failure. With
    // btn_learn_more and btn_continue both missing, the lookups for the earlier four succeed and
    // the message names btn_learn_more.
    missingId: {
      id = R.id.btn_change_credentials;
      MaterialButton btnChangeCredentials = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeCredentials == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      MaterialButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The tips container is typed as LinearLayoutCompat, so a matching view of another type
      // would fail the assignment with ClassCastException rather than return null.
      id = R.id.ll_tips_container;
      LinearLayoutCompat llTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTipsContainer == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // Constructor arguments match the lookup order; the root cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogPoorQualityProviderSelectedBinding((LinearLayout) rootView, btnChangeCredentials, btnDismiss, tvMessage, llTipsContainer, btnLearnMore, btnContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
